/*
 * Shows a live monitor for a drone practice session. It connects the socket, asks the server to
 * start practice for the session handed in through toActivity, and renders what comes back.
 * Telemetry arrives as an IntAsyncEvent on a background thread, where the result text may be
 * spoken and the state is re-posted through EventBus for the main-thread handler that fills the
 * readouts. The drone position is added to the map on the main thread. Connection, heartbeat and
 * drone-link events drive reconnects, loading state and a blinking lamp, while sticky notice
 * events open completion or next-phase dialogs or append to a timestamped log. The static mEnity
 * is read by nearly every step, so it must be set before the activity starts.
 */
package com.cn.talvivia.activity.exam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.lib_netty.message.MsgCommonNotice;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.util.GsonUtil;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.activity.exam.map.MapBoxControl;
import com.cn.talvivia.activity.exam.socket.IntAsyncEvent;
import com.cn.talvivia.activity.exam.socket.IntEvent;
import com.cn.talvivia.activity.exam.socket.MobileClient;
import com.cn.talvivia.activity.exam.socket.NettyClient;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseBDSpeechActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.enity.NextPhaseEnity;
import com.cn.talvivia.enity.PraticeMonitorEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.MsgStringUtil;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.utils.ToastUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实操监控界面
 */
public class PraticeMonitorActivity extends BaseBDSpeechActivity {

    private static final String TAG = "==PraticeMonitorActivity";
    @BindView(R.id.tv_exam_msg)
    TextView                    tvExamMsg;
    @BindView(R.id.tv_result)
    TextView                    tvResult;
    @BindView(R.id.tv_hangxiang)
    TextView                    tvHangxiang;
    @BindView(R.id.tv_gaodu)
    TextView                    tvGaodu;
    @BindView(R.id.tv_weizhi)
    TextView                    tvWeizhi;
    @BindView(R.id.tv_zizhuan)
    TextView                    tvZizhuan;

    @BindView(R.id.tv_xiangduigaodu)
    TextView    tvXiangduigaodu;
    @BindView(R.id.tv_haiba)
    TextView    tvHaiba;
    @BindView(R.id.tv_gps)
    TextView    tvGps;
    @BindView(R.id.tv_sudu)
    TextView    tvSudu;
    @BindView(R.id.tv_dianya)
    TextView    tvDianya;
    @BindView(R.id.tv_tip)
    TextView    tvTips_Rtk;
    @BindView(R.id.img_status)
    ImageView   mImgDroneStatus;
    @BindView(R.id.tv_hangxiang_top)
    TextView    tvHangxiang_Top;
    @BindView(R.id.tv_jiaosudu)
    TextView    tvJiaosudu;
    @BindView(R.id.tv_system_status)
    TextView    tvSystemStatus;
    @BindView(R.id.tv_signal_lamp)
    TextView    tvSignalLamp;
    @BindView(R.id.tv_drone)
    TextView    tvDrone;
    @BindView(R.id.tv_fly_mode)
    TextView    tvFlyMode;
    @BindView(R.id.mapView)
    MapView     mMapView;
    @BindView(R.id.tv_student)
    TextView    tvStudent;
    @BindView(R.id.tv_cause)
    TextView    tvCause;
    @BindView(R.id.tv_subject)
    TextView    tvSubject;
    @BindView(R.id.img_reset_coord)
    ImageView   mImgResetCoord;
    @BindView(R.id.tv_countdown)
    TextView    tvCountdown;
    @BindView(R.id.scrollView)
    ScrollView  mScrollView;
    @BindView(R.id.tv_drone_message)
    TextView    mTvRightMessage;
    private Context             mContext;
    private MapBoxControl       mMapControl;
    /**
     * Last drone position from telemetry, used by the locate button to center the camera; it is
     * null until the first telemetry message has been handled.
     */
    public LatLng               mCurrentPosition;
    /**
     * Set after the drone serial is first written to tvDrone, so that text and the "17" serial
     * check run only once per activity.
     */
    private boolean             mIsYetShowDroneNumber;
    /**
     * True when the drone serial starts with "17"; then voltage and flight mode are no longer
     * updated and the coordinate reset button is shown.
     */
    private boolean             mIsPluginModule;
    /**
     * Last result text that was spoken; it starts empty, so the first non-empty result is voiced
     * and a repeat of the same text stays silent.
     */
    private String              mResult    = "";
    /**
     * Part after the first '-' of the latest failure result, shown in tvCause.
     */
    private String              mLastErrorMsg;
    /**
     * Built on first use and reused, like mAllCompleteDialog; mNextPhaseDialog is instead rebuilt
     * for each phase notice.
     */
    private AlertDialog         mResetDialog;
    private AlertDialog         mAllCompleteDialog;
    private AlertDialog         mNextPhaseDialog;
    /**
     * Session set by toActivity; being static, it holds whatever was last passed in, and it is
     * updated in place when the next phase starts.
     */
    private static PraticeMonitorEnity mEnity;
    /**
     * Scratch spans reused by the readout updates; showDroneMsg leaves colorSpan grey, and
     * receiveData(MsgUavState) relies on that for its own labels.
     */
    private SpannableString     span;
    private ForegroundColorSpan colorSpan;
    private AbsoluteSizeSpan    sizeSpan;
    /**
     * Starts true and is cleared when the drone link drops, which makes the next telemetry result
     * be spoken again even if unchanged; the async handler then sets it back to true.
     */
    private boolean             isConnectDrone = true;

