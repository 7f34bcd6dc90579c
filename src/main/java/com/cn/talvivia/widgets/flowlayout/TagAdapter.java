/*
 * Supplies tag data and views to TagFlowLayout. setAdapter there calls attach and then rebuilds
 * through getCount, getItem and getView; notifyDataChanged asks the attached layout to rebuild
 * again.
 */
package com.cn.talvivia.widgets.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的适配器：列表中每一项对应一个标签视图
 */
public abstract class TagAdapter<T> {

    /**
     * The caller's list is stored by reference, so edits to it appear after the next
     * notifyDataChanged.
     */
    private final List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as zero tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 数据变化后重建标签
     */
    public void notifyDataChanged() {
        // Before attach, there is no layout and the call does nothing.
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
