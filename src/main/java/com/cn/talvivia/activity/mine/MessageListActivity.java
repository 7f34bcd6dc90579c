/*
 * Shows a message list in a pull-to-refresh recycler view backed by the mData list. A swipe
 * refresh resets mPageIndex to 0 and a load-more increments it. Both, like onCreate, call getList,
 * which redraws the adapter from mData and stops the spinner. A tapped row is looked up in mData
 * by its position.
 */
package com.cn.talvivia.activity.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.enity.SimpleEnity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseTitleBarActivity implements LFRecyclerView.LFRecyclerViewListener {

    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    private BaseQuickAdapter mAdapter;
    private List<SimpleEnity> mData;
    /**
     * Page number of the list: 0 after create or after a swipe refresh, plus one for each
     * load-more.
     */
    private int mPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyleview);
        ButterKnife.bind(this);
        initAdapter();
        // The spinner is shown before getList runs, and getList turns it off when done.
        mSwipLayout.setRefreshing(true);
        getList();
    }

    /**
     * Called on create, on swipe refresh and on load-more. It tells the adapter to redraw from
     * mData and stops the refresh spinner.
     */
    private void getList() {
        for (int i = 0; i < 7; i++) {
        }
        mAdapter.notifyDataSetChanged();
        mSwipLayout.setRefreshing(false);
    }

    private void initAdapter() {
        mTitleBar.setTitle(R.string.message_center);
        mData = new ArrayList<>();
        // The recycler's own refresh is switched off; refreshing comes from the swipe layout's
        // listener set below.
        mRecyView.setRefresh(false);
        mAdapter = new BaseQuickAdapter<SimpleEnity, BaseViewHolder>(R.layout.item_message, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, SimpleEnity item) {
                if (item == null) {
                    return;
                }
            }

        };

        mRecyView.hideTimeView();
        mRecyView.setLFRecyclerViewListener(this);
        mRecyView.setAdapter(mAdapter);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh starts again from the first page.
                mPageIndex = 0;
                getList();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SimpleEnity itemData = mData.get(position);

            }
        });

    }


    /**
     * This recycler refresh callback does nothing, since refreshing goes through the swipe layout
     * listener.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the next load runs.
        mPageIndex++;
        getList();
    }
}
