/*
 * Shows a pre-flight or post-flight checklist for one plane type and submits it once every item is
 * ticked. toActivity stores the launch values in static fields that onCreate, getList and
 * submitData read later, so it must run before the screen starts. onCreate binds the views, init
 * builds the adapter and loading states, and getList then fetches the groups. Child taps toggle
 * items, checkAllStatus decides whether the bottom button is enabled, and clicking that button
 * sends the result through submitData.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.adapter.ExpandLvAdapter_FlyCheck;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.FlyCheckEntity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FlyCheckActivity extends BaseTitleBarActivity {

    @BindView(R.id.expand_lv)
    ExpandableListView mExpandLv;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;

    /**
     * getList clears and refills this same instance that init handed to the adapter, then notifies
     * the adapter. SelectAllListener reads it too, so it must stay package-visible.
     */
    List<FlyCheckEntity> mDataList;
    ExpandLvAdapter_FlyCheck mAdapter;
    private LoadingAndRetryManager mLoadingManager;

    /**
     * Values go into static fields rather than Intent extras, so a later call overwrites them for
     * any instance still open. type picks the title, the list URL and the type value that is
     * submitted.
     */
    public static void toActivity(int type, Context context, String typeId, String num, String coach, String student, String studentId) {
        mType = type;
        mStudentId = studentId;
        mPlaneTypeId = typeId;
        mPlaneNum = num;
        mCoach = coach;
        mStudent = student;
        Intent intent = new Intent(context, FlyCheckActivity.class);
        context.startActivity(intent);
    }

    private static int mType;//0 表示飞前检查  1 表示飞后检查
    private static String mPlaneTypeId;
    private static String mPlaneNum;
    private static String mCoach;
    private static String mStudent;
    private static String mStudentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_lv_with_btn);
        ButterKnife.bind(this);
        // init must run before getList, because it creates mDataList, mAdapter and
        // mLoadingManager, and the request callback uses all three.
        init();

        getList();
    }

    private void getList() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("planeTypeId", mPlaneTypeId);

        // Only planeTypeId is sent. mType 0 selects the before URL, and any other value selects
        // the after URL.
        PostRequest request = OkGo.post(mType == 0 ? ApiConsts.getInstance().flyCheckList_Before() : ApiConsts.getInstance().flyCheckList_After());
        request.upJson(GsonUtils.toString(bodyMap)).execute(new JsonCallback<ResponseBean<ResponseListBean<FlyCheckEntity>>>() {

            @Override
            protected void onSuccessd(ResponseBean<ResponseListBean<FlyCheckEntity>> bodyBean) {
                ResponseListBean<FlyCheckEntity> data = bodyBean.getData();
                // A null payload returns without touching the list or the loading state, so
                // whatever is showing (the loading view on first load) stays.
                if (data == null) return;
                List<FlyCheckEntity> checkEntities = data.getContent();
                // The list is cleared before the content is checked, so an empty reply on a retry
                // also wipes the groups shown earlier.
                mDataList.clear();

                if (checkEntities != null && checkEntities.size() != 0) {
                    mDataList.addAll(checkEntities);
                    mLoadingManager.showContent();
                    // Every group is expanded after loading, and because the group click handler
                    // swallows taps, the groups can't be collapsed afterwards.
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        mExpandLv.expandGroup(i);
                    }
                } else {
                    mLoadingManager.setEmpty(R.string.no_data, R.mipmap.empty_img_1, getCurrentContext());
                    mLoadingManager.showEmpty();
                }
                mAdapter.notifyDataSetChanged();
                // The submit button is shown on both the filled branch and the empty branch.
                mTvBottom.setText(R.string.submit);
                mTvBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Response<ResponseBean<ResponseListBean<FlyCheckEntity>>> response) {
                super.onError(response);
                // The retry view's click listener, set in init, calls getList again.
                mLoadingManager.showRetry();
            }
        });

    }

    private void init() {
        mTitleBar.setTitle(mType == 0 ? R.string.fly_check_before : R.string.fly_check_after);

        ApiConsts.getInstance();
        mLoadingManager = new LoadingAndRetryManager(mExpandLv, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList();
                    }
                });
            }
        });
        mLoadingManager.showLoading();

        mDataList = new ArrayList<>();
        mAdapter = new ExpandLvAdapter_FlyCheck(getCurrentContext(), mDataList);
        mExpandLv.setAdapter(mAdapter);
        mExpandLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//拦截分组点击，使分组保持展开
            }
        });
        mExpandLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped item is toggled, the list is redrawn and the checked items are
                // recounted. Returning false reports the click as unhandled to ExpandableListView.
                FlyCheckEntity.DeteItemsBean itemsBean = mDataList.get(groupPosition).getDeteItems().get(childPosition);
                itemsBean.setChecked(!itemsBean.isChecked());
                mAdapter.notifyDataSetChanged();
                checkAllStatus();
                return false;
            }
        });
    }

    /**
     * These counters are written only by checkAllStatus and are reset on each call.
     */
    private int mCheckedNum;
    private int mCheckedNum_Total;

    /**
     * Enables the bottom button only when every item in every group is checked, and stops at the
     * first unchecked item. Example: groups of 2 and 3 items, all checked, give 5 == 5, so the
     * button is enabled; a single unchecked item disables it at once. Null or empty groups add
     * nothing, so with no items at all 0 == 0 enables it.
     */
    private void checkAllStatus() {
        mCheckedNum = 0;
        mCheckedNum_Total = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            FlyCheckEntity flyCheckEntity = mDataList.get(i);
            List<FlyCheckEntity.DeteItemsBean> beanList = flyCheckEntity.getDeteItems();
            if (beanList != null && beanList.size() > 0) {
                mCheckedNum_Total += beanList.size();
                for (int j = 0; j < beanList.size(); j++) {
                    if (beanList.get(j).isChecked()) {
                        mCheckedNum++;
                    } else {
                        mCheckedNum = 0;
                        mTvBottom.setEnabled(false);
                        return;
                    }
                }
            }
        }
        mTvBottom.setEnabled(mCheckedNum == mCheckedNum_Total);

    }

    @OnClick(R.id.tv_bottom)
    public void onViewClicked() {
        submitData();
    }

    private void submitData() {
        // The body is built from the static launch values: planeType carries mPlaneTypeId and type
        // carries mType.
        HashMap<String, Object> bodyMap = new HashMap<>();

        bodyMap.put("coach", mCoach);
        bodyMap.put("planeNum", mPlaneNum);
        bodyMap.put("planeType", mPlaneTypeId);
        //若mStudent不为空 则提交传进的数据, 否则传当前账号的用户ID
        if (!MTextUtils.getInstance().isEmpty(mStudent)) {
            bodyMap.put("student", mStudent);
            bodyMap.put("userId", mStudentId);
        } else {
            // With no student name given, the id of the logged-in account is submitted as userId.
            bodyMap.put("userId", AccountUtil.getInstance().getUserEnity().getId());
        }
        bodyMap.put("type", mType);

        Log.i("zzz", "submitFlyCheck->body：" + GsonUtils.toString(bodyMap));
        PostRequest request = OkGo.post(ApiConsts.getInstance().submitFlyCheck());
        request.upJson(GsonUtils.toString(bodyMap)).execute(new DialogCallback<ResponseBean>(getCurrentContext()) {

            @Override
            protected void onSuccessd(ResponseBean bodyBean) {
                ToastUtil.showMessage(bodyBean.msg);
                // The event with code 20 goes to the default EventBus before onBackPressed closes
                // the screen.
                EventBus.getDefault().post(new EventMsg<>(20));
                onBackPressed();
            }
        });
    }
}
