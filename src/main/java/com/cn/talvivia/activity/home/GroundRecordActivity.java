/*
 * Shows a course item's test scores: a header with the average, highest and lowest score sits
 * above a paged list where each row has a number, the score and a bar whose length follows the
 * score. toActivity stores the item id and names in static fields that onCreate reads later.
 * initAdapter sets up the views before getData requests page mPageIndex, with page 0 replacing the
 * rows and later pages appending. On failure both spinners stop, and a later page index is stepped
 * back so the next load more asks for the same page again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.GroundRecordEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 成绩记录
 */
public class GroundRecordActivity extends BaseTitleBarActivity implements LFRecyclerView.LFRecyclerViewListener {

    private BaseQuickAdapter mAdapter;
    /**
     * The adapter holds this list object itself, so it is only cleared or appended in place.
     */
    private List<GroundRecordEnity.ScoreListBean.ContentBean> mDataList;
    private LoadingAndRetryManager mLoadingManager;
    private TextView mTvMax;
    private TextView mTvMin;
    private TextView mTvAvg;
    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;

    /**
     * Zero-based page index: pull-to-refresh and retry reset it to 0, and onLoadMore increments
     * it.
     */
    private int mPageIndex = 0;
    /**
     * Static so the values set in toActivity reach the activity; the latest toActivity call
     * decides what every instance shows.
     */
    private static String mId;
    private static String mCourseName;
    private static String mChapterName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyleview);
        // Must follow setContentView so that the bound views exist when initAdapter uses them.
        ButterKnife.bind(this);
        initAdapter();
        getData();
    }

    /**
     * The arguments are id, course name, chapter name, which differs from
     * FlyRecordActivity.toActivity, where the chapter comes before the course.
     */
    public static void toActivity(Context context, String id,String courseName,String chapterName) {
        mId = id;
        mCourseName = courseName;
        mChapterName = chapterName;
        Intent intent = new Intent(context, GroundRecordActivity.class);
        context.startActivity(intent);
    }

    private void getData() {
        // Same endpoint pattern as the flight records: the item id plus "/scores", fetched 15 rows
        // per page.
        String url = ApiConsts.getInstance().courseDetail_Item() + mId + "/scores";
        OkGo.<ResponseBean<GroundRecordEnity>>get(url)
                .params("page", mPageIndex)
                .params("size", 15)
                .execute(new JsonCallback<ResponseBean<GroundRecordEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<GroundRecordEnity> bean) {
                        // Stopped before the null check so the spinners also end when data is
                        // null.
                        mSwipLayout.setRefreshing(false);
                        mRecyView.stopLoadMore();
                        GroundRecordEnity data = bean.getData();
                        if (data == null) return;

                        //分数
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getCurrentContext(), R.color.color_AAA));
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                        SpannableString avgText = new SpannableString("平均分  "+String.valueOf(data.getAvgScore()));
                        // The span over indices 0 to 4 greys and shrinks the three-character label
                        // and one space, leaving the score in the view's default style.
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
                        GroundRecordEnity.ScoreListBean scoreListBean = data.getScoreList();
                        if (scoreListBean != null) {
                            // Paging stays on only while the server reports this is not the last
                            // page.
                            mRecyView.setLoadMore(!scoreListBean.isLast());
                            List<GroundRecordEnity.ScoreListBean.ContentBean> content = scoreListBean.getContent();
                            // Only an empty first page shows the empty view; an empty later page
                            // keeps the rows already loaded.
                            if (mPageIndex == 0 && (content == null || content.size() == 0)) {
                                mLoadingManager.setEmpty(R.string.no_data_record, R.mipmap.empty_img_1, getCurrentContext());
                                mLoadingManager.showEmpty();
                            } else {
                                // A fresh first page drops old rows, so a refresh never duplicates
                                // entries.
                                if (mPageIndex == 0) mDataList.clear();
                                if (content != null) mDataList.addAll(content);
                                mLoadingManager.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Without a score list, paging stops and the empty view is shown,
                            // whatever page was asked for.
                            mRecyView.setLoadMore(false);
                            mLoadingManager.setEmpty(R.string.no_data_record, R.mipmap.empty_img_1, getCurrentContext());
                            mLoadingManager.showEmpty();
                        }
                    }
                    @Override
                    public void onError(Response<ResponseBean<GroundRecordEnity>> response) {
                        // Only the spinners are stopped here; the loading manager keeps whatever
                        // state it already had. A failed later page is asked for again on the
                        // next load more.
                        super.onError(response);
                        mSwipLayout.setRefreshing(false);
                        mRecyView.stopLoadMore();
                        if (mPageIndex > 0) mPageIndex--;
                    }
                });
    }

    private void initAdapter() {
        // An empty course name gives the bare detail title; otherwise the course name is followed
        // by the detail suffix.
        mTitleBar.setTitle(MTextUtils.isEmpty(mCourseName) ? "详情" :mCourseName + "详情");
        mTitleBar.setRightText(R.string.operation_introduct, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperationIntroductActivity.toActivity(getCurrentContext(),mId);
            }
        });
        mDataList = new ArrayList<>();
        mRecyView.setRefresh(false);
        mRecyView.setLoadMore(true);
        mRecyView.setLFRecyclerViewListener(this);
        // Starts in the loading view; its retry view, when shown, reloads from page 0.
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

        mSwipLayout.setColorSchemeResources(R.color.blue);
        // The swipe gesture is the only refresh path, because the LFRecyclerView's own refresh is
        // turned off above.
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                getData();
            }
        });
        mAdapter = new BaseQuickAdapter<GroundRecordEnity.ScoreListBean.ContentBean, BaseViewHolder>(R.layout.item_test_score_record, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, GroundRecordEnity.ScoreListBean.ContentBean item) {
                if (item == null) return;
                // The row's layout position is shown as its number text.
                helper.setText(R.id.tv_title, String.valueOf(helper.getLayoutPosition()));
                helper.setText(R.id.tv_score, item.getScore() + "分");
                // The detail view in the shared row layout is hidden for these rows.
                helper.getView(R.id.tv_detail).setVisibility(View.GONE);
                //分数显示长度
                TextView view = helper.getView(R.id.progress);
                // Width 0 with the score as layout weight lets the parent LinearLayout share space
                // by weight, so a higher score gives a longer bar, and a score of 0 takes no extra
                // width.
                view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) item.getScore()));
            }
        };
        mRecyView.setAdapter(mAdapter);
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
     * Left empty because the list's pull-refresh is off; the SwipeRefreshLayout listener reloads
     * instead.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Success then appends this page's rows, and an error steps the index back.
        mPageIndex++;
        getData();
    }
}
