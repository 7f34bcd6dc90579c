/*
 * Shows one stored flight-exam record: its field outline, flown track, pass or fail badge and
 * labelled details on a Mapbox map. toActivity puts the record id in a static field, then onCreate
 * sets up the window, binds views, registers with EventBus, prepares the map controller and
 * requests the record over HTTP. The success callback fills the field label, sets the map outline
 * and hands the record to showRecordInfo, which builds the other labels and draws the track. Most
 * labels are a SpannableString: the value, a newline, then a short caption styled small and grey.
 * Each MapView lifecycle call is forwarded from the matching activity callback.
 */
package com.cn.talvivia.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.activity.exam.map.MapBoxControl;
import com.cn.talvivia.activity.exam.socket.NettyClient;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.enity.FlyTrackEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TimeUtil;
import com.lzy.okgo.OkGo;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FlyTracksActivity extends BaseActivity {

    private static final String TAG = "==ExamTrackActivity";

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.tv_name)
    TextView tvStudentName;

    @BindView(R.id.tv_coach)
    TextView tvCoach;

    @BindView(R.id.tv_field_name)
    TextView tvFieldName;

    @BindView(R.id.tv_start_time)
    TextView tvStarTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_drone)
    TextView tvDroneName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_exam_msg)
    TextView tvExamMsg;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.img_right)
    ImageView imgResult; //考试成绩的状态
    @BindView(R.id.tv_type_jk)
    TextView tvTypeJK;
    private SpannableString span;

    private Context mContext;
    /**
     * Static so toActivity can set it before any instance exists; every FlyTracksActivity reads
     * the value from the latest toActivity call.
     */
    private static String mRecordItemId;
    /**
     * Reassigned as labels are built, and one span instance may be attached to several labels in
     * turn.
     */
    private AbsoluteSizeSpan sizeSpan;//字体大小
    private ForegroundColorSpan colorSpan;//字体颜色

    /**
     * Stores the id first, because the new activity reads it only in getTrackData during onCreate.
     */
    public static void toActivity(Context context, String recordItemId) {
        mRecordItemId = recordItemId;
        context.startActivity(new Intent(context, FlyTracksActivity.class));
    }

    private MapBoxControl mMapControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_map_tracks);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Mapbox needs each lifecycle call forwarded to the MapView, starting here with onCreate.
        mMapView.onCreate(savedInstanceState);
        // init must run before getTrackData, because the request callback uses mMapControl and
        // mContext.
        init();
        getTrackData();

    }

    private void init() {
        // Drops any open NettyClient connection before the map is set up.
        if (NettyClient.getInstance().getConnectStatus()) {
            NettyClient.getInstance().disconnect();
        }
        mContext = getCurrentContext();
        mMapControl = new MapBoxControl();
        mMapControl.init(this, mMapView);
        tvExamMsg.setVisibility(View.GONE);
    }

    /**
     * 获取轨迹记录数据 :  考场信息、飞手信息、考官信息等信息
     */
    private void getTrackData() {
        // With no id no request is sent, and the labels keep their layout defaults.
        if (MTextUtils.getInstance().isEmpty(mRecordItemId)) return;
        OkGo.get(ApiConsts.getInstance().flyTrack() + mRecordItemId)
                .execute(new DialogCallback<ResponseBean<FlyTrackEnity>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<FlyTrackEnity> responseBean) {
                        FlyTrackEnity data = responseBean.getData();
                        if (data == null) return;

                        FieldInfoEnity field = data.getField();

                        if (field != null) {
                            //场地信息
                            span = new SpannableString(TextUtils.isEmpty(field.getName()) ? "考场" : field.getName() + "\n考场");
                            // Besides this label, showRecordInfo reuses this grey span for the
                            // licence, name and coach captions.
                            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_DBDBDB));
                            sizeSpan = new AbsoluteSizeSpan(10, true);
                            span.setSpan(sizeSpan, span.length() - 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(colorSpan, span.length() - 2, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvFieldName.setText(span);


                            List<LatLng> points = field.getPoints();
                            // Only when this check passes does the map get the outline and the
                            // record details. Otherwise the result image, the remaining labels and
                            // the track stay unset.
                            if (ExamUtils.isValidField(points, null, false)) { //场地数据有效
                                mMapControl.setLocationList(points);
                                // 显示记录信息及飞行轨迹
                                showRecordInfo(data);
                            }
                        }
                    }
                });
    }

    /**
     * Sets the result image, then the captioned labels. It returns early when the record has no
     * track, so the time and aircraft labels are set only when track data exists.
     */
    private void showRecordInfo(FlyTrackEnity trackEnity) {
        if (trackEnity.isPass()) {
            imgResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.exam_successful));
        } else {
            imgResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.exam_failure));
        }
        //驾照类型
        sizeSpan = new AbsoluteSizeSpan(10, true);
        String typeJK = TextUtils.isEmpty(trackEnity.getLicenseType()) ? "驾考类型" : trackEnity.getLicenseType()+"\n" + "驾考类型";
        span = new SpannableString(typeJK);
        // The caption "驾考类型" is four characters, hence length minus 4, not minus 2.
        span.setSpan(sizeSpan, span.length() - 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan, span.length() - 4, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTypeJK.setText(span);

        //姓名
        String name = TextUtils.isEmpty(AccountUtil.getInstance().getUserEnity().getRealName()) ? "姓名" : AccountUtil.getInstance().getUserEnity().getRealName()+"\n" + "姓名";
        // The name comes from the signed-in account held by AccountUtil, not from the fetched
        // record.
        span = new SpannableString(name);
        span.setSpan(sizeSpan, span.length() - 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan, span.length() - 2, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvStudentName.setText(span);

        FlyTrackEnity.CoachBean coach = trackEnity.getCoach();
        if (coach != null) {
            //考官名称
            String coachName = TextUtils.isEmpty(coach.getName()) ? "考官" : coach.getName()+"\n" + "考官";
            span = new SpannableString(coachName);
            span.setSpan(sizeSpan, span.length() - 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(colorSpan, span.length() - 2, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCoach.setText(span);

        }


        FlyTrackEnity.TrackBean trackBean = trackEnity.getTrack();
        if (trackBean == null) return;

        //绘制飞手飞行轨迹
        List<FlyTrackEnity.TrackBean.TracksBean> tracks = trackBean.getTracks();
        // An empty or missing track list leaves the map without a drawn line but still fills the
        // time labels.
        if (tracks != null && tracks.size() > 0) {
            List<Position> positionList = new ArrayList<>();
            for (int i = 0; i < tracks.size(); i++) {
                positionList.add(tracks.get(i).getPosition());
            }
            showDroneTrack(positionList);
        }

        // New grey and 11sp spans for the time labels; the aircraft label at the end also picks
        // them up.
        int colorID = ContextCompat.getColor(mContext, R.color.color_DBDBDB);
        colorSpan = new ForegroundColorSpan(colorID);
        sizeSpan = new AbsoluteSizeSpan(11, true);
        // Two full-width spaces separate the four-character label from the formatted timestamp.
        String startTime = "开始时间" + "　　" + TimeUtil.getInstance().stamp2DataStr4(trackBean.getTracksStartTime());
        span = new SpannableString(startTime);
        // Indices 0 to 4 cover just the label "开始时间", so the timestamp keeps the view's own size
        // and colour.
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStarTime.setText(span);

        String endTime = "结束时间" + "　　" + TimeUtil.getInstance().stamp2DataStr4(trackBean.getTracksEndTime());
        span = new SpannableString(endTime);
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEndTime.setText(span);

        // The elapsed value is end minus start, both as returned by the track, then formatted by
        // TimeUtil.
        String time = "考试耗时" + "　　" + TimeUtil.getInstance().computingTime(trackBean.getTracksEndTime() - trackBean.getTracksStartTime());
        span = new SpannableString(time);
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTime.setText(span);

        //设置UAV的序列号
        String droneName = TextUtils.isEmpty(trackBean.getUavSerial()) ? "飞机"  : trackBean.getUavSerial()+"\n"+ "飞机";
        span = new SpannableString(droneName);
        span.setSpan(sizeSpan, span.length() - 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan, span.length() - 2, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDroneName.setText(span);

    }

    /**
     * 在地图上展示飞手的飞行轨迹
     *
     * @param positionList 飞行轨迹
     */
    private void showDroneTrack(List<Position> positionList) {
        // Clears any earlier line first, so drawing again does not leave two tracks on the map.
        mMapControl.clearDroneLine();
        mMapControl.drawDroneLine_New(positionList, R.color.font_color_green1);
    }


    /**
     * 设置错误的数据
     *
     * @param msg 以逗号分隔的错误信息
     */
    private void showMistakeData(String msg) {
        // Turns "a,b" into "1. a\n2. b": each item is numbered, with a newline after every item
        // but the last.
        String errorText = new String();
        if (!TextUtils.isEmpty(msg)) {
            List<String> err = Arrays.asList(msg.split(","));
            if (err != null && err.size() > 0) {
                for (int i = 0; i < err.size(); i++) {
                    if (i != err.size() - 1) {
                        errorText += (i + 1) + ". " + err.get(i) + "\n";
                    } else errorText += (i + 1) + ". " + err.get(i);

                }
                span = new SpannableString("错误次数：" + err.size() + "\n" + errorText);
                sizeSpan = new AbsoluteSizeSpan(13, true);
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue));
                // "错误次数：" is five characters, so length of the count plus 5 styles the prefix and
                // the number. With 3 errors the span is 0 to 6.
                span.setSpan(sizeSpan, 0, String.valueOf(err.size()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(colorSpan, 0, String.valueOf(err.size()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvExamMsg.setText(span);
                tvExamMsg.setVisibility(View.VISIBLE);

            }
        } else {
            // Empty input clears and hides the message view, matching the hidden state set in
            // init.
            tvExamMsg.setText("");
            tvExamMsg.setVisibility(View.GONE);
        }
    }


    private void setSpinnerData(List<FlyTrackEnity.TrackBean> trackBeanList) {
    }

    static class SpinnerViewHolder {
        private TextView tv_subject;

    }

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
        // The map view is destroyed first, then the controller, and the EventBus registration is
        // removed before the superclass call.
        mMapView.onDestroy();
        mMapControl.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @OnClick({R.id.tv_close})
    @Subscribe
    public void onClick(View v) {
        onBackPressed();
    }


}