    /**
     * Stores the session in the static field rather than in the intent, then starts the activity;
     * init and connectNetty read it later.
     */
    public static void toActivity(Context context, PraticeMonitorEnity enity) {
        mEnity = enity;
        Intent intent = new Intent(context, PraticeMonitorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress, int engineType) {

    }

    /**
     * Handles only EventMsg of type 21: loads the field boundary of the current session and sets
     * it on the map if ExamUtils.isValidField accepts the points; a session without field info is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg eventMsg) {
        if (eventMsg.getType() == 21) {
            FieldInfoEnity fieldInfoEntity = mEnity.getFieldEnity();
            if (fieldInfoEntity == null) {
                return;
            }
            List<LatLng> points = fieldInfoEntity.getPoints();
            if (ExamUtils.isValidField(points, PraticeMonitorActivity.this.getCurrentContext(), true)) {
                mMapControl.setLocationList(points);
            }
        }
    }

    /**
     * Keeps the screen on and goes full screen, binds the views, and registers for EventBus before
     * connectNetty so the connection events it leads to reach this activity. The MapView gets
     * onCreate before the map control is set up, as Mapbox needs its lifecycle calls forwarded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_map_monitor);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mMapView.onCreate(savedInstanceState);
        init();
        connectNetty();
    }

    /**
     * Creates the map control over the bound MapView and the grey, 11dp label spans. It then
     * writes the student, coach and field names and the subject; with no session set it stops
     * after the spans.
     */
    private void init() {
        mContext = this.getCurrentContext();

        mMapControl = new MapBoxControl();
        mMapControl.init(this, mMapView);

        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_DCDCDC));
        sizeSpan = new AbsoluteSizeSpan(11, true);

        if (mEnity == null) {
            return;
        }

