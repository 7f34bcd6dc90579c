/*
 * Collects static helpers for the exam map screens. startTask runs a callback once after a delay
 * on a java.util.Timer. Other helpers render views into bitmaps for drone and point markers,
 * convert dp to pixels, and check coordinates and field outlines before they are used.
 */
package com.cn.talvivia.activity.exam.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home_coach.FieldManageActivity;
import com.cn.talvivia.utils.ToastUtil;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExamUtils {
    /**
     * Timers keyed by tag. A second startTask with the same tag replaces the entry, but the
     * earlier Timer stays scheduled. Each Timer is cancelled once its task has run, which ends
     * its thread.
     */
    private static Map<String, Timer> timers = new HashMap<>();

    public interface OnExecuteWork {
        /**
         * 定时器到时间时会从这里回调
         */
        void execute(String tag);
    }

    public static final int REVIEW_PASS = 4; //考试通过


    /**
     * 开启一个定时任务，到时间会从callback的execute()回调
     */
    public static void startTask(final String tag, long delay, OnExecuteWork callback) {
       // java.util.Timer runs its task on its own background thread, so execute is not called on
       // the main thread. A callback that touches views must switch threads itself.
       final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.execute(tag);
                mTimer.cancel();
            }
        }, delay);
        timers.put(tag, mTimer);
    }


    /**
     * The flat marker with a centered anchor keeps the icon centered on the drone position.
     */
    public static Marker createDroneMark(Context context, View droneView, MapboxMap mMapboxMap, LatLng droneLocation) {
        Icon icon = IconFactory.getInstance(context).fromBitmap(convertViewToBitmap(context, droneView));
        Marker droneMarker = mMapboxMap.addMarker(new MarkerViewOptions()
                .position(droneLocation)
                .icon(icon)
                .flat(true)
                .anchor(0.5f, 0.5f)
                .title(""));
        return droneMarker;
    }

    public static Bitmap convertViewToBitmap(Context context, View mRemarkView) {
        // The view is measured at exactly 40 dp by 40 dp and then laid out. A view that was never
        // attached to a window has no size until this is done, and it would produce no drawing
        // cache.
        mRemarkView.measure(View.MeasureSpec.makeMeasureSpec(dpTpPx(context, 40), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dpTpPx(context, 40), View.MeasureSpec.EXACTLY));
        mRemarkView.layout(0, 0, mRemarkView.getMeasuredWidth(), mRemarkView.getMeasuredHeight());
        mRemarkView.buildDrawingCache();
        Bitmap bitmap = mRemarkView.getDrawingCache();
        return bitmap;
    }

    public static TextView getMarkerNoWordView(Context context,@DrawableRes int drawableRes) {
        TextView pointView = new TextView(context);
        pointView.setWidth(dpTpPx(context, 20));
        pointView.setHeight(dpTpPx(context, 20));
        pointView.setText("");
        pointView.setBackground(ContextCompat.getDrawable(context, drawableRes));
        return pointView;
    }

    protected static int dpTpPx(Context mContext, float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 10 dp at density 1.75 gives 17.5 + 0.5 = 18.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics()) + .5);
    }

    public static boolean isInvalidLatLng(LatLng mLatLng) {
        // A coordinate of exactly 0 on either axis counts as invalid. This also rejects points
        // lying on the equator or the prime meridian.
        return mLatLng == null ||
                mLatLng.getLatitude() == 0 ||
                mLatLng.getLongitude() == 0;
    }



    public static boolean isValidField(List<LatLng> list,Context context,boolean isIgnoreLocal) {
        // A field outline must have exactly nine points, and none of them may print as NaN. Any
        // other list, including null, takes the failure branch.
        if (list == null || list.size()!= 9 || list.toString()
                .contains("NaN")){
            // The toast is shown only when isIgnoreLocal is true. Opening the field management
            // screen depends only on context being non-null.
            if (isIgnoreLocal){
                ToastUtil.showMessage(R.string.field_null);
            }
            if (context != null){
                context.startActivity(new Intent(context, FieldManageActivity.class));
            }

            return false;
        }else {
            return true;
        }
    }

}
