package com.cn.talvivia.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭滚动的 LinearLayoutManager（列表放在可滚动的父布局里时关闭自身滚动）
 */
public class MLinearLayoutManager extends LinearLayoutManager {

    private boolean mScrollEnabled = true;

    public MLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
