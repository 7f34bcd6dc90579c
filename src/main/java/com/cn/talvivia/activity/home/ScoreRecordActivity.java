/*
 * Shows the score history for one id passed to toActivity, with a header of average, highest and
 * lowest score above a list of individual scores. onCreate binds the views and builds the adapter
 * and header in initAdapter, then calls getList. getList fetches every score in one request and
 * fills both the header TextViews and mDataList, the list the adapter renders. Swipe-to-refresh
 * repeats the same request, and tapping a row opens CourseTestActivity with that row's id and
 * TYPE_HISTORT_PAPER.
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
import com.cn.talvivia.enity.ScoreRecordEnity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class ScoreRecordActivity extends BaseTitleBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;

    private BaseQuickAdapter mAdapter;
    private List<ScoreRecordEnity.ScoreListBean.ContentBean> mDataList;
    /**
     * getList reads this static field to build its URL, so toActivity must run before the activity
     * is created. Being static rather than an Intent extra, the value is shared by every instance,
     * and a later call replaces it.
     */
    private static String mId;
    private TextView mTvAvg;
    private TextView mTvMax;
    private TextView mTvMin;

    public static void toActivity(Context context, String id) {
        mId = id;
        Intent intent = new Intent(context, ScoreRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyleview);
        ButterKnife.bind(this);
        // initAdapter must run first, because it creates mDataList, mAdapter and the header
        // TextViews that the getList callback writes to.
        initAdapter();
        getList();
    }

    private void getList() {
        mSwipLayout.setRefreshing(true);
        // The URL is courseDetail_Item() followed by the id and /scores. Page 0 with size
        // Integer.MAX_VALUE asks for all scores in a single page, so this screen has no paging.
        OkGo.<ResponseBean<ScoreRecordEnity>>get(ApiConsts.getInstance().courseDetail_Item() + mId + "/scores")
                .params("page", 0)
                .params("size", Integer.MAX_VALUE)
                .execute(new JsonCallback<ResponseBean<ScoreRecordEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ScoreRecordEnity> body) {
                        mSwipLayout.setRefreshing(false);
                        ScoreRecordEnity data = body.getData();
                        // With no data the spinner has already stopped, and the header and list
                        // keep whatever they showed before.
                        if (data == null) return;
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getCurrentContext(), R.color.color_AAA));
                        // The second argument true makes 14 a size in density-independent pixels.
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                        SpannableString spannableString = new SpannableString("平均分  " + data.getAvgScore());
                        // The range 0 to 4 covers the three-character label and the first of its
                        // two spaces, so only the label is grey and smaller while the score keeps
                        // the TextView's own style. The same two span objects are attached to all
                        // three strings.
                        spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvAvg.setText(spannableString);

                        spannableString = new SpannableString("最高分  " + data.getMaxScore());
                        spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvMax.setText(spannableString);

                        spannableString = new SpannableString("最低分  " + data.getMinScore());
                        spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvMin.setText(spannableString);

                        List<ScoreRecordEnity.ScoreListBean.ContentBean> list = data.getScoreList().getContent();
                        // A null or empty list leaves the previous rows in place rather than
                        // clearing them, and notifyDataSetChanged still runs either way.
                        if (list != null && list.size() != 0) {
                            mDataList.clear();
                            mDataList.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ScoreRecordEnity>> response) {
                        super.onError(response);
                        // getList turned the spinner on before sending the request, so it must
                        // also be stopped on failure.
                        mSwipLayout.setRefreshing(false);
                    }
                });
    }

    private void initAdapter() {
        mTitleBar.setTitle(R.string.score_statistics);
        mDataList = new ArrayList<>();
        // The adapter holds mDataList by reference, so getList updates the rows by changing that
        // list and calling notifyDataSetChanged.
        mAdapter = new BaseQuickAdapter<ScoreRecordEnity.ScoreListBean.ContentBean, BaseViewHolder>(R.layout.item_test_score_record, mDataList) {

            @Override
            protected void convert(@NonNull BaseViewHolder holder, ScoreRecordEnity.ScoreListBean.ContentBean item) {
                if (item == null) return;
                // The row label is the holder's layout position, not a field of the item.
                holder.setText(R.id.tv_title, String.valueOf(holder.getLayoutPosition()));
                TextView tvScore = holder.getView(R.id.tv_score);
                tvScore.setText(item.getScore() + "分");
                // The score text is blue when isPass is true and color_E55353 otherwise.
                tvScore.setTextColor(ContextCompat.getColor(getCurrentContext(), item.isPass() ? R.color.blue : R.color.color_E55353));

                TextView tvProgress = holder.getView(R.id.progress);
                // A width of 0 with a weight equal to the score sizes the bar as a share of the
                // row, set by the score against the weights of the other views in
                // item_test_score_record.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, item.getScore());
                tvProgress.setLayoutParams(param);

            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mDataList is indexed at position minus one, and the id found there is sent to
                // CourseTestActivity as the score id.
                String scoreId = mDataList.get(position - 1).getId();
                CourseTestActivity.toActivity(getCurrentContext(), CourseTestActivity.TYPE_HISTORT_PAPER, scoreId);
            }
        });

        // The header is inflated with a null parent and given to mRecyView. Its three TextViews
        // are kept in fields so the getList callback can fill them.
        View headerView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.header_socre_record, null);
        mTvAvg = headerView.findViewById(R.id.tv_avg);
        mTvMax = headerView.findViewById(R.id.tv_max);
        mTvMin = headerView.findViewById(R.id.tv_min);
        mRecyView.setHeaderView(headerView);

        // LFRecyclerView's own refresh and load-more are turned off. Pull-to-refresh comes from
        // mSwipLayout, whose listener is this activity's onRefresh.
        mRecyView.setRefresh(false);
        mRecyView.setLoadMore(false);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(this);
        mRecyView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        getList();
    }
}
