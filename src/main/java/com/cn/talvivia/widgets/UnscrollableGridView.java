/*
 * A GridView whose onMeasure replaces the height spec with a very large AT_MOST bound, so the grid
 * reports the full height of all its rows instead of the height its parent offers. The width spec
 * is passed through unchanged.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * @Description: 测量时不限制高度，按全部内容展开，适合嵌在scrollView中
 */
public class UnscrollableGridView extends GridView {
    public UnscrollableGridView(Context context) {
        super(context);
    }

    public UnscrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnscrollableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 gives 2147483647 >> 2 = 536870911, which fits in the 30 size bits of a
        // MeasureSpec. The full Integer.MAX_VALUE would run into the two mode bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
