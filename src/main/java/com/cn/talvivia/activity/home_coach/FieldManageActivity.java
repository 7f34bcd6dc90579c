/*
 * Shows and edits one field's name and its two points C1 and C2, and saves them to the server.
 * onCreate loads the field with getFieldInfo, and setData fills c1, c2, the name box and mSiteId
 * from the response. The point list mFieldPoints is drawn on the map only when an EventMsg of type
 * 21 arrives. The dot button first checks that a drone is bound, then opens FieldDotActivity for a
 * result, and onActivityResult stores the returned points. checkContent enables saving only when
 * the name is non-empty and both points are valid.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.activity.exam.map.MapBoxControl;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 试验区管理
 */
public class FieldManageActivity extends BaseTitleBarActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.mapView)
    MapView mMapView;
    /**
     * Matched in onActivityResult to pick out the FieldDotActivity result.
     */
    private static final int REQUEST_CODE = 11;
    private MapBoxControl mMapControl;
    private List<LatLng> mFieldPoints;//最外面点集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_manage);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.field_manage);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // MapView.onCreate is forwarded before the other lifecycle calls, and init then attaches
        // the map control to this view.
        mMapView.onCreate(savedInstanceState);
        init();
        getFieldInfo();
    }

    private void init() {
        mMapControl = new MapBoxControl();
        mMapControl.init(this, mMapView);
        // Every name change re-runs checkContent, including the setText call inside setData.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkContent();
            }
        });
    }

    /**
     * 获取信息
     */
    private void getFieldInfo() {
        // Only the success path is handled here; the response goes straight to setData.
        OkGo.<ResponseBean<FieldInfoEnity>>get(ApiConsts.getInstance().filedInfo()).execute(new DialogCallback<ResponseBean
                <FieldInfoEnity>>(getCurrentContext()) {
            @Override
            protected void onSuccessd(ResponseBean<FieldInfoEnity> responseBean) {
                setData(responseBean);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg event) {
        // The points are drawn only for type 21 events, and only when ExamUtils.isValidField
        // accepts the current mFieldPoints.
        if (event.getType() == 21
                && ExamUtils.isValidField(mFieldPoints, null, false)) {
            mMapControl.setLocationList(mFieldPoints);
        }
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
        // Map resources are released before unregistering, and the MapView gets onDestroy to match
        // the onCreate forwarded at startup.
        super.onDestroy();
        mMapView.onDestroy();
        mMapControl.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both fields stay null until setData or a FieldDotActivity result fills them. checkContent
     * keeps saving disabled while ExamUtils.isInvalidLatLng rejects either one.
     */
    private LatLng c1, c2;//C1,C2
    private String mSiteId;//试验区ID

    /**
     * A response without data leaves every field unchanged. Both the first load and the save reply
     * pass through here, so after saving the screen shows what the server sent back.
     */
    private void setData(ResponseBean<FieldInfoEnity> responseBean) {
        FieldInfoEnity data = responseBean.getData();
        if (data == null) {
            return;
        }
        mFieldPoints = data.getPoints();
        // c1 and c2 come first: setText fires checkContent through the watcher.
        c1 = data.getC1();
        c2 = data.getC2();
        etName.setText(MTextUtils.getInstance().getNotNullData(data.getName()));
        // Puts the cursor at the end of the loaded name.
        etName.setSelection(etName.getText().length());
        mSiteId = data.getId();
    }

    @OnClick({R.id.tv_bottom, R.id.tv_dot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom:
                updateSiteInfo();
                break;
            case R.id.tv_dot:
                getDroneInfo();
                break;
        }
    }

    /**
     * 保存试验区信息
     */
    private void updateSiteInfo() {
        // The body sends c1, c2 and the current name as JSON through GsonUtils. id is added only
        // when a field id has been loaded, so before a successful load no id is sent.
        Map<String, Object> body = new HashMap<>();
        body.put("c1", c1);
        body.put("c2", c2);
        if (!MTextUtils.getInstance().isEmpty(mSiteId)) {
            body.put("id", mSiteId);
        }
        body.put("name", etName.getText().toString());
        Log.i("zzz", "updateSiteInfo->body：" + GsonUtils.toString(body));
        OkGo.<ResponseBean<FieldInfoEnity>>post(ApiConsts.getInstance().updateFieldInfo())
                .upJson(GsonUtils.toString(body))
                .execute(new DialogCallback<ResponseBean<FieldInfoEnity>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<FieldInfoEnity> responseBean) {
                        ToastUtil.showMessage(responseBean.msg);
                        setData(responseBean);
                    }

                });
    }

    /**
     * 校验内容
     */
    private void checkContent() {
        // For example, the name "A" with both points accepted enables the save button; clearing
        // the name or losing either point disables it again.
        if (MTextUtils.getInstance().isEmpty(etName.getText().toString())
                || ExamUtils.isInvalidLatLng(c1)
                || ExamUtils.isInvalidLatLng(c2)) {
            tvBottom.setEnabled(false);
        } else {
            tvBottom.setEnabled(true);
        }
    }


    /**
     * 获取无人机信息
     */
    private void getDroneInfo() {
        // A failed request, missing drone data or an empty serial number opens DroneInfoActivity2
        // instead of the dot screen. Otherwise the serial and the current name go to
        // FieldDotActivity under the extra keys it reads in onCreate.
        OkGo.<ResponseBean<DroneInfoEntity>>get(ApiConsts.getInstance().droneInfo()).execute(new
                                                                                                     DialogCallback<ResponseBean<DroneInfoEntity>>(getCurrentContext()) {
                                                                                                         @Override
                                                                                                         protected void onSuccessd(ResponseBean<DroneInfoEntity> response) {
                                                                                                             DroneInfoEntity data = response.data;
                                                                                                             if (data == null || MTextUtils.getInstance().isEmpty(data.getSerialNumber())) {
                                                                                                                 ToastUtil.showMessage(R.string.bind_drone_hint);
                                                                                                                 DroneInfoActivity2.toActivity(getCurrentContext(), null);
                                                                                                                 return;
                                                                                                             }
                                                                                                             // 跳转到打点页面
                                                                                                             Intent intent = new Intent(getCurrentContext(),
                                                                                                                     FieldDotActivity.class);
                                                                                                             Bundle bundle = new Bundle();
                                                                                                             bundle.putString("droneSerialNumber", data
                                                                                                                     .getSerialNumber());
                                                                                                             bundle.putString("fieldName", etName.getText().toString());
                                                                                                             intent.putExtras(bundle);
                                                                                                             startActivityForResult(intent, REQUEST_CODE);
                                                                                                         }

                                                                                                         @Override
                                                                                                         public void onError(Response<ResponseBean<DroneInfoEntity>> response) {
                                                                                                             super.onError(response);
                                                                                                             DroneInfoActivity2.toActivity(getCurrentContext(), null);

                                                                                                         }
                                                                                                     });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_CODE result with RESULT_OK replaces c1 and c2, so a cancelled dot screen
        // keeps the earlier points. The new points are not sent to the server until save is
        // tapped.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    c1 = bundle.getParcelable("c1_latlng");//真实经纬度
                    c2 = bundle.getParcelable("c2_latlng");//真实经纬度
                    checkContent();
                }
                break;
        }
    }
}
