/*
 * An ExpandableListView whose height grows to fit all its rows, for placing inside a scrolling
 * parent.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MExpandListView extends ExpandableListView {

    public MExpandListView(Context context) {
        super(context);
    }

    public MExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a measure
     * spec; with AT_MOST, this lets the list measure every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure at full content height so the list expands inside scrolling parents
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
