/*
 * Shows a drone's serial, model, data usage, firmware, owning coach, flight count, online time,
 * SIM, RTK and hotspot details, and binds a scanned drone to the account. The entity passed to
 * newInstance is drawn when the view is created. A sticky EventMsg2 of type 17 supplies a serial
 * number, which bindDrone posts with confirm set to false. A sticky EventMsg of type
 * JsonCallback.CODE_CONFIRM opens a dialog that resends the same serial with confirm set to true.
 * Each successful bind reloads the drone info, redraws it and republishes it as a sticky event of
 * type 18.
 */
package com.cn.talvivia.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home_coach.ChooseFlyCheckActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xys.libzxing.zxing.utils.EventMsg2;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DroneInfoFragment_BaseInfo extends BaseFragment {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_remain)
    TextView tvRemain;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_coach)
    TextView tvCoach;
    @BindView(R.id.tv_fly_number_count)
    TextView tvFlyNumberCount;
    @BindView(R.id.tv_time_online)
    TextView tvTimeOnline;
    @BindView(R.id.tv_icc_id)
    TextView tvIccId;
    @BindView(R.id.tv_sim)
    TextView tvSim;
    @BindView(R.id.tv_flow)
    TextView tvFlow;
    @BindView(R.id.tv_number_rtk)
    TextView tvNumberRtk;
    @BindView(R.id.tv_type_rtk)
    TextView tvTypeRtk;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    Unbinder unbinder;

    /**
     * The entity read in onCreate, replaced by the one getDroneInfo loads, so a recreated view
     * shows the latest data.
     */
    private DroneInfoEntity mEnity;
    /**
     * These three are copied from the last drawn entity in setData and handed to the fly-check
     * screen on click; they stay null until an entity is drawn.
     */
    private String mPlaneTypeId;
    private String mPlaneNum;
    private String mSerialNumber;
    private String mOwnCoach;

    public DroneInfoFragment_BaseInfo() {
    }

    /**
     * The entity travels as a Parcelable under the key "data", so it is still available when the
     * fragment is recreated from its arguments.
     */
    public static DroneInfoFragment_BaseInfo newInstance(DroneInfoEntity enity) {
        final Bundle args = new Bundle();
        args.putParcelable("data", enity);
        DroneInfoFragment_BaseInfo fragment = new DroneInfoFragment_BaseInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance rather than the empty constructor.
        mEnity = getArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_drone_info, null);
        unbinder = ButterKnife.bind(this, view);
        // The fragment registers here but unregisters only in onDestroy, so this guard keeps a
        // recreated view from registering the same fragment again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A null entity leaves the views as inflated.
        setData(mEnity);
        return view;
    }


    private void showFlyCheckButton() {
        tvBottom.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg msg) {
        // The event's text becomes the dialog body. The confirm button reuses mSerialNumber, so
        // the dialog sends a request only after a type 17 event has stored a serial.
        if (msg.getType() == JsonCallback.CODE_CONFIRM) {
            showConfirmDialog(msg.getData().toString());
            // Clears every sticky event on the default bus, not only this one, so the same message
            // is not delivered again when the fragment next registers.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg2 msg) {
        if (msg.getType() == 17) {
            // The serial is stored before the call so a later confirm dialog can resend the same
            // value.
            mSerialNumber = msg.getData().toString();
            bindDrone(mSerialNumber, false);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    private void showConfirmDialog(String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.tip)
                .setMessage(msg)
                .setPositiveButton(getContext().getString(R.string.bind_drone),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bindDrone(mSerialNumber, true);
                            }
                        })
                .setNegativeButton(getContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .create()
                .show();
    }

    private void bindDrone(String serialNumber, boolean isConfirmUnbind) {
        // An empty serial sends no request.
        if (MTextUtils.getInstance().isEmpty(serialNumber)) return;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("confirm", isConfirmUnbind);
        bodyMap.put("serialNumber", serialNumber);

        OkGo.<ResponseBean>post(ApiConsts.getInstance().bind())
                .upJson(GsonUtils.toString(bodyMap))
                .execute(new DialogCallback<ResponseBean>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean responseBean) {
                        ToastUtil.showMessage(responseBean.msg);
                        // Reloads from the server instead of patching the current entity, so the
                        // screen shows whatever the bind changed.
                        getDroneInfo();
                    }
                });
    }

    private void getDroneInfo() {
        OkGo.<ResponseBean<DroneInfoEntity>>get(ApiConsts.getInstance().droneInfo())
                .execute(new DialogCallback<ResponseBean<DroneInfoEntity>>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<DroneInfoEntity> bean) {
                        DroneInfoEntity enity = bean.data;
                        mEnity = enity;
                        setData(enity);
                        // Republishing as a sticky type 18 message lets subscribers that register
                        // later still receive the newest entity.
                        EventBus.getDefault().postSticky(new EventMsg<>(18, enity));
                    }

                    @Override
                    public void onError(Response<ResponseBean<DroneInfoEntity>> response) {
                        super.onError(response);
                        // setData returns at once on null, so a failed load keeps the previously
                        // drawn values on screen.
                        setData(null);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView keeps the fragment subscribed while its
        // view is torn down and rebuilt.
        EventBus.getDefault().unregister(this);
    }


    private void setData(DroneInfoEntity enity) {
        if (null == enity) return;
        // The button is made visible here, so the fly-check entry appears once an entity has been
        // drawn.
        showFlyCheckButton();
        mPlaneTypeId = enity.getModelId();
        mPlaneNum = enity.getSerialNumber();
        mOwnCoach= enity.getOwnerName();
        tvNumber.setText(getString(R.string.serial_number2) + MTextUtils.getInstance().getNotNullData(enity.getSerialNumber()));
        tvType.setText(getString(R.string.type) + MTextUtils.getInstance().getNotNullData(enity.getModel()));
        // With a plan total of zero or below, a fixed label is shown. Otherwise the usage is
        // divided by 1024 twice before it is subtracted, so a total of 100 and a usage of 10485760
        // give 100 - 10 = 90, shown with " M" appended.
        tvRemain.setText(enity.getTotal() <= 0.0f ? getString(R.string.remain_package) :
                (Float.parseFloat(String.valueOf(enity.getTotal() - enity.getCtdDataUsage() / 1024f / 1024f)) + " M"));
        tvVersion.setText(getString(R.string.version_fk) + MTextUtils.getInstance().getNotNullData(enity.getFcVersionH()));

        tvCoach.setText(getString(R.string.bind_coach) + MTextUtils.getInstance().getNotNullData(enity.getOwnerName()));
        tvFlyNumberCount.setText(getString(R.string.fly_count) + enity.getSumFlyTimes());

        tvTimeOnline.setText(getString(R.string.online_time) + TimeUtil.getInstance().computingTime(enity.getSumOnLineDuration()));

        tvIccId.setText(getString(R.string.icc_id) + MTextUtils.getInstance().getNotNullData(enity.getIccid()));
        tvSim.setText(getString(R.string.sim_status) + MTextUtils.getInstance().getNotNullData(enity.getStatus()));
        // Unlike the remaining figure above, the plan line shows the raw total even when it is
        // zero or below.
        tvFlow.setText(getString(R.string.data_plan) + enity.getTotal() + " M");

        tvNumberRtk.setText(getString(R.string.serial_number2) + MTextUtils.getInstance().getNotNullData(enity.getCmId()));
        tvTypeRtk.setText(getString(R.string.version_firmware) + MTextUtils.getInstance().getNotNullData(enity.getCmVersionH()));
        tvAccount.setText(getString(R.string.hot_account) + MTextUtils.getInstance().getNotNullData(enity.getSsid()));
        tvPwd.setText(getString(R.string.hot_pwd) + MTextUtils.getInstance().getNotNullData(enity.getWifiPassword()));
    }


    @OnClick(R.id.tv_bottom)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_bottom) {
            // Passes the model id, serial and owner name stored by the last setData; they are null
            // until an entity has been drawn.
            ChooseFlyCheckActivity.toActivity(getContext(),mPlaneTypeId,mPlaneNum,mOwnCoach);
        }
    }
}
