/*
 * Runs a full-screen live monitor for one drone practice session. The entity handed to toActivity
 * is kept in a static field, its student, subject and field are shown, and a Netty connection is
 * opened or reused before the session is started through MobileClient. Connection, heartbeat and
 * drone-link changes arrive as IntEvent on the main thread. Drone state arrives as IntAsyncEvent
 * on a background thread, where its result may be spoken, and is then reposted as a sticky
 * IntEvent so receMsgData can refresh the telemetry and scoring labels. Map position, heading and
 * track go through MapBoxControl, and server notices drive completion and next-phase dialogs that
 * restart the session with updated ids.
 */
package com.cn.talvivia.activity.exam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cn.talvivia.enity.UserDetailEnity;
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
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses playWarningSound, showLoading and hideLoading from BaseBDSpeechActivity throughout;
 * toActivity sets mEnity before starting it, and onCreate and the handlers read that entity.
 */
public class PraticeMonitorActivity2 extends BaseBDSpeechActivity {

    private static final String TAG = "==PraticeMonitorActivity";
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.tv_exam_msg)
    TextView tvExamMsg;
    @BindView(R.id.tv_tip)
    TextView tvTips_Rtk;
    private MapBoxControl mMapControl;
    @BindView(R.id.tv_gps)
    TextView tvGps;
    @BindView(R.id.tv_drone)
    TextView tvDrone;
    @BindView(R.id.tv_sudu)
    TextView tvSudu;
    @BindView(R.id.tv_dianya)
    TextView tvDianya;
    @BindView(R.id.tv_hangxiang_top)
    TextView tvHangxiang_Top;
    @BindView(R.id.tv_gaodu)
    TextView tvGaodu;
    @BindView(R.id.tv_haiba)
    TextView tvHaiba;
    @BindView(R.id.tv_xiangduigaodu)
    TextView tvXiangduigaodu;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_hangxiang)
    TextView tvHangxiang;
    @BindView(R.id.tv_zizhuan)
    TextView tvZizhuan;
    @BindView(R.id.tv_weizhi)
    TextView tvWeizhi;
    @BindView(R.id.img_reset_coord)
    ImageView mImgResetCoord;
    @BindView(R.id.tv_signal_lamp)
    TextView tvSignalLamp;
    //当前飞机位置
    public LatLng mCurrentPosition;
    @BindView(R.id.tv_jiaosudu)
    TextView tvJiaosudu;
    @BindView(R.id.tv_cause)
    TextView tvCause;
    @BindView(R.id.tv_system_status)
    TextView tvSystemStatus;
    @BindView(R.id.img_status)
    ImageView mImgDroneStatus;
    @BindView(R.id.tv_fly_mode)
    TextView tvFlyMode;
    @BindView(R.id.tv_drone_message)
    TextView mTvRightMessage;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Text after the dash of the last failure result, which is also what tvCause shows.
     */
    private String mLastErrorMsg;
    private AlertDialog mAllCompleteDialog;
    /**
     * Scratch spans shared by showDroneMsg and receMsgData; each label gets a fresh
     * SpannableString, but colorSpan is reassigned between uses, so the colour it carries depends
     * on call order.
     */
    private SpannableString span;
    private ForegroundColorSpan colorSpan;
    private AbsoluteSizeSpan sizeSpan;
    private AlertDialog mResetDialog;
    private AlertDialog mNextPhaseDialog;
    //界面接收的结果播放语音用
    private String mResult = "";
    /**
     * Static, so toActivity can hand it over without an Intent extra and it outlives this
     * activity; showNextPhaseDialog also changes its subject and course ids in place.
     */
    private static PraticeMonitorEnity mEnity;
    /**
     * Guards the one-time setup done on the first drone state: the serial number label and the
     * plugin-module layout.
     */
    private boolean mIsYetShowDroneNumber;
    private Context mContext;
    /**
     * Set once when the drone serial starts with 17; after that, voltage and flight mode are no
     * longer written.
     */
    private boolean mIsPluginModule;
    /**
     * Starts true; DRONE_CONNECT with state 0 clears it, and the next drone state sets it back,
     * letting one repeated result be spoken again after a link loss.
     */
    private boolean mIsConnectDrone = true;


    /**
     * Stores the entity in the static field before starting, so the new activity sees whatever the
     * most recent call stored.
     */
    public static void toActivity(Context context, PraticeMonitorEnity enity) {
        mEnity = enity;
        Intent intent = new Intent(context, PraticeMonitorActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕长亮
        //隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag, flag);
        // The title feature was requested before this call because Android rejects
        // requestWindowFeature once content has been set.
        setContentView(R.layout.activity_map_monitor);
        // Views must be bound before init and the map setup, which write to them.
        ButterKnife.bind(this);
        // Registering before connectNetty lets the CONNECT_SUCCESS or CONNECT_FAIL event from that
        // attempt reach receiveData(IntEvent); the isRegistered check avoids EventBus's error on a
        // second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // MapView needs each lifecycle callback forwarded; this call is paired with the onStart,
        // onResume, onPause, onStop and onDestroy forwards below.
        mMapView.onCreate(savedInstanceState);
        init();
        connectNetty();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg event) {
        // Only event type 21 is handled here: the field's point list from mEnity is passed to the
        // map when ExamUtils.isValidField accepts it.
        if (event.getType() == 21) {
            FieldInfoEnity fieldEnity = mEnity.getFieldEnity();
            if (fieldEnity == null) {
                return;
            }
            List<LatLng> locations = fieldEnity.getPoints();
            if (ExamUtils.isValidField(locations, getCurrentContext(),true)) {
                mMapControl.setLocationList(locations);
            }
        }
    }

    /**
     * Builds the map controller and the default label spans, then fills the student, coach and
     * field block and the subject line from mEnity and the logged-in user, passing each value
     * through getNotNullData.
     */
    private void init() {
        mContext = getCurrentContext();
        mMapControl = new MapBoxControl();
        mMapControl.init(this, mMapView);
        //线间白色文字
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_DCDCDC));
        //字体大小在文字前设置
        sizeSpan = new AbsoluteSizeSpan(11, true);
        // Without an entity the map is still set up, but the info labels keep their layout text.
        if (mEnity == null) {
            return;
        }
        FieldInfoEnity fieldEnity = mEnity.getFieldEnity();
        UserDetailEnity userEnity = AccountUtil.getInstance().getUserEnity();
        String userName = "";
        if (userEnity != null) {
            userName = MTextUtils.getInstance().getNotNullData(userEnity.getRealName());
        }
        String filedLocation = "";
        if(fieldEnity!=null){
            filedLocation = MTextUtils.getInstance().getNotNullData(fieldEnity.getName());
        }
        tvStudent.setText("学员："+ MTextUtils.getInstance().getNotNullData(mEnity.getStudentName()) + "\n教练：" + userName+"\n场地："+filedLocation);
        tvSubject.setText("科目："+ MTextUtils.getInstance().getNotNullData(mEnity.getCourseItemName()));
    }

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
     * If the shared NettyClient is already connected, the session starts at once; otherwise a
     * connect attempt is made with a reconnect count of 10, and the session start waits for the
     * CONNECT_SUCCESS event.
     */
    private void connectNetty() {
        boolean isConnected = NettyClient.getInstance().getConnectStatus();
        if (!isConnected) {
            NettyClient.getInstance().setReconnectNum(10);
            NettyClient.getInstance().connectInIo(ApiConsts.getInstance().NETTY_HOST, ApiConsts.getInstance().NETTY_PORT);
            TLog.e(TAG, "onResume()-->connectNetty：flse-->connectInIo()");
            return;
        }
        MobileClient.startPracticeClass(mEnity);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mMapControl.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity whose
        // views and map are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.img_back, R.id.img_location, R.id.img_reset, R.id.img_reset_coord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back button goes through onBackPressed, so leaving by button or by system back
            // both stop the practice session.
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_location://定位
                // mCurrentPosition stays null until the first drone state arrives, so before that
                // the camera call receives null.
                if (mMapControl == null) {
                    return;
                }
                mMapControl.setCameraPosition(mCurrentPosition);
                break;
            case R.id.img_reset://恢复
                if (mMapControl == null) {
                    return;
                }
                mMapControl.rotation();
                break;
            case R.id.img_reset_coord://复位坐标系
                showResetDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the server to stop the session before the activity finishes.
        MobileClient.stopPracticeClass(mEnity);
        super.onBackPressed();
    }

    private void showResetDialog() {
        // Built once and reused; confirming sends the coordinate reset through MobileClient.
        if (mResetDialog == null) {
            mResetDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage("确认复位坐标系吗？")
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        MobileClient.resetCoord();
                    })
                    .create();
        }
        mResetDialog.show();
    }

    /**
     * Handles connection lifecycle codes; EventBus delivers every IntEvent to both IntEvent
     * subscribers, and codes with no case here are handled by receMsgData instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(IntEvent event) {
        switch (event.getEvent()) {
            case IntEvent.CONNECT_FAIL:
                TLog.e(TAG, "receiveData()--CONNECT_FAIL：       connectInIo（）");
                // On failure the spinner stays up and a new attempt is made with a reconnect count
                // of 1000, far more than the 10 used by connectNetty.
                showLoading();
                NettyClient.getInstance().setReconnectNum(1000);
                NettyClient.getInstance().connectInIo(ApiConsts.getInstance().NETTY_HOST, ApiConsts.getInstance().NETTY_PORT);
                break;
            case IntEvent.CONNECT_SUCCESS:
                TLog.e(TAG, "receiveData（）--CONNECT_SUCCESS：");
                hideLoading();
                ToastUtil.showMessage("服务器连接成功");
                // This is where the session starts when connectNetty had to connect first;
                // heartbeats are started on each successful connect.
                MobileClient.startPracticeClass(mEnity);
                MobileClient.sendHeartBeatInterval();//客户端要发心跳
                break;
            case IntEvent.NOT_CONNECT:
                hideLoading();
                ToastUtil.showMessage("无法连接");
                break;
            case IntEvent.DRONE_CONNECT:
                MsgConnectState state = (MsgConnectState) event.getData();
                // State 0 shows the spinner and warns by voice and toast; the spinner is hidden
                // again by the next drone state in the async handler or by a non-zero state here.
                if (state.getState() == 0) {
                    showLoading();
                    playWarningSound(R.string.not_connect_drone);
                    ToastUtil.showMessage(R.string.not_connect_drone);
                    mIsConnectDrone = false;
                } else {
                    hideLoading();
                    ToastUtil.showMessage(R.string.drone_connect_success);
                }
                break;
            case IntEvent.HEART_BEAT:
                // Each heartbeat flips the lamp, so a steady blink shows heartbeats keep arriving;
                // a lamp that is GONE becomes INVISIBLE on the first flip.
                tvSignalLamp.setVisibility(tvSignalLamp.getVisibility() != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;

        }
    }

    /**
     * 接收无人机状态，播报操作结果并更新地图上的位置
     *
     * @param event 实体类
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveData(IntAsyncEvent event) {
        // ThreadMode.ASYNC runs this off the main thread, so views are not touched directly here:
        // the state is reposted for receMsgData and the map work is moved to the main thread
        // through Rx.
        switch (event.getEvent()) {
            case 1:
                MsgUavState data = (MsgUavState) event.getData();
                TLog.e(TAG, String.valueOf(data));
                if (data == null) {
                    return;
                }
                //转发给主线程显示状态
                EventBus.getDefault().postSticky(new IntEvent<>(IntEvent.OPERATING_UAV_MSG, data));
                // The addition field is parsed here for speech and track colour, and parsed again
                // in receMsgData for the labels.
                OperatingDroneMsg msg = getDroneMsg(data.getAddition());
                if (msg != null) {
                    TLog.i(TAG, "controlCode:" + msg.getControlCode() +
                            "\nisPlayVoiceComplete：" + msg.isPlayVoiceComplete() +
                            "\nisDrawLine：" + msg.isDrawLine() +
                            "\nmsg：" + msg.getResult());
                    // Speech fires only when the result text changes, so a run of identical
                    // results is spoken once; after a drone link loss, the same text is spoken
                    // once more because mIsConnectDrone stays false until the reset just below.
                    if (!mResult.equals(msg.getResult())) {
                        playWarningSound(msg.getResult(), !msg.isPlayVoiceComplete());
                        mResult = msg.getResult();
                    } else if (!mIsConnectDrone && mResult.equals(msg.getResult())) {
                        //显示播放语音
                        playWarningSound(msg.getResult(), !msg.isPlayVoiceComplete());
                    }
                }
                // Any state message counts as the drone being connected again.
                mIsConnectDrone = true;
                // just() emits on the subscribing thread, so subscribeOn(mainThread) makes map()
                // run on the main thread, where it touches views and the map. The Boolean result
                // is then delivered on the main thread too, where drawDroneLine touches the map.
                Observable.just(data)
                        .map(new Function<MsgUavState, Boolean>() {
                            @Override
                            public Boolean apply(MsgUavState uavState) throws Exception {
                                hideLoading();
                                // The boolean from addDronePoint decides in the subscriber whether
                                // a track segment is drawn.
                                boolean isAddDronePoint = mMapControl.addDronePoint(new LatLng(uavState.getLat(), uavState.getLon()));
                                if (!mIsYetShowDroneNumber) {
                                    tvDrone.setText(mEnity.getDroneEnity().getLast8SerialNumber());
                                    mIsYetShowDroneNumber = true;
                                    //sn以17开头为插件模块：隐藏电压和飞行模式，显示复位坐标系按钮
                                    if (mEnity.getDroneEnity().getSerialNumber().startsWith("17")) {
                                        mIsPluginModule = true;
                                        tvDianya.setVisibility(View.GONE);
                                        tvFlyMode.setVisibility(View.GONE);
                                        mImgResetCoord.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Kept so the location button can recenter the camera on the
                                // drone.
                                mCurrentPosition = new LatLng(uavState.getLat(), uavState.getLon());
                                mMapControl.setDroneRotation(uavState.getHeading());
                                return isAddDronePoint;
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // msg is captured from the enclosing scope, so without a parsed
                                // addition nothing is drawn; when isDrawLine is false the segment
                                // is drawn in transparent colour rather than skipped.
                                if (aBoolean && msg != null) {
                                    TLog.w("zzz", "droneMsg.isDrawLine() " + msg.isDrawLine());
                                    mMapControl.drawDroneLine(msg.isDrawLine() ? R.color.font_color_green1 : R.color.transparent);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for an empty addition, so callers skip speech, track colour and score handling;
     * otherwise GsonUtils maps the JSON onto OperatingDroneMsg.
     */
    private OperatingDroneMsg getDroneMsg(String addition) {
        if (MTextUtils.getInstance().isEmpty(addition)) {
            return null;
        }
        return GsonUtils.toObject(addition, OperatingDroneMsg.class);
    }


    /**
     * Writes the raw telemetry labels; receMsgData calls it on the main thread before the score
     * fields, and it leaves colorSpan reset to the grey label colour those fields rely on.
     */
    public void showDroneMsg(MsgUavState uavState) {
        if (uavState == null) {
            return;
        }
        tvXiangduigaodu.setText(uavState.getHeight() + "m");
        tvHaiba.setText(uavState.getAltitude() + "m");

        // The satellite count is cast to int, so a value such as 12.0 shows as 12, with the
        // fix-type text on the next line.
        tvGps.setText((int) uavState.getGpsNumber() + "\n" + uavState.getGpsFixTypeStr());
        // The tip is hidden only for fix type 5; every other value shows it.
        tvTips_Rtk.setVisibility(uavState.getGpsFixType() == 5 ? View.GONE : View.VISIBLE);
        tvSudu.setText(uavState.getGroundSpeed() + "m/s");
        if (!mIsPluginModule) {//插件模块不显示电压
            tvDianya.setText(uavState.getVoltage() + "v");
        }

        // Cases 1 and 2 colour a nine-character suffix: with heading 87 the text 87°\nMAG_ANGLE
        // has length 13, so the span covers 4 to 13, the MAG_ANGLE word; RTK_ANGLE is also nine
        // characters long.
        switch (uavState.getState_HxType()) {
            case 1:
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_color_red));
                span = new SpannableString((int) uavState.getHeading() + "°\nMAG_ANGLE");
                span.setSpan(colorSpan, span.length() - 9, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHangxiang_Top.setText(span);
                break;
            case 2:
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_color_green1));
                span = new SpannableString((int) uavState.getHeading() + "°\nRTK_ANGLE");
                span.setSpan(colorSpan, span.length() - 9, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHangxiang_Top.setText(span);
                break;
            default:
                tvHangxiang_Top.setText((int) uavState.getHeading() + "°\nNONE");
                break;
        }
        // The switch may have left colorSpan red or green, so it is reset to grey before the label
        // prefixes below and in receMsgData use it.
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_DCDCDC));
        mImgDroneStatus.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), uavState.getState_Init() == 1 ? R.mipmap.state_init1 : R.mipmap.state_init0));
        span = new SpannableString("角速度　：" + uavState.getAngleVelocity() + "°/s");
        // Indices 0 to 4 cover the first four characters, everything before the full-width colon,
        // so only the label is grey and 11dp while the value keeps the view's style; each 0-to-4
        // span in this class works the same way.
        span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvJiaosudu.setText(span);
        span = new SpannableString("系统状态：" + uavState.getSystemStateStr());
        span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSystemStatus.setText(span);
        if (!mIsPluginModule) {
            span = new SpannableString("飞行模式：" + uavState.getFlightModeStr());
            span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFlyMode.setText(span);
        }
    }

    /**
     * Because the subscription is sticky, the last sticky IntEvent is delivered as soon as the
     * activity registers, before any new data arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receMsgData(IntEvent event) {
        switch (event.getEvent()) {
            case IntEvent.OPERATING_UAV_MSG://异步接收后转发的无人机状态
                MsgUavState uavState = (MsgUavState) event.getData();
                if (null == uavState)
                    return;
                showDroneMsg(uavState);
                OperatingDroneMsg data = getDroneMsg(uavState.getAddition());
                if (null == data) {
                    return;
                }
                // Failure results carry the cause after a dash: for 操作失败-X, parts[1] is X and is
                // shown in tvCause; with no dash, tvCause is left as it was.
                if (data.getResult().contains("操作失败")) {
                    String[] parts = data.getResult().split("-");
                    if (parts != null && parts.length > 1) {
                        mLastErrorMsg = MTextUtils.getInstance().getNotNullData(parts[1]);
                        tvCause.setText("操作失败：" + mLastErrorMsg);
                        tvCause.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvCause.setVisibility(View.GONE);
                }
                tvExamMsg.setText(MTextUtils.getInstance().getNotNullData(data.getResult()));
                TLog.i(TAG, "event.getResultCode:" + data.getResultCode() + " uavState.toString():" + uavState.toString());
                // Code 1 shows the score as failing in red, code 2 shows it as passing in blue,
                // and code 18 clears the drawn track; other codes leave tvResult unchanged.
                switch (data.getResultCode()) {
                    case 1:
                        tvResult.setText("实操得分：" + MTextUtils.getInstance().getNotNullData(data.getScore()) + " 成绩不合格");
                        tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_red));
                        break;
                    case 2:
                        tvResult.setText("实操得分：" + MTextUtils.getInstance().getNotNullData(data.getScore()) + " 成绩合格");
                        tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                        break;
                    case 18:
                        mMapControl.clearDroneLine();
                        break;
                }

                // Heading and rotation values are cast to int and given a degree sign, while
                // height and distance deviations are shown as given.
                String hangxiang = "航向偏移：" + (int) data.getHeadingDeviation() + "°";
                String haiba = "高度偏移：" + MTextUtils.getInstance().getNotNullData(data.getHeightDeviation());
                String weizhi = "位置偏移：" + MTextUtils.getInstance().getNotNullData(data.getDistanceDeviation());
                String zizhuan = "自转角度：" + (int) data.getRotateAngle() + "°";
                span = new SpannableString(hangxiang);
                span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvHangxiang.setText(span);
                span = new SpannableString(haiba);
                span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvGaodu.setText(span);
                span = new SpannableString(weizhi);
                span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvWeizhi.setText(span);
                span = new SpannableString(zizhuan);
                span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvZizhuan.setText(span);

                // A countdown of 0 hides the view; any other value, including a negative one, is
                // shown as a number.
                int countdown = data.getCountDown();
                if (countdown != 0) {
                    tvCountdown.setText(String.valueOf(countdown));
                    tvCountdown.setVisibility(View.VISIBLE);
                } else {
                    tvCountdown.setVisibility(View.GONE);
                }
                break;
            case IntEvent.EXAM_MONITOR_POINTS:
                MsgCommonNotice.ContentBean msgObj = (MsgCommonNotice.ContentBean) event.getData();
                String notice = msgObj.getMsg();
                // type and code select the action: 1/2 ends the session and shows the all-done
                // dialog, 1/1 offers the next phase with the notice parsed as JSON, 0/0 speaks and
                // toasts the notice, and 0/1 appends it to the right panel.
                if (msgObj.getType() == 1 && msgObj.getCode() == 2) {//科目完成
                    MobileClient.stopPracticeClass(mEnity);
                    showAllCompleteDialog();
                } else if (msgObj.getType() == 1 && msgObj.getCode() == 1) {//阶段完成，进入下一阶段
                    showNextPhaseDialog(notice);
                } else if (msgObj.getType() == 0 && msgObj.getCode() == 0) {//前端语音播报
                    if (!MTextUtils.getInstance().isEmpty(notice)) {
                        playWarningSound(notice);
                        ToastUtil.showMessage(notice);
                    }
                } else if (msgObj.getType() == 0 && msgObj.getCode() == 1) {//右边界面消息
                    if (!MTextUtils.getInstance().isEmpty(notice)) {
                        CharSequence text = mTvRightMessage.getText();
                        StringBuffer buffer = new StringBuffer(text);
                        // Each entry is a timestamp from milliToDate7 plus the notice passed
                        // through changeEHToCN; the buffer starts from the panel's current text,
                        // so entries accumulate.
                        String msg = TimeUtil.getInstance().milliToDate7(System.currentTimeMillis()) + " " + MsgStringUtil.changeEHToCN(notice) + "\n";
                        buffer.append(new StringBuffer(msg));
                        // This handler already runs on the main thread, so runOnUiThread runs the
                        // block at once; the scroll is posted so it happens after the new text is
                        // laid out.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvRightMessage.setText(buffer.toString());
                                mScrollView.post(new Runnable() {
                                    public void run() {
                                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        });
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                }
                // Clears every sticky event, including the drone state last posted by the async
                // handler.
                EventBus.getDefault().removeAllStickyEvents();
                break;
        }
    }

    private void showAllCompleteDialog() {
        // Built once and reused on later completions.
        if (mAllCompleteDialog == null) {
            mAllCompleteDialog = new AlertDialog.Builder(getCurrentContext())
                    .setTitle(R.string.tip)
                    .setMessage("恭喜，所有实操科目已完成。")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        mAllCompleteDialog.show();
    }

    private void showNextPhaseDialog(String notice) {
        // The notice is JSON for the next phase; an empty notice or a null parse shows nothing,
        // though an earlier dialog is still dismissed first when the notice is non-empty.
        if (MTextUtils.getInstance().isEmpty(notice)) {
            return;
        }
        if (null != mNextPhaseDialog) {
            mNextPhaseDialog.dismiss();
        }
        NextPhaseEnity nextEnity = GsonUtil.newInstance().fromJson(notice, NextPhaseEnity.class);
        if (nextEnity == null) {
            return;
        }
        // A new dialog is built each time because its message and its confirm action depend on
        // nextEnity.
        mNextPhaseDialog = new AlertDialog.Builder(getCurrentContext())
                .setTitle(R.string.tip)
                .setMessage("恭喜，您已完成。\n是否继续开始下一阶段 (" + MTextUtils.getInstance().getNotNullData(nextEnity.getUavSubjectName()) + ") 的学习？")
                .setPositiveButton("下一阶段", (dialog, which) -> {
                    dialog.dismiss();
                    /*
                     * 1.清空成绩
                     * 2.修改科目
                     * 3.重新开始上课
                     * */
                    tvResult.setText("");
                    // Confirm clears the score, shows the new subject, writes the new ids into the
                    // shared mEnity and restarts the session with it, so later stop and start
                    // calls use the new phase.
                    tvSubject.setText("科目："+ MTextUtils.getInstance().getNotNullData(nextEnity.getCourseItemName()));
                    mEnity.setUavSubjectId(MTextUtils.getInstance().getNotNullData(nextEnity.getUavSubjectId()));
                    mEnity.setCourseItemId(MTextUtils.getInstance().getNotNullData(nextEnity.getCourseItemId()));
                    MobileClient.startPracticeClass(mEnity);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
        mNextPhaseDialog.show();
        // AlertDialog buttons can only be fetched after show, so their colours are set here.
        mNextPhaseDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        mNextPhaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.blue));
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress, int engineType) {

    }
}
