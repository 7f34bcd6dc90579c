/*
 * Builds its children from a TagAdapter, one view per item, in adapter order. Each rebuild through
 * changeAdapter removes every view and creates new ones, so any checked state is lost. A click
 * walks the current children to check only the tapped one and then calls the listener with the
 * item's position.
 */
package com.cn.talvivia.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 标签流式布局：由 TagAdapter 生成标签，单选（点中的标签若可勾选则勾选，其余取消），
 * 点击时回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        // The adapter must be non-null; attach lets its notifyDataChanged reach changeAdapter.
        mTagAdapter = adapter;
        mTagAdapter.attach(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // This listener replaces any click listener that getView set on the tag view.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Children are read at click time; any child that is not Checkable is skipped.
                    for (int j = 0; j < getChildCount(); j++) {
                        if (getChildAt(j) instanceof Checkable) {
                            ((Checkable) getChildAt(j)).setChecked(getChildAt(j) == tagView);
                        }
                    }
                    if (mOnTagClickListener != null) {
                        // The boolean from onTagClick is not used.
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
