/*
 * Searches courses by keyword and shows the results as a two-column grid with paging. The keyword,
 * page index and mDataList are shared state: the search button, the keyboard's search action,
 * clearing the text and swipe-to-refresh set the keyword and page, then getList requests that page
 * and replaces or extends mDataList. onLoadMore moves to the next page. The LoadingAndRetryManager
 * switches the grid between loading, empty, retry and content views on each response, and tapping
 * a course opens CourseHomeActivity with its id and name.
 */
package com.cn.talvivia.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.CourseEnity;
import com.cn.talvivia.utils.KeyboardUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.widgets.IconEditText;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class SearchMoreActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, TextView.OnEditorActionListener {

    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    @BindView(R.id.et)
    IconEditText mEt;
    @BindView(R.id.tv_search)
    CardView mTvSearch;

    private BaseQuickAdapter mAdapter;
    /**
     * This is null until the first search or reset, and getList passes it through getNotNullData
     * before sending it.
     */
    private String mSearchkey;
    private List<CourseEnity> mDataList;
    /**
     * Zero-based page index. onLoadMore increments it, and clearing the text, a new search or
     * pulling to refresh resets it to 0.
     */
    private int mPageIndex = 0;
    private LoadingAndRetryManager mLoadingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyleview_search);
        ButterKnife.bind(this);

        init();
        getList();
    }

    private void init() {
        // The retry view calls getList with the current keyword and page index. If load-more fails
        // on page 2, for example, retrying requests page 2 again.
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
        mLoadingManager.showLoading();

        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is disabled while the trimmed text is blank, so it cannot
                // start a search made only of spaces.
                mTvSearch.setEnabled(!MTextUtils.getInstance().isEmpty(mEt.getText().toString().trim()));
                // Only a length of 0 resets to the default list. Text made only of spaces keeps
                // the current results.
                if (mEt.length() == 0) {
                    //从有内容变成空 刷新一下列表恢复默认
                    mSwipLayout.setRefreshing(true);
                    mPageIndex = 0;
                    mSearchkey = "";
                    getList();
                }
            }
        });
        mEt.setOnEditorActionListener(this);

        mDataList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getCurrentContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyView.setLayoutManager(layoutManager);
        // Refresh on the LFRecyclerView itself is off, which is why its onRefresh callback below
        // is empty. Load-more starts off and is switched on or off per response in getList.
        mRecyView.setRefresh(false);
        mRecyView.setLoadMore(false);
        mAdapter = new BaseQuickAdapter<CourseEnity, BaseViewHolder>(R.layout.item_home_course, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CourseEnity item) {
                if (item == null) return;
                holder.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(item.getName()));
                Picassoo.loadCourse(mContext, item.getCover(), holder.getView(R.id.img));
            }
        };
        mRecyView.setLFRecyclerViewListener(this);
        mRecyView.setAdapter(mAdapter);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        // This listener does not call getList itself. Setting the text to empty fires
        // afterTextChanged, whose length-0 branch resets the page and reloads the list.
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                mSearchkey = "";
                mEt.setText(mSearchkey);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header view is set on this grid, so the position indexes mDataList directly.
                CourseEnity item = mDataList.get(position);
                if (item == null) return;
                CourseHomeActivity.toActivity(item.getId(), item.getName(), getCurrentContext());
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                // The untrimmed text is sent as the keyword, and a new search starts at page 0.
                mSearchkey = mEt.getText().toString();
                mPageIndex = 0;
                mLoadingManager.showLoading();
                getList();
                break;
        }
    }

    /**
     * LFRecyclerViewListener requires this method. It is empty because refresh on mRecyView is
     * disabled in init, and swiping is handled by mSwipLayout's listener.
     */
    @Override
    public void onRefresh() {

    }

    private void getList() {
        // Every request first hides the soft keyboard, including load-more and retry requests.
        KeyboardUtils.getInstance().hideInput(getCurrentContext(), mEt);
        OkGo.<ResponseBean<ResponseListBean<CourseEnity>>>get(ApiConsts.getInstance().coursesList())
                .params("keyword", MTextUtils.getInstance().getNotNullData(mSearchkey))
                .params("page", mPageIndex)
                .params("size", 14)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<CourseEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<CourseEnity>> body) {
                        // The load-more indicator and the spinner are stopped before the null
                        // check, so neither stays active when the response has no data.
                        mRecyView.stopLoadMore();
                        mSwipLayout.setRefreshing(false);
                        ResponseListBean<CourseEnity> data = body.getData();
                        if (data == null) return;
                        // Paging is switched on or off per response, so onLoadMore can only ask
                        // for more while the last page allowed it.
                        mRecyView.setLoadMore(data.loadMoreEnable());
                        List<CourseEnity> list = data.getContent();
                        // An empty first page clears every row and shows the empty view; an empty
                        // later page keeps the rows already loaded.
                        if (mPageIndex == 0 && (list == null || list.size() == 0)) {
                            mDataList.clear();
                            mLoadingManager.setEmpty(R.string.no_data_search, R.mipmap.empty_img_0, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {
                            if (mPageIndex == 0) {
                                mDataList.clear();
                            }
                            // Page 0 replaces the rows and later pages append to them. The null
                            // check matters for a later page with no content list, which skips the
                            // first branch.
                            if (list != null) mDataList.addAll(list);
                            mLoadingManager.showContent();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<CourseEnity>>> response) {
                        super.onError(response);
                        mSwipLayout.setRefreshing(false);
                        mRecyView.stopLoadMore();
                        // Any failure, including a failed load-more, replaces the grid with the
                        // retry view, and mPageIndex is not rolled back.
                        mLoadingManager.showRetry();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The index is raised before the request, so getList sends the next page. After pages 0
        // and 1 have loaded, this asks for page 2.
        mPageIndex++;
        getList();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. It is consumed even when the text is blank, and any
        // other action returns false so the default handling runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                if (!MTextUtils.getInstance().isEmpty(mEt.getText().toString().trim())) {
                    // As with the search button, the untrimmed text becomes the keyword and paging
                    // restarts at 0.
                    mSearchkey = mEt.getText().toString();
                    mPageIndex = 0;
                    mLoadingManager.showLoading();
                    getList();
                }
                return true;
        }
        return false;
    }
}
