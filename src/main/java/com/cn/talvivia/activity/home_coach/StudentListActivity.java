/*
 * Shows the students of one class as a pull-to-refresh list and returns the tapped student to an
 * earlier screen through a sticky EventBus message. toActivity stores the class id and mode in
 * static fields before launching, so they must be set before onCreate runs. onCreate builds the
 * loading manager, adapter and refresh listener in initAdapter. onStart, the retry view and a
 * swipe all call getList, which fetches students by classId, replaces the contents of the shared
 * mDataList and then notifies the adapter.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.PraticeStudentEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 学生列表
 */
public class StudentListActivity extends BaseTitleBarActivity {
    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    private LoadingAndRetryManager mLoadingManager;
    private List<PraticeStudentEnity> mDataList;
    private BaseQuickAdapter mAdapter;
    /**
     * Static, so the value written by toActivity is read by the next instance created. An empty
     * value makes getList return without a request, and the loading view set in initAdapter stays
     * on screen.
     */
    private static String mId;
    // 1: 点击后发送事件 11，2: 点击后发送事件 5
    private static int mType;

    /**
     * Sets the static id and mode before starting the activity. With a type other than 1 or 2,
     * taps on the list do nothing.
     */
    public static void toActivity(Context context,String orgId,int type){
        mId = orgId;
        mType = type;
        context.startActivity(new Intent(context,StudentListActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyleview);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.student_list);
        initAdapter();

    }

    @Override
    protected void onStart() {
        // Loads again on every start, so returning to this screen from another one refreshes the
        // list.
        super.onStart();
        getList();
    }

    /**
     * 学生列表
     */
    private void getList() {
        if (MTextUtils.getInstance().isEmpty(mId))return;
        OkGo.<ResponseBean<ResponseListBean<PraticeStudentEnity>>>get(ApiConsts.getInstance().studentList())
                .params("classId", mId)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<PraticeStudentEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<PraticeStudentEnity>> bean) {
                        // Stops the swipe spinner first so that it clears even when the data is
                        // null and the method returns early.
                        mSwipLayout.setRefreshing(false);
                        ResponseListBean<PraticeStudentEnity> data = bean.getData();
                        if (data==null)return;
                        List<PraticeStudentEnity> content = data.getContent();
                        // Clears the list before branching so that an empty response also removes
                        // students shown earlier. Both branches share the single notify at the
                        // end.
                        mDataList.clear();
                        if (content == null || content.size() == 0) {
                            mLoadingManager.setEmpty(R.string.no_data_student,R.mipmap.empty_img_2,getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {
                            mDataList.addAll(content);
                            mLoadingManager.showContent();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<PraticeStudentEnity>>> response) {
                        super.onError(response);
                        // Shows the retry view, whose click listener set in initAdapter calls
                        // getList again.
                        mLoadingManager.showRetry();
                        mSwipLayout.setRefreshing(false);
                    }
                });

    }

    private void initAdapter() {
        // The adapter is built on this same list object, so getList must clear and refill it
        // rather than assign a new list.
        mDataList = new ArrayList<>();
        // 加载框和重试
        mLoadingManager = new LoadingAndRetryManager(mRecyView, new OnLoadingAndRetryListener() {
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
        // Loading stays visible until the first response switches the view to content, empty or
        // retry.
        mLoadingManager.showLoading();
        mAdapter = new BaseQuickAdapter<PraticeStudentEnity, BaseViewHolder>(R.layout.item_student, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PraticeStudentEnity item) {
                if (item == null) return;
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(item.getRealName()));
                Picassoo.loadAvatar(getCurrentContext(), item.getAvatar(), helper.getView(R.id.img));
            }
        };
        // The recycler's own refresh and load-more are off. Pull-to-refresh comes from the
        // surrounding SwipeRefreshLayout, and the whole list arrives in one request.
        mRecyView.setLoadMore(false);
        mRecyView.setRefresh(false);
        mRecyView.setAdapter(mAdapter);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDataList directly because the adapter was built on that
                // list.
                PraticeStudentEnity p = mDataList.get(position);
                if (p==null)return;
                if (mType==1){
                    EventMsg<PraticeStudentEnity> msg = new EventMsg<>(11);
                    msg.setData(p);
                    // Posted sticky so that a subscriber which registers later still receives the
                    // student. The activity then closes.
                    EventBus.getDefault().postSticky(msg);
                    finish();
                }else if (mType==2){
                    EventMsg<PraticeStudentEnity> msg = new EventMsg<>(5);
                    msg.setData(p);
                    EventBus.getDefault().postSticky(msg);
                    finish();
                }
            }
        });

    }
}
