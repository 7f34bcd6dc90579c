/*
 * A GridLayoutManager subclass that adds nothing beyond the constructor taking the column count.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager（调用处按此类名设置列表）
 */
public class MGridLayoutManager extends GridLayoutManager {

    public MGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
