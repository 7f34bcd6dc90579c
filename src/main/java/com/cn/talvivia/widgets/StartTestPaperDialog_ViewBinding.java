/*
 * Routes taps on tv_cancel and tv_submit to the same onViewClicked method, each through its own
 * debouncing listener. Both views are kept only so unbind can detach the listeners before target
 * is cleared. unbind must run once, after construction.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Routes taps on cancel and submit to onViewClicked. No view is kept on the dialog.
 */
public class StartTestPaperDialog_ViewBinding<T extends StartTestPaperDialog> implements Unbinder {
    protected T target;

    private View tvCancelView;
    private View tvSubmitView;

    @UiThread
    public StartTestPaperDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup: the layout must contain tv_cancel or construction throws.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        // The kept view lets unbind detach this listener.
        tvCancelView = view;
        // Debounced, so a double tap cannot start the exam twice or dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The same view variable is reused, so each listener must be set before the next lookup
        // replaces it.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Detaching both listeners stops the buttons from keeping the dialog reachable after
        // unbind.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;

        this.target = null;
    }
}
