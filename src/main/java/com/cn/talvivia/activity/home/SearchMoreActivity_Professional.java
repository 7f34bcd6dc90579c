/*
 * Searchable, paged list of professionals backed by one GET endpoint. Startup, the search button,
 * the keyboard search action, clearing the box, pull-to-refresh and load-more each set mSearchkey
 * and mPageIndex and then call getList; retry calls it with whatever they hold. getList sends both
 * values as keyword and page, with a fixed size of 15. Its response handler replaces mDataList on
 * page 0 and appends on later pages, then notifies the one adapter built over that same list, and
 * switches the loading manager between its loading, empty, content and retry views. A tap on a row
 * or on its detail button opens ProfessionalHomeActivity with the item's id and name.
 */
package com.cn.talvivia.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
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
import com.cn.talvivia.enity.ProfessionalEnity;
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

/**
 * 专业列表的搜索
 */
public class SearchMoreActivity_Professional extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, TextView.OnEditorActionListener {
    @BindView(R.id.et)
    IconEditText mEt;
    @BindView(R.id.tv_search)
    CardView mTvSearch;
    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    /**
     * Zero-based page to request next. It is reset to 0 for every new search or refresh and only
     * onLoadMore raises it, so after two load-mores the request carries page=2.
     */
    private int mPageIndex = 0;
    /**
     * Keyword sent with every request, load-more pages included, so paging stays within the
     * current search. It is cleared to an empty string whenever the full list is reloaded, and it
     * passes through getNotNullData before sending.
     */
    private String mSearchkey;
    private LoadingAndRetryManager mLoadingManager;
    /**
     * Backing list shared with mAdapter by reference. getList changes it in place and then
     * notifies the adapter, and the item click handler reads it by adapter position.
     */
    private List<ProfessionalEnity> mDataList;
    private BaseQuickAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyleview_search);
        ButterKnife.bind(this);
        init();
        // init must run first, because getList uses mSwipLayout, mRecyView, mAdapter and
        // mLoadingManager, and all of them are set up there.
        getList();
    }

    private void init() {
        // Retry re-sends with the current key and page. After a failed load-more, mPageIndex has
        // already been advanced, so the retry asks for that same next page again.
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
                //监听搜索框是否有内容，没有的话不可点击搜索按钮
                mTvSearch.setEnabled(!MTextUtils.getInstance().isEmpty(mEt.getText().toString().trim()));
                //如果输入框没有数据，就显示全部
                if (mEt.length() == 0) {
                    // This path skips showLoading, so the swipe spinner is shown instead;
                    // onSuccessd or onError turns it off.
                    mSwipLayout.setRefreshing(true);
                    mPageIndex = 0;
                    //上拉加载需要置空
                    mSearchkey = "";
                    getList();
                }
            }
        });
        mEt.setOnEditorActionListener(this);
        mDataList = new ArrayList<>();
        // The outer SwipeRefreshLayout handles pull-to-refresh, so the list's own refresh stays
        // off. Load-more starts off and is switched on later from each response's loadMoreEnable.
        mRecyView.setRefresh(false);
        mRecyView.setLoadMore(false);
        mAdapter = new BaseQuickAdapter<ProfessionalEnity, BaseViewHolder>(R.layout.item_home_professional, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final ProfessionalEnity item) {
                // A null entry skips binding, so the recycled row keeps whatever it showed before.
                if (item == null) {
                    return;
                }
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(item.getName()));
                // The participant count is concatenated as it is, so 12 gives 已有12人参加.
                helper.setText(R.id.tv_num, "已有"+item.getParticipantNumber()+"人参加");
                Picassoo.loadProfessional(getCurrentContext(), item.getCover(), helper.getView(R.id.img));
                // The detail button opens the same screen as a tap on the whole row.
                helper.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfessionalHomeActivity.toActivity(item.getId(),item.getName(),getCurrentContext());
                    }
                });
            }
        };
        mRecyView.setLFRecyclerViewListener(this);
        mRecyView.setAdapter(mAdapter);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                mSearchkey = "";
                getList();
                // Setting the text fires afterTextChanged. If the box held text, the watcher then
                // sees length 0 and sends a second page-0 request of its own.
                mEt.setText(mSearchkey);

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDataList directly, because the adapter was constructed
                // over that list.
                ProfessionalEnity professionalEnity = mDataList.get(position);
                if (professionalEnity == null) {
                    return;
                }
                ProfessionalHomeActivity.toActivity(professionalEnity.getId(),professionalEnity.getName(),getCurrentContext());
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
                // The key is stored untrimmed. The watcher enables this button only when the
                // trimmed text is non-empty.
                mSearchkey = mEt.getText().toString();
                mPageIndex = 0;
                mLoadingManager.showLoading();
                getList();
                break;
        }
    }

    /**
     * 列表
     */
    private void getList() {
        //隐藏软键盘
        KeyboardUtils.getInstance().hideInput(getCurrentContext(), mEt);

        // The query carries the keyword, the zero-based page and a fixed page size of 15.
        OkGo.<ResponseBean<ResponseListBean<ProfessionalEnity>>>get(ApiConsts.getInstance().professionalList())
                .params("keyword", MTextUtils.getInstance().getNotNullData(mSearchkey))
                .params("page", mPageIndex)
                .params("size", 15)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<ProfessionalEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<ProfessionalEnity>> response) {
                        ResponseListBean<ProfessionalEnity> data = response.getData();
                        // Both spinners are stopped on success as well as in onError, so neither
                        // the swipe nor the load-more footer stays running.
                        mSwipLayout.setRefreshing(false);
                        mRecyView.stopLoadMore();
                        // Load-more availability is taken from the server's page data after every
                        // successful response.
                        mRecyView.setLoadMore(data.loadMoreEnable());
                        List<ProfessionalEnity> tempList = data.getContent();
                        // A null or empty first page clears the data and shows the no-results
                        // view; an empty later page keeps the rows already loaded.
                        if (mPageIndex == 0 && (tempList == null || tempList.size() == 0)) {
                            mDataList.clear();
                            //没有数据就显示空页面
                            mLoadingManager.setEmpty(R.string.no_data_search, R.mipmap.empty_img_0, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {
                            //下拉刷新的时候
                            if (mPageIndex == 0) {
                                mDataList.clear();
                            }
                            // Later pages are appended after earlier ones, so three full pages of
                            // 15 leave 45 rows.
                            if (tempList != null) mDataList.addAll(tempList);
                            mLoadingManager.showContent();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<ProfessionalEnity>>> response) {
                        super.onError(response);
                        mSwipLayout.setRefreshing(false);
                        mRecyView.stopLoadMore();
                        // Any failure, on the first page or a later one, switches to the retry
                        // view.
                        mLoadingManager.showRetry();
                    }
                });
    }

    /**
     * Left empty because the list's own refresh is disabled in init; the SwipeRefreshLayout
     * listener does the reload.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before sending, so the request asks for the page after the last one
        // loaded.
        ++mPageIndex;
        getList();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!MTextUtils.getInstance().isEmpty(mEt.getText().toString().trim())) {
                mSearchkey = mEt.getText().toString();
                mPageIndex = 0;
                mLoadingManager.showLoading();
                getList();
            }
            // The search action is consumed even when the box is blank, so the keyboard's default
            // handling does not run. Any other action returns false.
            return true;
        }
        return false;
    }
}
