/*
 * Lets the user record two map positions, C1 and C2, from live drone location updates and hand
 * them back to the screen that opened it. onCreate reads the drone serial number and field name
 * from the launching intent, sets up the map and opens the Netty connection. Once an IntEvent
 * reports a successful connection, it asks MobileClient for that drone's state, and each
 * IntAsyncEvent then replaces mCurrentPosition, the coordinate label and the map marker. Tapping
 * the C1 or C2 row copies mCurrentPosition into latLngs and clears it, and submit returns both
 * points with RESULT_OK.
 */
package com.cn.talvivia.activity.home_coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.activity.exam.map.MapBoxControl;
import com.cn.talvivia.activity.exam.socket.IntAsyncEvent;
import com.cn.talvivia.activity.exam.socket.IntEvent;
import com.cn.talvivia.activity.exam.socket.MobileClient;
import com.cn.talvivia.activity.exam.socket.NettyClient;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教练打点试验区
 */
public class FieldDotActivity extends BaseActivity {
    private static final String TAG = "==FieldDotActivity";
    @BindView(R.id.m_map_view)
    MapView mMapView;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_latlng)
    TextView mTvLatlng;
    @BindView(R.id.tv_c1)
    TextView mTvC1;
    @BindView(R.id.tv_bottom)
    TextView mTvSubmit;
    @BindView(R.id.tv_c2)
    TextView mTvC2;

    private String mDroneSerialNumber;
    private MapBoxControl mMapControl;
    private LatLng mCurrentPosition;//当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView, because Android
        // requires requestWindowFeature to be called before any content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_field_dot);
        // The guard avoids a second register call, which EventBus rejects with an exception; from
        // here both receiveData methods start receiving events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        // Without extras mDroneSerialNumber stays null, and that null is later passed to
        // MobileClient.getUavState. With extras a missing serial becomes "" and a missing name
        // falls back to the collect_points string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDroneSerialNumber = bundle.getString("droneSerialNumber", "");
            mTvName.setText(bundle.getString("fieldName", getString(R.string.collect_points)));
        }
        mMapControl = new MapBoxControl();
        mMapControl.init(this, mMapView);
        // The map control is created before connecting because location events write to it.
        connectNetty();
    }


    /**
     * Slot 0 holds C1 and slot 1 holds C2. Both start null, so submit returns early until both
     * rows have been tapped with a position available.
     */
    private LatLng[] latLngs = new LatLng[2];

    /**
     * Runs after each C1 or C2 capture. It enables the submit text and colours it blue only when
     * neither stored point is rejected by ExamUtils.isInvalidLatLng; otherwise it disables the
     * text and greys it.
     */
    private void checkLatlng() {
        if (ExamUtils.isInvalidLatLng(latLngs[0]) || ExamUtils.isInvalidLatLng(latLngs[1])) {
            mTvSubmit.setEnabled(false);
            mTvSubmit.setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.color_666));
        } else {
            mTvSubmit.setEnabled(true);
            mTvSubmit.setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.blue));
        }
    }

    /**
     * 连接服务器
     */
    private void connectNetty() {
        // The reconnect count is set to 10 before every connect. The failure branch of the
        // IntEvent handler calls this method again, so each failure starts a new attempt.
        NettyClient.getInstance().setReconnectNum(10);
        NettyClient.getInstance().connectInIo(ApiConsts.getInstance().NETTY_HOST, ApiConsts.getInstance().NETTY_PORT);
    }

    @OnClick({R.id.img_back, R.id.layout_c1, R.id.layout_c2, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.layout_c1:
                //C1
                if (mCurrentPosition == null) {
                    ToastUtil.showMessage(R.string.dot_tip);
                    return;
                }
                // Clearing mCurrentPosition after the copy means the other row needs a new
                // location event before it can be set. A tap before that only shows the dot_tip
                // message.
                latLngs[0] = mCurrentPosition;
                String c1 = getString(R.string.latlng_info);
                // latlng_info receives latitude and longitude as strings; a fix of 30.5, 114.3
                // passes "30.5" and "114.3" as its two arguments.
                c1 = String.format(c1, String.valueOf(latLngs[0].getLatitude()),
                        String.valueOf(latLngs[0].getLongitude()));
                mTvC1.setText(c1);
                mCurrentPosition = null;
                checkLatlng();
                break;
            case R.id.layout_c2:
                //C2
                if (mCurrentPosition == null) {
                    ToastUtil.showMessage(R.string.dot_tip);
                    return;
                }
                latLngs[1] = mCurrentPosition;
                String c2 = getString(R.string.latlng_info);
                c2 = String.format(c2, String.valueOf(latLngs[1].getLatitude()),
                        String.valueOf(latLngs[1].getLongitude()));
                mTvC2.setText(c2);
                mCurrentPosition = null;
                checkLatlng();
                break;
            case R.id.tv_bottom:
                //提交
                if (latLngs == null || latLngs.length != 2) {
                    return;
                }
                if (latLngs[0] == null || latLngs[1] == null) {
                    return;
                }
                // Two equal points are refused with dot_tip2, because a new fix can repeat the
                // previous coordinates.
                if (latLngs[0].equals(latLngs[1])) {
                    ToastUtil.showMessage(R.string.dot_tip2);
                    return;
                }
                // The caller reads this result in onActivityResult under the keys c1_latlng and
                // c2_latlng.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("c1_latlng", latLngs[0]);
                bundle.putParcelable("c2_latlng", latLngs[1]);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to the MapView, which the Mapbox MapView needs in
        // order to manage its rendering and resources.
        mMapView.onStart();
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
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On every exit from this screen, event delivery stops, the Netty connection opened in
        // onCreate is closed, and the map control and view are released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NettyClient.getInstance().disconnect();
        mMapControl.onDestroy();
        mMapView.onDestroy();
    }


    /**
     * 有人机无人机定位
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(IntAsyncEvent event) {
        // Precondition: the event data is a MsgUavState. Every update replaces mCurrentPosition,
        // so a tap captures only the latest fix, and the label, marker and zoom follow it.
        MsgUavState info = (MsgUavState) event.getData();
        mCurrentPosition = new LatLng(info.getLat(), info.getLon());
        mTvLatlng.setText(mCurrentPosition.getLatitude() + "　|　" + mCurrentPosition.getLongitude());
        mMapControl.addDronePoint(mCurrentPosition);
        mMapControl.zoomMapTo19(mCurrentPosition);
    }

    /**
     * netty事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(IntEvent event) {
        TLog.i(TAG, "event.toString()： " + event.toString());
        // Only codes 1 to 4 are handled; any other code is just logged by the line above.
        switch (event.getEvent()) {
            case 2:
                //连接成功
                TLog.e(TAG, "-----------CONNECT_FAILCONNECT_SUCCESS ");
                hideLoading();
                ToastUtil.showMessage("服务器连接成功");
                MobileClient.getUavState(mDroneSerialNumber);
                break;
            case 1:
                //连接失败--重连
                TLog.e(TAG, "-----------CONNECT_FAIL ");
                showLoading();
                // The client is marked disconnected before connectNetty runs again, and the
                // loading indicator stays up until a later event hides it.
                NettyClient.getInstance().setConnectStatus(false);
                connectNetty();
                break;
            case 4:
                //连接失败--继续显示界面接口  无人机连接状失败状态
                hideLoading();
                MsgConnectState uavState = (MsgConnectState) event.getData();
                // Both drone states are only logged; in either case the loading indicator has
                // already been hidden.
                if (uavState.getState() == 0) {
                    //无人机掉线
                    TLog.e(TAG, "-----------CONNECT_FAIL无人机掉线 ");
                } else {
                    //无人机已连接
                    TLog.e(TAG, "-----------CONNECT_FAIL无人机已连接 ");
                }
                break;
            case 3:
                //连接成功--继续显示界面接口
                hideLoading();
                break;
        }

    }

}
