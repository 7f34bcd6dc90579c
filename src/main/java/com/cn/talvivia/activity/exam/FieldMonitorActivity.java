/*
 * Shows one drone live on a map of a field and updates its flight readouts from a socket server.
 * toActivity stores the field entity statically and starts the screen. onCreate binds the views,
 * restores the entity if needed, sets up the map in init and then calls connectNetty. Connection
 * results come back as IntEvent on the main thread: success requests the drone state by serial
 * number and starts the heartbeat, and failure calls connectNetty again. Each drone state arrives
 * as IntAsyncEvent on a background thread; it is re-posted so that receiveData(MsgUavState) fills
 * the readouts on the main thread, and it also moves the drone marker and its track. The MapView
 * gets the create, start, resume, pause, stop and destroy calls in step with the activity.
 */
package com.cn.talvivia.activity.exam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.lib_netty.common.Msg_Gps_Raw_Int;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.map.MapBoxControl;
import com.cn.talvivia.activity.exam.socket.IntAsyncEvent;
import com.cn.talvivia.activity.exam.socket.IntEvent;
import com.cn.talvivia.activity.exam.socket.MobileClient;
import com.cn.talvivia.activity.exam.socket.NettyClient;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseBDSpeechActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.enity.FieldMonitorEnity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FieldMonitorActivity extends BaseBDSpeechActivity {

    private static final String TAG = "==FieldMonitorActivity";
    @BindView(R.id.img_reset_coord)
    ImageView mImgResetCoord;
    @BindView(R.id.tv_drone)
    TextView tvDrone;
    @BindView(R.id.tv_dianya)
    TextView tvDianya;
    @BindView(R.id.tv_gps)
    TextView tvGps;
    @BindView(R.id.tv_sudu)
    TextView tvSudu;
    @BindView(R.id.tv_xiangduigaodu)
    TextView tvXiangduigaodu;
    @BindView(R.id.tv_haiba)
    TextView tvHaiba;
    @BindView(R.id.tv_exam_msg)
    TextView tvExamMsg;
    @BindView(R.id.tv_hangxiang)
    TextView tvHangxiang;
    @BindView(R.id.tv_gaodu)
    TextView tvGaodu;
    @BindView(R.id.tv_weizhi)
    TextView tvWeizhi;
    @BindView(R.id.tv_zizhuan)
    TextView tvZizhuan;
    @BindView(R.id.tv_jiaosudu)
    TextView tvJiaosudu;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.tv_fly_mode)
    TextView tvFlyMode;
    @BindView(R.id.tv_system_status)
    TextView tvSystemStatus;
    @BindView(R.id.img_status)
    ImageView mImgDroneStatus;
    @BindView(R.id.tv_hangxiang_top)
    TextView tvHangxiang_Top;
    @BindView(R.id.layout_exam_info)
    LinearLayout layoutStuInfo;
    @BindView(R.id.layout_left_top)
    LinearLayout layoutLeftTopInfo;
    @BindView(R.id.tv_signal_lamp)
    TextView tvSignalLamp;

    /**
     * Scratch holders that showDroneMsg overwrites on every state update; no other method reads
     * them.
     */
    private ForegroundColorSpan colorSpan;
    private SpannableString span;
    /**
     * Created in init; the location and reset clicks return early while it is still null.
     */
    private MapBoxControl mMapControl;
    /**
     * Built the first time a coordinate reset is requested and reused for every later request.
     */
    private AlertDialog mResetDialog;

    /**
     * Set when the drone's serial number starts with "17"; while it is true, showDroneMsg leaves
     * the voltage readout unwritten.
     */
    private boolean mIsPluginModule;
    /**
     * This is static so that toActivity can hand the entity over without putting it in the Intent.
     * Every instance reads the most recently passed value. It must be set before onCreate runs, or
     * init() and the event handlers fail on null; a new process takes it back from the saved state.
     */
    private static FieldMonitorEnity mEnity;
    /**
     * Last position reported in a drone state, which the location button centres the map on; it
     * stays null until the first state arrives.
     */
    public LatLng mCurrentPosition;
    /**
     * Makes the setup done on the first drone state (the serial label and the "17" check) run only
     * once per instance.
     */
    private boolean mIsYetShowDroneNumber;

    /**
     * The entity is assigned before the Intent is sent, so the new instance finds it in onCreate;
     * it is not put into the Intent.
     */
    public static void toActivity(Context context, FieldMonitorEnity enity) {
        mEnity = enity;
        Intent intent = new Intent(context, FieldMonitorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置该界面保持屏幕不暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Comes after the window calls above because requestWindowFeature must be called before
        // content is added to the window.
        setContentView(R.layout.activity_map_monitor);
        // Fills the @BindView fields through FieldMonitorActivity_ViewBinding; this must happen
        // before init, which uses those views.
        ButterKnife.bind(this);
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mMapView.onCreate(savedInstanceState);
        // Runs only when the static entity is gone but saved state exists; it reads the same three
        // keys that onSaveInstanceState writes.
        if (mEnity == null && savedInstanceState != null) {
            mEnity = new FieldMonitorEnity(savedInstanceState.<LatLng>getParcelableArrayList("points"),
                    savedInstanceState.getString("fieldName"), savedInstanceState.getString("serialNumber"));
        }

        // init and connectNetty both read mEnity (the field name and the serial number), so they
        // run after the restore.
        init();
        connectNetty();
    }

    /**
     * Of all app messages, only type 21 is acted on: it hands the field's boundary points to the
     * map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg msg) {
        int type = msg.getType();
        if (type == 21) {
            mMapControl.setLocationList(mEnity.getPoints());
        }

    }


    /**
     * Sets up the map helper and the first screen state: a header of 场地： plus the field name, with
     * the result, student info and several flight readouts hidden; showDroneMsg updates none of
     * these.
     */
    private void init() {
        mMapControl = new MapBoxControl();
        mMapControl.init(this, mMapView);
        tvExamMsg.setText("场地：" + MTextUtils.getInstance().getNotNullData(mEnity.getFieldName()));
        tvResult.setVisibility(View.GONE);
        layoutStuInfo.setVisibility(View.GONE);
        tvHangxiang.setVisibility(View.GONE);//航向
        tvGaodu.setVisibility(View.GONE);//高度
        tvWeizhi.setVisibility(View.GONE);//位置
        tvZizhuan.setVisibility(View.GONE);//姿转
        tvJiaosudu.setVisibility(View.GONE);//角速度
        tvFlyMode.setVisibility(View.GONE);//飞行模式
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

    //在子线程中初始化及连接服务器
    private void connectNetty() {
        // If not connected, it sets the reconnect count to 10 and starts a connection to the
        // configured host and port; the outcome comes back as CONNECT_SUCCESS or CONNECT_FAIL in
        // receiveData(IntEvent). If already connected, it requests the drone state straight away.
        if (!NettyClient.getInstance().getConnectStatus()) {

            NettyClient.getInstance().setReconnectNum(10);
            NettyClient.getInstance().connectInIo(ApiConsts.getInstance().NETTY_HOST, ApiConsts.getInstance().NETTY_PORT);
            TLog.e(TAG, "onResume()-->connectNetty：flse-->connectInIo()");
        } else {
            //状态 001 接收服务器飞机状态
            MobileClient.getUavState(mEnity.getSerialNumber());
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
     * Writes the three entity values under the keys that onCreate reads back; the points are
     * copied into a new ArrayList because putParcelableArrayList accepts only that type.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a recreation in a new process, where the static entity is null.
        outState.putParcelableArrayList("points", new ArrayList<>(mEnity.getPoints()));
        outState.putString("fieldName", mEnity.getFieldName());
        outState.putString("serialNumber", mEnity.getSerialNumber());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mMapControl.onDestroy();
        // Unregisters so that bus events stop reaching this destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles the four clickable ids that the binding class wires to this method.
     */
    @OnClick({R.id.img_back, R.id.img_location, R.id.img_reset,R.id.img_reset_coord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_location:
                //返回当前飞机的位置
                if (mMapControl == null) return;
                // Centres the map on the last position set by the state handler; before any state
                // has arrived, mCurrentPosition is still null.
                mMapControl.setCameraPosition(mCurrentPosition);

                break;
            case R.id.img_reset:
                if (mMapControl == null) return;
                mMapControl.rotation();
                break;
            case R.id.img_reset_coord:
                showResetDialog();
                break;
        }
    }

    private void showResetDialog() {
        // On confirm, the reset goes to the server through MobileClient.resetCoord; cancel only
        // closes the dialog.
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
                            MobileClient.resetCoord();
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        mResetDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(IntEvent event) {
        switch (event.getEvent()) {
            case IntEvent.CONNECT_FAIL:
                //连接失败
                TLog.e(TAG, "receiveData（）--CONNECT_FAIL：       connectInIo（）");
                // Shows the loading view and tries again; every failure that is posted leads to
                // another connectNetty call.
                showLoading();
                connectNetty();
                break;
            case IntEvent.CONNECT_SUCCESS:
                TLog.e(TAG, "receiveData（）--CONNECT_SUCCESS：");
                hideLoading();
                ToastUtil.showMessage("服务器连接成功");
                // Once connected, it asks for this drone's state and starts the periodic
                // heartbeat, whose HEART_BEAT events make the signal lamp blink.
                MobileClient.getUavState(mEnity.getSerialNumber());
                MobileClient.sendHeartBeatInterval();
                break;
            case IntEvent.DRONE_CONNECT:
                MsgConnectState data = (MsgConnectState) event.getData();
                // State 0 means the drone link has dropped: the loading view stays on and a
                // warning sound plays. Any other value counts as connected.
                if (data.getState() == 0) {
                    showLoading();
                    playWarningSound(R.string.not_connect_drone);
                    ToastUtil.showMessage(R.string.drone_connect_drop);
                } else {
                    hideLoading();
                    ToastUtil.showMessage(R.string.drone_connect_success);
                }
                break;
            case IntEvent.NOT_CONNECT:
                hideLoading();
                ToastUtil.showMessage("无法连接");
                break;
            case IntEvent.HEART_BEAT:
                // Flips the lamp on each heartbeat, so it blinks VISIBLE, INVISIBLE, VISIBLE. A
                // lamp that is GONE becomes INVISIBLE on the first flip.
                tvSignalLamp.setVisibility(tvSignalLamp.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    /**
     * Runs on an EventBus background thread, so view work is passed on; only event 1, a drone
     * state, is handled.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveData(IntAsyncEvent event) {
        switch (event.getEvent()) {
            case 1:
                //状态 001 接收服务器飞机状态
                MsgUavState result = (MsgUavState) event.getData();
                TLog.e(TAG, String.valueOf(result));
                if (result == null) {
                    return;
                }
                // Re-posting hands the same state to receiveData(MsgUavState), which updates the
                // text readouts on the main thread.
                EventBus.getDefault().post(result);
                // subscribeOn(mainThread) runs map() on the main thread, where it touches views.
                // observeOn(mainThread) keeps the line drawing there too, as the map needs. Errors
                // in either step are only printed.
                Observable.just(result)
                        .map(new Function<MsgUavState, Boolean>() {
                            @Override
                            public Boolean apply(MsgUavState msgUavState) throws Exception {
                                hideLoading();
                                // The boolean returned by addDronePoint decides below whether the
                                // track line is redrawn.
                                boolean flag= mMapControl.addDronePoint(new LatLng(msgUavState.getLat(), msgUavState.getLon()));
                               if (!mIsYetShowDroneNumber) {
                                    tvDrone.setText(mEnity.getLast8SerialNumber());
                                    mIsYetShowDroneNumber = true;
                                    // Only on the first state: the drone label is set, and a
                                    // serial starting with "17" switches to the layout without
                                    // voltage and with the coordinate reset button shown.
                                    if (mEnity.getSerialNumber().startsWith("17")) {
                                            mIsPluginModule = true;
                                            tvDianya.setVisibility(View.GONE);
                                            mImgResetCoord.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    mCurrentPosition = new LatLng(msgUavState.getLat(), msgUavState.getLon());
                                    // The marker is rotated to the reported heading.
                                    mMapControl.setDroneRotation(msgUavState.getHeading());
                                    return flag;
                                }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean flag) throws Exception {
                                        // The line is drawn in green only when addDronePoint
                                        // returned true.
                                        if (flag) {
                                            mMapControl.drawDroneLine(R.color.font_color_green1);
                                        }
                                    }
                                }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
        }
    }

    public void receiveData(Msg_Gps_Raw_Int data) {

    }

    /**
     * Returns null for empty input; otherwise it parses the JSON into OperatingDroneMsg with Gson.
     */
    private OperatingDroneMsg getDroneMsg(String data) {
        if (MTextUtils.getInstance().isEmpty(data)) return null;
        return GsonUtils.toObject(data, OperatingDroneMsg.class);
    }

    /**
     * Writes one state into the readouts, adding m, m/s or v after the raw values; a null state
     * changes nothing.
     */
    public void showDroneMsg(MsgUavState result) {
        if (result == null) return;
        tvXiangduigaodu.setText(result.getHeight() + "m");
        tvHaiba.setText(result.getAltitude() + "m");
        // The satellite count is cast to int, and the fix type goes on a second line.
        tvGps.setText(((int) result.getGpsNumber()) + "\n" + result.getGpsFixTypeStr());
        tvSudu.setText(result.getGroundSpeed() + "m/s");
        if (!mIsPluginModule) {
            tvDianya.setText(result.getVoltage() + "v");
        }
        switch (result.getState_HxType()) {
            case 1:
                //显示磁航向
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getCurrentContext(), R.color.font_color_red));
                span = new SpannableString((int) result.getHeading() + "°" + "\n" + "MAG_ANGLE");
                // MAG_ANGLE and RTK_ANGLE are both nine characters long, so length minus 9 colours
                // only the label. For example, heading 45 gives "45°\nMAG_ANGLE", which has length
                // 13, so the coloured range is 4 to 13.
                span.setSpan(colorSpan, span.length() - 9, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHangxiang_Top.setText(span);
                break;
            case 2:
                //显示融合后航向角
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getCurrentContext(), R.color.font_color_green1));
                span = new SpannableString((int) result.getHeading() + "°" + "\n" + "RTK_ANGLE");
                span.setSpan(colorSpan, span.length() - 9, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHangxiang_Top.setText(span);
                break;
            default:
                // Any heading type other than 1 or 2 is shown uncoloured with the NONE label.
                tvHangxiang_Top.setText((int) result.getHeading() + "°" + "\n" + "NONE");
                break;
        }
        //初始化状态
        mImgDroneStatus.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(),
                result.getState_Init()==1?R.mipmap.state_init1:R.mipmap.state_init0));


        //系统状态
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getCurrentContext(), R.color.color_DCDCDC));
        span = new SpannableString("系统状态：" + result.getSystemStateStr());
        // The prefix 系统状态： is five characters, so the range 0 to 4 styles the four characters
        // before the colon. The second span sets them to 11 dp, because true selects dip units.
        span.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(11, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSystemStatus.setText(span);

    }

    /**
     * Main-thread receiver of the state re-posted by the async handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MsgUavState result) {
        showDroneMsg(result);
    }

    /**
     * Synthesized audio data from the speech base class is ignored on this screen.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress, int engineType) {

    }

}
