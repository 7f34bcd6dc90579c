/*
 * Called once from the LoadingAndRetryManager constructor with the retry view, for attaching its
 * click handler.
 */
package com.cn.talvivia.widgets.loading;

import android.view.View;

/**
 * 缺省页回调：给重试视图设置点击事件
 */
public interface OnLoadingAndRetryListener {
    void setRetryEvent(View retryView);
}
