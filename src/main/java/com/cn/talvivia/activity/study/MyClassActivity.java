/*
 * Shows a list of classes, each expandable into its courses, fetched from the mineClassInfo
 * endpoint. onCreate binds the views, then initAdapter sets the title, the adapter over mDataList
 * and a LoadingAndRetryManager wrapping the list, and then getList sends the request. The response
 * callback refills mDataList, switches the manager between its empty, content and retry views, and
 * notifies the adapter. Tapping the retry view calls getList again. Tapping a course row opens
 * CourseHomeActivity with that course's id and name.
 */
package com.cn.talvivia.activity.study;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseHomeActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.adapter.ExpandLvAdapter_Class;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.MineClassEnity;
import com.cn.talvivia.widgets.MExpandListView;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述
 * 我的班级
 */

public class MyClassActivity extends BaseTitleBarActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it must be bound before initAdapter uses it.
     */
    @BindView(R.id.expand_lv)
    MExpandListView mExpandLv;

    /**
     * Handed to the adapter when the adapter is built; getList refills this same instance and
     * never reassigns it after initAdapter.
     */
    private List<MineClassEnity> mDataList;
    private ExpandLvAdapter_Class mAdapter;
    private LoadingAndRetryManager mLoadingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_lv_with_btn);
        // Binding must come before initAdapter, and initAdapter before getList, because getList
        // calls mLoadingManager and initAdapter needs mExpandLv.
        ButterKnife.bind(this);

        initAdapter();
        getList();
    }

    private void getList() {

        mLoadingManager.showLoading();

        OkGo.get(ApiConsts.getInstance().mineClassInfo())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<MineClassEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<MineClassEnity>> data) {

                        ResponseListBean<MineClassEnity> responseListBean = data.getData();

                        // Clearing first means a retry or reload replaces the old groups instead
                        // of appending to them.
                        mDataList.clear();

                        // A null payload counts as no classes and shows the empty view.
                        List<MineClassEnity> content = responseListBean == null ? null : responseListBean.getContent();
                        if (content == null || content.size() == 0) {

                            mLoadingManager.setEmpty(R.string.no_data_class, R.mipmap.empty_img_2, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {

                            mDataList.addAll(content);
                            mLoadingManager.showContent();

                            // Each group is expanded after the data is added, so every class opens
                            // with its courses listed.
                            for (int i = 0; i < mDataList.size(); i++) {
                                mExpandLv.expandGroup(i);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<MineClassEnity>>> response) {
                        super.onError(response);
                        // Shows the retry view; its click handler, set in initAdapter, runs
                        // getList again.
                        mLoadingManager.showRetry();
                    }
                });

    }

    private void initAdapter() {
        mTitleBar.setTitle(R.string.mine_class);

        mDataList = new ArrayList<>();
        mAdapter = new ExpandLvAdapter_Class(getCurrentContext(), mDataList);
        mExpandLv.setAdapter(mAdapter);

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

        mExpandLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                // groupPosition is used directly as an index into mDataList, and childPosition as
                // an index into that class's course list.
                MineClassEnity classEnity = mDataList.get(groupPosition);
                MineClassEnity.CourseListBean listBean = classEnity.getCourseList().get(childPosition);
                CourseHomeActivity.toActivity(listBean.getId(), listBean.getName(), getCurrentContext());

                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
    }
}
