/*
 * Shows one course item's flight-operation scores: a header with the average, highest and lowest
 * score sits above a paged list of flights, and tapping a row opens that flight's track screen.
 * toActivity stores the item id and names in static fields, which onCreate reads later. onCreate
 * binds the views, then initAdapter builds the title bar, loading manager, adapter and header, and
 * only then does getData request page mPageIndex. Pull-to-refresh and retry reset mPageIndex to 0,
 * and load more increments it. On success the list is replaced on page 0 and appended on later
 * pages.
 */
package com.cn.talvivia.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.FlyTracksActivity2;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.FlyRecordEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 成绩记录-飞行操作
 */
public class FlyRecordActivity extends BaseTitleBarActivity implements LFRecyclerView.LFRecyclerViewListener {

    private BaseQuickAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so the list is only cleared or appended in
     * place and never reassigned; notifyDataSetChanged follows each change.
     */
    private List<FlyRecordEnity.ScoreListBean.ContentBean> mDataList;
    private LoadingAndRetryManager mLoadingManager;
    /**
     * These header score views are found in initAdapter and filled on each successful load, so
     * they must exist before getData's callback runs.
     */
    private TextView mTvMax;
    private TextView mTvMin;
    private TextView mTvAvg;

    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;

    /**
     * Zero-based page sent as the page parameter; 0 makes a successful load replace the rows
     * instead of appending to them.
     */
    private int mPageIndex = 0;
    /**
     * Static so toActivity can set it before the activity exists; each instance reads the values
     * from the latest toActivity call, not from its own intent.
     */
    private static String mId;
    private static String mChapterName;
    private static String mCourseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyleview);
        // Fills mRecyView and mSwipLayout, which initAdapter uses right after.
        ButterKnife.bind(this);
        // initAdapter must come before getData because the callback uses the header views, adapter
        // and loading manager that it creates.
        initAdapter();
        getData();
    }

    public static void toActivity(Context context, String id,String chapterName,String courseName) {
        mId = id;
        mChapterName = chapterName;
        mCourseName = courseName;
        // No extras go on the intent; the new activity relies on the static fields set just above.
        Intent intent = new Intent(context, FlyRecordActivity.class);
        context.startActivity(intent);
    }

    private void getData() {
        // Example: with mId "42", the request goes to courseDetail_Item() followed by "42/scores",
        // with page=0 and size=15 on the first load.
        String url = ApiConsts.getInstance().courseDetail_Item() + mId + "/scores";
        OkGo.<ResponseBean<FlyRecordEnity>>get(url)
                .params("page", mPageIndex).params("size", 15)
                .execute(new JsonCallback<ResponseBean<FlyRecordEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<FlyRecordEnity> bean) {
                        // Stopped before the null check, so the spinners end even when data is
                        // null and the method returns early.
                        mSwipLayout.setRefreshing(false);
                        mRecyView.stopLoadMore();
                        FlyRecordEnity data = bean.getData();
                        if (data == null) return;
                        //分数
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getCurrentContext(), R.color.color_AAA));
                        // With dip set to true, 14 means 14 density-independent pixels.
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                        SpannableString avgText = new SpannableString("平均分  "+String.valueOf(data.getAvgScore()));
                        // Indices 0 to 4 cover the three-character label and the first of its two
                        // spaces, so only the label is greyed and shrunk and the score keeps the
                        // TextView's own style; the same two span objects serve all three texts.
                        avgText.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        avgText.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvAvg.setText(avgText);

                        SpannableString maxText = new SpannableString("最高分  "+String.valueOf(data.getMaxScore()));
                        maxText.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        maxText.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvMax.setText(maxText);

                        SpannableString minText = new SpannableString("最低分  "+String.valueOf(data.getMinScore()));
                        minText.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        minText.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvMin.setText(minText);

                        //成绩列表
                        FlyRecordEnity.ScoreListBean scoreListBean = data.getScoreList();
                        if (scoreListBean != null) {
                            //设置是否有加载更多
                            mRecyView.setLoadMore(!scoreListBean.isLast());
                            List<FlyRecordEnity.ScoreListBean.ContentBean> content = scoreListBean.getContent();
                            // Only an empty first page shows the empty view; an empty later page
                            // keeps the rows already loaded.
                            if (mPageIndex == 0 && (content == null || content.size() == 0)) {
                                mLoadingManager.setEmpty(R.string.no_data_record, R.mipmap.empty_img_1, getCurrentContext());
                                mLoadingManager.showEmpty();
                            } else {
                                // Page 0 comes from the first load, pull-to-refresh or retry, so
                                // old rows are dropped before the new page is added.
                                if (mPageIndex == 0) mDataList.clear();
                                if (content != null) mDataList.addAll(content);
                                mLoadingManager.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A missing score list is shown as empty on any page, and paging
                            // stops.
                            mRecyView.setLoadMore(false);
                            mLoadingManager.setEmpty(R.string.no_data_record, R.mipmap.empty_img_1, getCurrentContext());
                            mLoadingManager.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<FlyRecordEnity>> response) {
                        super.onError(response);
                        mSwipLayout.setRefreshing(false);
                        mLoadingManager.showRetry();
                    }
                });
    }

    private void initAdapter() {
        // When MTextUtils.isEmpty reports no course name, a fixed title is shown; otherwise the
        // course name is followed by the detail suffix.
        mTitleBar.setTitle(MTextUtils.isEmpty(mCourseName) ? "实操详情" : (mCourseName + "详情"));
        mTitleBar.setRightText(R.string.operation_introduct, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperationIntroductActivity.toActivity(getCurrentContext(),mId);
            }
        });
        // Wraps mRecyView to switch between loading, empty, retry and content views; it shows
        // loading until the first response arrives.
        mLoadingManager = new LoadingAndRetryManager(mRecyView, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPageIndex = 0;
                        getData();
                    }
                });
            }
        });
        mLoadingManager.showLoading();

        mDataList = new ArrayList<>();
        // The list's own pull-refresh is off and its onRefresh callback is empty; pull-to-refresh
        // comes from the SwipeRefreshLayout listener below.
        mRecyView.setRefresh(false);
        mRecyView.setLoadMore(true);
        mRecyView.setLFRecyclerViewListener(this);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                getData();
            }
        });
        mAdapter = new BaseQuickAdapter<FlyRecordEnity.ScoreListBean.ContentBean, BaseViewHolder>(R.layout.item_fly_record, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, FlyRecordEnity.ScoreListBean.ContentBean item) {
                if (item == null) return;
                // Each row shows the score, coach name, field name and drone serial number, then
                // the start time and duration; a missing coach, field or drone leaves only its
                // label.
                helper.setText(R.id.tv_score, item.getScore() + "分");
                FlyRecordEnity.ScoreListBean.ContentBean.CoachBean coach = item.getCoach();
                if (coach != null) {
                    helper.setText(R.id.tv_name, "教练：" + MTextUtils.getInstance().getNotNullData(coach.getName()));
                } else {
                    helper.setText(R.id.tv_name, "教练：");
                }
                FlyRecordEnity.ScoreListBean.ContentBean.FieldBean field = item.getField();
                if (field != null) {
                    helper.setText(R.id.tv_field, "场地：" + MTextUtils.getInstance().getNotNullData(field.getName()));
                } else {
                    helper.setText(R.id.tv_field, "场地：");
                }
                FlyRecordEnity.ScoreListBean.ContentBean.UavBean uav = item.getUav();
                if (uav != null) {
                    helper.setText(R.id.tv_drone, "飞机：" + MTextUtils.getInstance().getNotNullData(uav.getSerialNumber()));
                } else {
                    helper.setText(R.id.tv_drone, "飞机：");
                }
                helper.setText(R.id.tv_time, TimeUtil.getInstance().stamp2DataStr4(item.getFlyStartTime()));
                helper.setText(R.id.tv_duration, TimeUtil.getInstance().time2Str_Sec(item.getFlyDuration()));
            }
        };
        mRecyView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is reduced by one before indexing mDataList, so position 1
                // opens the first loaded record.
                FlyRecordEnity.ScoreListBean.ContentBean contentBean = mDataList.get(position - 1);
                if (contentBean == null) return;
                FlyTracksActivity2.toActivity(getCurrentContext(),contentBean.getId());
            }
        });
        //头
        View headView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.header_socre_record, null);
        TextView tvTitle = headView.findViewById(R.id.tv_title);
        tvTitle.setText(MTextUtils.getInstance().getNotNullData(mChapterName));
        tvTitle.setVisibility(View.VISIBLE);

        mTvMax = headView.findViewById(R.id.tv_max);
        mTvMin = headView.findViewById(R.id.tv_min);
        mTvAvg = headView.findViewById(R.id.tv_avg);

        mRecyView.setHeaderView(headView);
    }

    /**
     * Left empty because setRefresh(false) turns off the list's pull-refresh; SwipeRefreshLayout
     * drives reloading instead.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The next page's success then appends its rows, since mPageIndex is above 0.
        mPageIndex++;
        getData();
    }
}
