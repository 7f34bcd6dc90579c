/*
 * A LinearLayoutManager subclass with only the context constructor, so lists laid out with it run
 * vertically.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager（调用处按此类名设置列表）
 */
public class MLinearLayoutManager extends LinearLayoutManager {

    public MLinearLayoutManager(Context context) {
        super(context);
    }
}
