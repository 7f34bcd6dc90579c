/*
 * Shows one recorded drone exam flight: it fetches the record for a static id, fills the header
 * views with labelled text spans, draws the exam field boundary and the whole flight path on a
 * Mapbox map, and replays the track with a countdown timer tied to a seek bar. toActivity must set
 * the id before the screen starts. onCreate binds views, registers with EventBus and creates the
 * map control before the request, because the network callback uses mMapControl and mContext. The
 * play button, the seek bar callback and the timer callback share restOfCountDownTime, so playback
 * can pause, resume or jump. EventBus events redraw the track or show a screenshot.
 */
package com.cn.talvivia.activity.exam;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.map.DrawTrackTimer;
import com.cn.talvivia.activity.exam.map.DrawTrackTimer2;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.activity.exam.map.MapBoxControl;
import com.cn.talvivia.activity.exam.socket.NettyClient;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.enity.FlyTrackEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.services.commons.models.Position;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Replay screen for a single flight record; Android lifecycle calls are forwarded to the MapView
 * at the end of the class.
 */
public class FlyTracksActivity2 extends BaseActivity {

    private static final String TAG = "==ExamTrackActivity";

    private List<List<Position>> splitList;

    @BindView(R.id.tv_field_name)
    TextView tvFieldName;
    @BindView(R.id.tv_type_jk)
    TextView tvTypeJK;
    @BindView(R.id.tv_name)
    TextView tvStudentName;
    @BindView(R.id.tv_coach)
    TextView tvCoach;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.tv_start_time)
    TextView tvStarTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.act_map_tracks_seek_time)
    TextView actMapTracksSeekTime;
    @BindView(R.id.act_map_tracks_total_time)
    TextView actMapTracksTotalTime;
    @BindView(R.id.img_right)
    ImageView imgResult;
    @BindView(R.id.tv_exam_msg)
    TextView tvExamMsg;
    @BindView(R.id.tv_drone)
    TextView tvDroneName;
    @BindView(R.id.tv_start)
    TextView tvTrackPlayBack;
    @BindView(R.id.act_map_tracks_start_or_stop)
    ImageView actMapTracksStartOrStop;
    @BindView(R.id.act_map_tracks_seekbar)
    SeekBar actMapTracksSeekbar;
    @BindView(R.id.act_map_tracks_seekbar_layout)
    View actMapTracksSeekbarLayout;
    @BindView(R.id.mapView)
    MapView mMapView;
    /**
     * Shared working spans that several methods reassign; showRecordInfo styles its first labels
     * with whatever colorSpan was last assigned before it runs.
     */
    private SpannableString span;
    private ForegroundColorSpan colorSpan;
    private AbsoluteSizeSpan sizeSpan;
    private Context mContext;
    private List<LatLng> mLatLngList;
    private List<Short> mHeadingList;
    private List<Position> trackPointList;
    private DrawTrackTimer drawTrackTimer;
    private FlyTrackEnity.TrackBean mTrackBean;
    private DrawTrackTimer2 mTrackTimer;
    private AlertDialog mPermissionDialog;
    private MapBoxControl mMapControl;

    /**
     * 飞行轨迹总时间
     */
    private long totalTime = 0;
    /**
     * 轨迹绘制剩余时间，重新开始时从此继续
     */
    private long restOfCountDownTime = 0;
    /**
     * Static so toActivity can pass the id without Intent extras; every launch overwrites it, so
     * the screen always loads the id from the most recent call.
     */
    private static String mRecordItemId;

    /**
     * Stores the record id and then starts the activity, so the static field is set before
     * onCreate reads it through getTrackData.
     */
    public static void toActivity(Context context, String recordId) {
        mRecordItemId = recordId;
        context.startActivity(new Intent(context, FlyTracksActivity2.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // requestWindowFeature has to run before setContentView, which is why the title and
        // fullscreen flags are set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_map_tracks);
        ButterKnife.bind(this);
        // Guards against registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The MapView must get onCreate before init hands it to MapBoxControl.
        mMapView.onCreate(savedInstanceState);
        init();
        getTrackData();
    }

    private void init() {
        // Drops any open socket connection before the replay screen is set up.
        if (NettyClient.getInstance().getConnectStatus()) {
            NettyClient.getInstance().disconnect();
        }
        mContext = this.getCurrentContext();
        mMapControl = new MapBoxControl();
        mMapControl.init(this, mMapView);
        // Both views stay hidden unless later data turns them on; showMistakeData makes tvExamMsg
        // visible again when there is error text.
        tvExamMsg.setVisibility(View.GONE);
        tvTrackPlayBack.setVisibility(View.GONE);
    }

    /**
     * Returns without a request when no id is set; otherwise the record id is appended to the
     * track endpoint to form the GET URL.
     */
    private void getTrackData() {
        if (MTextUtils.getInstance().isEmpty(mRecordItemId))
            return;
        String url = ApiConsts.getInstance().flyTrack() + mRecordItemId;
        OkGo.<ResponseBean<FlyTrackEnity>>get(url).execute(new DialogCallback<ResponseBean<FlyTrackEnity>>(getCurrentContext()) {

            @Override
            protected void onSuccessd(ResponseBean<FlyTrackEnity> bean) {
                FlyTrackEnity infoEnity = bean.getData();
                if (null == infoEnity) return;
                showMistakeData(infoEnity.getLostScoreDescription());
                FieldInfoEnity field = infoEnity.getField();
                if (null != field) {
                    // The label follows a newline and only its last two characters get the small
                    // grey style; e.g. a field named "A" gives "A\n考场", length 4, styled range
                    // [2,4).
                    span = new SpannableString(MTextUtils.getInstance().getNotNullData(field.getName()) + "\n考场");
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_DBDBDB));
                    sizeSpan = new AbsoluteSizeSpan(10, true);
                    span.setSpan(sizeSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(colorSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvFieldName.setText(span);
                    List<LatLng> latLngs = field.getPoints();
                    // The boundary is drawn only when ExamUtils accepts the point list; the name
                    // is shown in either case.
                    if (ExamUtils.isValidField(latLngs, null, false)) {
                        mMapControl.setLocationList(latLngs);
                    }
                } else {
                    tvFieldName.setText("考场");
                }

                showRecordInfo(infoEnity);
            }
        });
    }

    /**
     * Fills the result icon and the labelled header views, then builds the track lists, the replay
     * timer and the time rows from the record's track.
     */
    private void showRecordInfo(FlyTrackEnity infoEnity) {
        imgResult.setImageDrawable(ContextCompat.getDrawable(mContext, infoEnity.isPass() ? R.mipmap.pratice_successful : R.mipmap.praice_failure));
        sizeSpan = new AbsoluteSizeSpan(10, true);
        // This label is four characters, so the styled range is the last 4; e.g. "A" gives
        // "A\n驾考类型", length 6, range [2,6).
        span = new SpannableString(MTextUtils.getInstance().getNotNullData(infoEnity.getLicenseType()) + "\n驾考类型");
        span.setSpan(sizeSpan, span.length() - 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan, span.length() - 4, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTypeJK.setText(span);

        // The name shown comes from the logged-in account, not from the fetched record.
        span = new SpannableString(MTextUtils.getInstance().getNotNullData(AccountUtil.getInstance().getUserEnity().getRealName()) + "\n姓名");
        span.setSpan(sizeSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvStudentName.setText(span);

        FlyTrackEnity.CoachBean coach = infoEnity.getCoach();
        // With no coach, tvCoach keeps whatever text the layout gave it.
        if (coach != null) {
            span = new SpannableString(MTextUtils.getInstance().getNotNullData(coach.getName()) + "\n考官");
            span.setSpan(sizeSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(colorSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvCoach.setText(span);
        }

        FlyTrackEnity.TrackBean trackBean = infoEnity.getTrack();
        // mTrackBean is assigned even when null; returning here skips the time rows and leaves the
        // seek bar layout as the layout set it.
        mTrackBean = trackBean;
        if (trackBean == null) return;
        // Duration is the end stamp minus the start stamp, in whatever unit those stamps use; it
        // is also the full length of a fresh replay.
        totalTime = (trackBean.getTracksEndTime() - trackBean.getTracksStartTime());

        List<FlyTrackEnity.TrackBean.TracksBean> pointBeans = trackBean.getTracks();
        // Builds three lists with the same index per track point: map positions for the line,
        // LatLng values and headings.
        if (pointBeans != null && pointBeans.size() > 0) {
            trackPointList = new ArrayList<>();
            mLatLngList = new ArrayList<>();
            mHeadingList = new ArrayList<>();
            for (int i = 0; i < pointBeans.size(); i++) {
                trackPointList.add(pointBeans.get(i).getPosition());
                mLatLngList.add(pointBeans.get(i).getLatLng());
                mHeadingList.add(pointBeans.get(i).getHeading());
            }
            // 显示无人机轨迹线
            showDroneTrack(trackPointList);
            // This first timer is built for the full duration with no countdown callback and is
            // not started; only this instance gets setSeekBarData.
            drawTrackTimer = new DrawTrackTimer(mMapControl, mTrackBean, actMapTracksStartOrStop, actMapTracksSeekbar, actMapTracksSeekTime, actMapTracksTotalTime, trackBean.getTracksEndTime() - trackBean.getTracksStartTime(), null);
            drawTrackTimer.setSeekBarData(new DrawTrackTimer.SeekBarCallBack() {
                @Override
                public void onProgressChange(long currentProgress) {
                    // 重新从当前点开始绘制轨迹
                    long current = totalTime - currentProgress;
                    startCountDownPlayTracks(current);
                }
            });
        }

        // The time rows get a fresh grey colour at size 11; their first 4 characters are the
        // label, followed by two ideographic spaces.
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_DBDBDB));
        sizeSpan = new AbsoluteSizeSpan(11, true);
        span = new SpannableString("开始时间\u3000\u3000" + TimeUtil.getInstance().stamp2DataStr4(trackBean.getTracksStartTime()));
        span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStarTime.setText(span);

        span = new SpannableString("结束时间\u3000\u3000" + TimeUtil.getInstance().stamp2DataStr4(trackBean.getTracksEndTime()));
        span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEndTime.setText(span);

        // The duration row formats the same end-minus-start difference through
        // TimeUtil.computingTime.
        span = new SpannableString("考试耗时\u3000\u3000" + TimeUtil.getInstance().computingTime(trackBean.getTracksEndTime() - trackBean.getTracksStartTime()));
        span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTime.setText(span);

        span = new SpannableString(MTextUtils.getInstance().getNotNullData(trackBean.getUavSerial()) + "\n飞机");
        span.setSpan(sizeSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan, span.length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDroneName.setText(span);

        // 显示 播放轨迹 进度条
        actMapTracksSeekbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无人机轨迹线
     */
    private void showDroneTrack(List<Position> trackPointList) {
        // Null or empty input draws nothing, so a redraw request before the data arrives does
        // nothing.
        if (trackPointList == null || trackPointList.size() == 0) {
            return;
        }

        // Clears the previous line first so that a redraw replaces it instead of stacking a second
        // line.
        mMapControl.clearDroneLine();
        mMapControl.drawDroneLine_New(trackPointList, R.color.font_color_green1);
    }

    /**
     * Sticky, so a screenshot event posted before this subscriber registered is still delivered;
     * removeAllStickyEvents then clears every sticky event so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(EventMsg msg) {
        if (msg.getType() == 15) {  // 截图回调，弹框显示图片
            Bitmap bitmap = (Bitmap) msg.getData();
            popShotSrceenDialog(bitmap);
            EventBus.getDefault().removeAllStickyEvents();
            return;
        }
    }

    /**
     * Prefixes the text with a blue "错误信息" header at 13sp and drops one trailing newline; e.g.
     * "a\nb\n" shows as "a\nb". Empty text leaves the view hidden.
     */
    private void showMistakeData(String mistakeData) {
        if (!MTextUtils.getInstance().isEmpty(mistakeData)) {
            StringBuffer sb = new StringBuffer("错误信息\n");  // 错误信息
            if (mistakeData.endsWith("\n")) {
                sb.append(mistakeData.substring(0, mistakeData.lastIndexOf("\n")));
            } else {
                sb.append(mistakeData);
            }
            span = new SpannableString(sb);
            sizeSpan = new AbsoluteSizeSpan(13, true);
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue));
            span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExamMsg.setText(span);
            tvExamMsg.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg msg) {
        // Redraws the stored track line when another part of the app posts type 21.
        if (msg.getType() == 21) {  // 重新绘制飞行轨迹 线
            showDroneTrack(trackPointList);
            return;
        }
    }

    /**
     * tv_start is bound here but has no case, so its clicks fall through to default and do
     * nothing.
     */
    @OnClick({R.id.act_map_tracks_start_or_stop, R.id.tv_start,R.id.img_back})
    @Subscribe
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_map_tracks_start_or_stop:
                // Unselected means stopped. Play resumes from the remaining time saved by the
                // timer callback, or from the full duration when nothing has been saved yet.
                if (!actMapTracksStartOrStop.isSelected()) {
                    // 播放轨迹，通过计时器去绘制
                    if (restOfCountDownTime != 0) {
                        startCountDownPlayTracks(restOfCountDownTime);
                    } else {
                        startCountDownPlayTracks((mTrackBean.getTracksEndTime() - mTrackBean.getTracksStartTime()));
                    }
                } else {
                    // Pausing only cancels the timer; restOfCountDownTime keeps the last remaining
                    // time, so the next play resumes from there.
                    drawTrackTimer.cancel();
                }
                // selected while playing, unselected while stopped.
                actMapTracksStartOrStop.setSelected(!actMapTracksStartOrStop.isSelected());
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any running timer first so two timers never draw at once, then starts a new one
     * whose callback records the remaining time at each tick.
     */
    private void startCountDownPlayTracks(long millisInFuture) {
        if (null != drawTrackTimer) {
            drawTrackTimer.cancel();
            drawTrackTimer = null;
        }
        drawTrackTimer = new DrawTrackTimer(mMapControl, mTrackBean, actMapTracksStartOrStop, actMapTracksSeekbar, actMapTracksSeekTime, actMapTracksTotalTime, millisInFuture, new DrawTrackTimer.CountDownCallback() {
            @Override
            public void onCountDown(long time) {
                restOfCountDownTime = time;
            }
        });
        drawTrackTimer.start();
    }

    /**
     * Shows the screenshot in a dialog with a transparent background, 90% of the display height
     * and centred, then dismisses it after 1000 ms.
     */
    private void popShotSrceenDialog(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.show_cut_screen_layout, null);
        ImageView iv = view.findViewById(R.id.img);
        iv.setImageBitmap(bitmap);
        dialog.setView(view);

        // 修改弹框高度和显示位置
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) (display.getHeight() * 0.9);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        dialog.show();

        // 1s后隐藏弹框
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                // Cancels the timer after its single run so its thread ends.
                mTimer.cancel();
            }
        }, 1000);

    }


    /**
     * 检查权限
     */
    private void checkPermissions() {
        // On API 23 and above the storage permission is asked for at runtime and the map shot is
        // taken only once it is granted; older versions take the shot directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckRequestPermissionListener() {
                @Override
                public void onPermissionOk(Permission permission) {
                    mMapControl.shotMap();
                }

                @Override
                public void onPermissionDenied(Permission permission) {
                    // Dismisses any earlier denial dialog so repeated denials do not stack
                    // dialogs.
                    if (mPermissionDialog != null) {
                        mPermissionDialog.dismiss();
                    }
                    mPermissionDialog = new AlertDialog.Builder(getCurrentContext()).setTitle(R.string.tip_permission).setMessage("权限异常，无法生成图片上传AI分析，\n请前往设置—权限管理，打开" + permission.getPermissionNameDesc() + "。").setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SoulPermission.getInstance().goApplicationSettings();

                        }
                    }).create();
                    mPermissionDialog.show();
                }
            });
        } else
            mMapControl.shotMap();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into "EduDownload" under the external storage
     * root, named after the current time in milliseconds, then asks the media scanner to index it.
     */
    public void saveToLocal(Bitmap photo) {
        File file;
        FileOutputStream fos = null;
        String paths = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(paths, "EduDownload");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        file = new File(appDir, fileName);
        try {
            fos = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            FlyTracksActivity2.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            // The toast is shown only when compress and flush did not throw; on failure only the
            // stack trace is printed, and the stream is always closed in finally.
            ToastUtil.showMessage("已保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setSpinnerData(List<FlyTrackEnity.TrackBean> trackBeans) {
    }

    /**
     * Hides the header, footer, result icon, playback button and error text, leaving the map.
     */
    private void HideOtherView() {
        layoutTop.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        tvTrackPlayBack.setVisibility(View.GONE);
        imgResult.setVisibility(View.GONE);
        tvExamMsg.setVisibility(View.GONE);
    }

    /**
     * 分割集合
     *
     * @param list  待分割集合
     * @param group 分割份数
     * @param <T>   T
     * @return 分割结果
     */
    public static <T> List<List<T>> avgList(List<T> list, int group) {
        List<List<T>> splitList = new ArrayList<List<T>>();
        int i = list.size() % group;
        int j = list.size() / group;
        if (i != 0) {
            j = j + 1;
        }
        int z = list.size() % j;
        for (int s = 0; s < group; s++) {
            // When the size divides evenly, every group takes exactly j items. Otherwise only the
            // last group takes the remaining z items. Example: 9 items in 4 groups gives j=3 and
            // z=0, so the last group is empty. Bounds are kept within the list, so 5 items in 4
            // groups (j=2) give [0,2), [2,4), [4,5) and an empty last group.
            if (s < group - 1 || i == 0) {
                List<T> sList = list.subList(Math.min(s * j, list.size()), Math.min((1 + s) * j, list.size()));
                splitList.add(sList);
            } else {
                List<T> sList = list.subList(Math.min(s * j, list.size()), list.size());
                splitList.add(sList);
            }
        }
        return splitList;
    }

    static class SpinnerViewHolder {
        private TextView tv_subject;
    }

    /**
     * Each lifecycle callback is forwarded to the MapView, which needs them to manage its
     * rendering and resources.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the replay timer before the map view and map control are destroyed.
        if (null != drawTrackTimer) {
            drawTrackTimer.cancel();
        }
        drawTrackTimer = null;

        mMapView.onDestroy();
        mMapControl.onDestroy();
        // Unregisters so the bus keeps no reference to the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