        FieldInfoEnity fieldInfoEnity = mEnity.getFieldEnity();
        tvStudent.setText("学员：" + MTextUtils.getInstance().getNotNullData(mEnity.getStudentName()) +
                "\n教练：" + AccountUtil.getInstance().getUserEnity().getRealName() +
                "\n场地：" + MTextUtils.getInstance().getNotNullData(fieldInfoEnity.getName()));
        tvSubject.setText("科目：" + (MTextUtils.getInstance().getNotNullData(mEnity.getCourseItemName())));

    }

    /**
     * This and the following lifecycle methods forward each step to the MapView so Mapbox can
     * start, pause, stop and free the map.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * When the socket is down, sets the reconnect count to 100 and asks NettyClient to connect;
     * practice then starts on CONNECT_SUCCESS. When already connected, it starts the practice
     * class right away.
     */
    private void connectNetty() {
        if (!NettyClient.getInstance().getConnectStatus()) {
            NettyClient.getInstance().setReconnectNum(100);
            NettyClient.getInstance().connectInIo(ApiConsts.getInstance().NETTY_HOST, ApiConsts.getInstance().NETTY_PORT);
            TLog.e(TAG, "onResume()-->connectNetty：flse-->connectInIo()");
        } else {
            MobileClient.startPracticeClass(mEnity);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    /**
     * Releases the map view and the map control and unregisters from EventBus, so no more events
     * reach the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mMapControl.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Back goes through onBackPressed so the practice stop is sent. Locate centers on the last
     * telemetry position, reset calls the map control's rotation, and the coordinate button asks
     * for confirmation first. Locate and reset do nothing without a map control.
     */
    @OnClick({R.id.img_back, R.id.img_location, R.id.img_reset, R.id.img_reset_coord})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_location:
                if (mMapControl == null) {
                    return;
                }
                mMapControl.setCameraPosition(mCurrentPosition);
                break;
            case R.id.img_reset:
                if (mMapControl == null) {
                    return;
                }
                mMapControl.rotation();
                break;
            case R.id.img_reset_coord:
                showResetDialog();
                break;
        }
    }

    /**
     * Tells the server to stop the practice class for this session before the activity closes.
     */
    @Override
    public void onBackPressed() {
        MobileClient.stopPracticeClass(mEnity);
        super.onBackPressed();
    }

    /**
     * Only the confirm button sends the coordinate reset through MobileClient; cancel just closes
     * the dialog.
     */
    private void showResetDialog() {
        if (mResetDialog == null) {
            mResetDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage("确认复位坐标系吗？")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MobileClient.resetCoord();
                        }
                    })
                    .create();
        }
        mResetDialog.show();
    }

    /**
     * Main-thread handler for connection events. Both this method and receMsgData subscribe to
     * IntEvent, so each event reaches both, and each acts only on its own codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(IntEvent event) {
        switch (event.getEvent()) {
            case IntEvent.CONNECT_FAIL:
                TLog.e(TAG, "receiveData()--CONNECT_FAIL：       connectInIo（）");
                // A failed connect raises the reconnect count to 1000 and tries again with the
                // same host and port.
                NettyClient.getInstance().setReconnectNum(1000);
                NettyClient.getInstance().connectInIo(ApiConsts.getInstance().NETTY_HOST, ApiConsts.getInstance().NETTY_PORT);
                break;
            case IntEvent.NOT_CONNECT:
                hideLoading();
                ToastUtil.showMessage("无法连接");
                break;
            case IntEvent.CONNECT_SUCCESS:
                TLog.e(TAG, "receiveData（）--CONNECT_SUCCESS：");
                hideLoading();
                ToastUtil.showMessage("服务器连接成功");

                // Practice starts only once the server link is up, and the heartbeat loop begins
                // here too.
                MobileClient.startPracticeClass(mEnity);
                MobileClient.sendHeartBeatInterval();
                break;
            case IntEvent.DRONE_CONNECT:
                MsgConnectState connectState = (MsgConnectState) event.getData();
                // State 0 shows loading and a spoken warning and clears isConnectDrone; any other
                // state hides the loading view.
                if (connectState.getState() == 0) {
                    showLoading();
                    playWarningSound(R.string.not_connect_drone);
                    ToastUtil.showMessage(R.string.not_connect_drone);
                    isConnectDrone = false;
                } else {
                    hideLoading();
                    ToastUtil.showMessage(R.string.drone_connect_drop);
                }
                break;
            case IntEvent.HEART_BEAT:
                // Each heartbeat flips the lamp between visible and invisible, so it blinks while
                // beats keep arriving.
                tvSignalLamp.setVisibility(tvSignalLamp.getVisibility() != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on an EventBus background thread and acts on event code 1 only. It re-posts the
     * MsgUavState so the main-thread receiveData(MsgUavState) fills the readouts, decides whether
     * to voice the result, then hands the map work to the main thread. Telemetry whose addition
     * text is empty stops after the re-post.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveData(IntAsyncEvent event) {
        switch (event.getEvent()) {
            case 1:
                MsgUavState uavState = ((MsgUavState) event.getData());
                TLog.e(TAG, uavState.toString());
                EventBus.getDefault().post(uavState);

                final OperatingDroneMsg droneMsg = getDroneMsg(uavState.getAddition());
                if (droneMsg == null) {
                    return;
                }

                TLog.i(TAG, "controlCode:  " + droneMsg.getControlCode() + "\nisPlayVoiceComplete" + droneMsg.isPlayVoiceComplete() +
                        "\nisDrawLine" + droneMsg.isDrawLine() + "\nmsg" + droneMsg.getResult());

                // Speaks only when the result text changes, or once after the drone link came
                // back. Example: results A, A, B speak A and then B; after a state-0 drone event,
                // the next A is spoken again.
                if (!mResult.equals(droneMsg.getResult())) {
                    //语音播放
                    playWarningSound(droneMsg.getResult(), !droneMsg.isPlayVoiceComplete());
                    mResult = droneMsg.getResult();
                } else if (!isConnectDrone && mResult.equals(droneMsg.getResult())) {
                    //重新连接无人机语音播放
                    playWarningSound(droneMsg.getResult(), !droneMsg.isPlayVoiceComplete());
                }

                isConnectDrone = true;

                // The map step touches views and the map control, so it is subscribed on the main
                // thread. The line drawing in the subscriber is observed on the main thread too, as
                // the map needs.
                Observable.just(uavState)
                        .map(state -> {
                            hideLoading();
                            // addDronePoint reports whether the point was accepted; accept below
                            // uses that flag to decide whether a line segment is drawn.
                            boolean isValidPoint = mMapControl.addDronePoint(new LatLng(state.getLat(), state.getLon()));
                            // On the first message only, writes getLast8SerialNumber into tvDrone;
                            // serials starting with "17" switch to the plugin layout.
                            if (!mIsYetShowDroneNumber) {
                                tvDrone.setText(mEnity.getDroneEnity().getLast8SerialNumber());
                                mIsYetShowDroneNumber = true;
                                if (mEnity.getDroneEnity().getSerialNumber().startsWith("17")) {
                                    mIsPluginModule = true;
                                    tvDianya.setVisibility(View.GONE);
                                    mImgResetCoord.setVisibility(View.VISIBLE);
                                }
                            }
                            // Saved for the locate button.
                            mCurrentPosition = new LatLng(state.getLat(), state.getLon());
                            mMapControl.setDroneRotation(state.getHeading());
                            return isValidPoint;
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isValidPoint) throws Exception {
                                // Drawing happens only for accepted points: the line is green
                                // while isDrawLine is set and transparent otherwise.
                                if (isValidPoint && droneMsg != null) {
                                    TLog.w("zzz", "droneMsg.isDrawLine() " + droneMsg.isDrawLine());
                                    if (droneMsg.isDrawLine()) {
                                        mMapControl.drawDroneLine(R.color.font_color_green1);
                                    } else {
                                        mMapControl.drawDroneLine(R.color.transparent);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                break;
        }
    }

    /**
     * Parses the JSON in the telemetry addition field into OperatingDroneMsg; empty text gives
     * null, which callers treat as nothing to show.
     */
    private OperatingDroneMsg getDroneMsg(String uavMsg) {
        if (MTextUtils.getInstance().isEmpty(uavMsg)) {
            return null;
        }
        return GsonUtils.toObject(uavMsg, OperatingDroneMsg.class);
    }

    /**
     * Fills the telemetry readouts from one state message and ignores a null state. It must run
     * before the deviation labels in receiveData(MsgUavState), since it ends with colorSpan set to
     * grey.
     */
    public void showDroneMsg(MsgUavState uavState) {

        if (uavState == null) return;

        tvXiangduigaodu.setText(uavState.getHeight() + "m");  //相对高度
        tvHaiba.setText(uavState.getAltitude() + "m");        //海拔
        tvGps.setText((int) uavState.getGpsNumber() + "\n" + uavState.getGpsFixTypeStr());      //gps星数
        // The RTK tip is hidden only for fix type 5 and shown for any other value.
        tvTips_Rtk.setVisibility(uavState.getGpsFixType() == 5 ? View.GONE : View.VISIBLE);
        tvSudu.setText(uavState.getGroundSpeed() + "m/s");    //速度
        // Voltage here, and flight mode below, are not updated for plugin drones, whose voltage
        // view is hidden.
        if (!mIsPluginModule) {
            tvDianya.setText(uavState.getVoltage() + "v");         //电压
        }

        // Type 2 colors the RTK tag green, type 1 colors the magnetic tag red, and any other value
        // shows NONE without color.
        switch (uavState.getState_HxType()) { //航向类型(磁罗盘角度/RTK角度/无)
            case 2:
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_color_green1));
                span = new SpannableString((int) uavState.getHeading() + "°\nRTK_ANGLE");
                // Both tags are 9 characters long, so length minus 9 marks the tag. Example:
                // heading 45 gives "45°\nRTK_ANGLE", length 13, colored from 4 to 13.
                span.setSpan(colorSpan, span.length() - 9, span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHangxiang_Top.setText(span);
                break;
            case 1:
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_color_red));
                span = new SpannableString((int) uavState.getHeading() + "°\nMAG_ANGLE");
                span.setSpan(colorSpan, span.length() - 9, span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHangxiang_Top.setText(span);
                break;
            default:
                tvHangxiang_Top.setText((int) uavState.getHeading() + "°\nNONE");
                break;
        }

        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_DCDCDC));
        // Init state 1 shows state_init1; any other value shows state_init0.
        if (uavState.getState_Init() == 1) {
            mImgDroneStatus.setImageDrawable(ContextCompat.getDrawable(this.getCurrentContext(), R.mipmap.state_init1));
        } else {
            mImgDroneStatus.setImageDrawable(ContextCompat.getDrawable(this.getCurrentContext(), R.mipmap.state_init0));
        }

        // Range 0 to 4 greys and shrinks the four label characters before the colon and leaves the
        // colon and value as they are; every label below uses the same pattern.
        span = new SpannableString("角速度　：" + uavState.getAngleVelocity() + "°/s");
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvJiaosudu.setText(span);

        span = new SpannableString("系统状态：" + uavState.getSystemStateStr());
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSystemStatus.setText(span);

        if (!mIsPluginModule) {
            span = new SpannableString("飞行模式：" + uavState.getFlightModeStr());
            span.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFlyMode.setText(span);
        }
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MsgUavState uavState) {

        // Handles the state re-posted by the async handler. Readouts are filled first; the result,
        // score, deviations and countdown follow only when the addition text parses.
        showDroneMsg(uavState);

        OperatingDroneMsg operatingDroneMsg = getDroneMsg(uavState.getAddition());
        if (operatingDroneMsg == null) return;

        TLog.e(TAG, operatingDroneMsg.getResult());

        // A failure result is split on '-' and the second part becomes the cause. Example:
        // "操作失败-X" splits into [操作失败, X] and tvCause shows "操作失败：X"; a result without '-' leaves
        // the cause unchanged.
        if (operatingDroneMsg.getResult().contains("操作失败")) {
            String[] split = operatingDroneMsg.getResult().split("-");
            if (split != null && split.length > 1) {
                mLastErrorMsg = split[1];
                tvCause.setText("操作失败：" + mLastErrorMsg);
                if (!tvCause.isShown()) {
                    tvCause.setVisibility(View.VISIBLE);
                }
            }
        }
        tvExamMsg.setText(operatingDroneMsg.getResult());
        TLog.i(TAG, "event.getResultCode:" + operatingDroneMsg.getResultCode() + " uavState.toString():" + uavState.toString());
        // Code 1 shows the score as failing in red, 2 shows it as passing in blue, and 18 clears
        // the drawn drone track; other codes leave these views alone.
        switch (operatingDroneMsg.getResultCode()) {
            case 1:
                tvResult.setText("实操得分：" + MTextUtils.getInstance().getNotNullData(operatingDroneMsg.getScore()) + " 成绩不合格");
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_red));
                break;

            case 2:
                tvResult.setText("实操得分：" + MTextUtils.getInstance().getNotNullData(operatingDroneMsg.getScore()) + " 成绩合格");
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                break;
            case 18:
                mMapControl.clearDroneLine();
                break;
        }
        span = new SpannableString("航向偏移：" + (int) operatingDroneMsg.getHeadingDeviation() + "°");
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHangxiang.setText(span);

        span = new SpannableString("高度偏移：" + operatingDroneMsg.getHeightDeviation());
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGaodu.setText(span);

        span = new SpannableString("位置偏移：" + operatingDroneMsg.getDistanceDeviation());
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWeizhi.setText(span);

        span = new SpannableString("自转角度：" + (int) operatingDroneMsg.getRotateAngle() + "°");
        span.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvZizhuan.setText(span);

        // A countdown of 0 hides the view; any other value is shown as is.
        int countDown = operatingDroneMsg.getCountDown();
        if (countDown != 0) {
            tvCountdown.setText(String.valueOf(countDown));
            tvCountdown.setVisibility(View.VISIBLE);
        } else {
            tvCountdown.setVisibility(View.GONE);
        }

    }

    /**
     * Sticky subscription, so a notice posted before registration is still delivered. Type and
     * code pick the action: 1/2 stops the class and shows the completion dialog, 1/1 offers the
     * next phase, 0/0 speaks and toasts the message, and 0/1 appends it to the log. Other pairs
     * only clear sticky events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receMsgData(IntEvent event) {
        if (event.getEvent() == IntEvent.EXAM_MONITOR_POINTS) {
            MsgCommonNotice.ContentBean bean = (MsgCommonNotice.ContentBean) event.getData();

            final String msg = bean.getMsg();
            if (bean.getType() == 1 && bean.getCode() == 2) {//整节课完成

                MobileClient.stopPracticeClass(mEnity);
                showAllCompleteDialog();
            } else if (bean.getType() == 1 && bean.getCode() == 1) {//阶段完成
                showNextPhaseDialog(msg);
            } else if (bean.getType() == 0 && bean.getCode() == 0) {
                if (!MTextUtils.getInstance().isEmpty(msg)) {
                    playWarningSound(msg);
                    ToastUtil.showMessage(msg);
                }
            } else if (bean.getType() == 0 && bean.getCode() == 1) {
                if (!MTextUtils.getInstance().isEmpty(msg)) {
                    // New text is appended to what the log already shows, and each line starts
                    // with the time from milliToDate7.
                    StringBuffer strMsg = new StringBuffer(mTvRightMessage.getText());
                    strMsg.append(new StringBuffer(TimeUtil.getInstance().milliToDate7(System.currentTimeMillis()) + " " + MsgStringUtil.changeEHToCN(msg) + "\n"));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvRightMessage.setText(strMsg.toString());
                            // The scroll is posted so it runs after the longer text is laid out
                            // and can reach the new bottom.
                            mScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mScrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        }
                    });
                    mScrollView.setVisibility(View.VISIBLE);
                }
            }
            // Clears every sticky event of any type once a notice is handled, so it is not
            // delivered again on a later registration.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Built once and reused; it only informs the user, since the caller has already sent the stop.
     */
    private void showAllCompleteDialog() {
        if (mAllCompleteDialog == null) {
            mAllCompleteDialog = new AlertDialog.Builder(getCurrentContext())
                    .setTitle(R.string.tip)
                    .setMessage("恭喜，所有实操科目已完成。")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }

        mAllCompleteDialog.show();

    }

    /**
     * The notice message is JSON for the next phase; empty text or a null parse shows nothing. Any
     * open next-phase dialog is dismissed and a new one is built for the new subject.
     */
    private void showNextPhaseDialog(String data) {
        if (MTextUtils.getInstance().isEmpty(data)) {
            return;
        }

        if (mNextPhaseDialog != null) {
            mNextPhaseDialog.dismiss();
        }
        final NextPhaseEnity nextEnity = GsonUtil.newInstance().fromJson(data, NextPhaseEnity.class);
        if (nextEnity == null) return;
        mNextPhaseDialog = new AlertDialog.Builder(getCurrentContext())
                .setTitle(R.string.tip)
                .setMessage("恭喜，您已完成。\n是否继续开始下一阶段 (" + nextEnity.getUavSubjectName() + ") 的学习？")
                .setPositiveButton("下一阶段", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting clears the score line and shows the new course item. It then
                        // writes the new subject and course item ids into the shared session and
                        // asks the server to start practice with it.
                        dialog.dismiss();
                        tvResult.setText(""); // 文字清空
                        tvSubject.setText("科目：" + MTextUtils.getInstance().getNotNullData(nextEnity.getCourseItemName()));
                        mEnity.setUavSubjectId(nextEnity.getUavSubjectId());//子科目id
                        mEnity.setCourseItemId(nextEnity.getCourseItemId());
                        MobileClient.startPracticeClass(mEnity);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        mNextPhaseDialog.show();
        // Dialog buttons exist only after show, so their colors are set here.
        mNextPhaseDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        mNextPhaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.blue));
    }

}
