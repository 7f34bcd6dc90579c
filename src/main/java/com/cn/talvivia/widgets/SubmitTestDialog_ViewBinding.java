/*
 * Binds a SubmitTestDialog to its layout. The title and cancel views go into target fields, and
 * clicks on cancel and submit both go to target.onViewClicked. unbind clears what the constructor
 * set and throws if it is called a second time.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class SubmitTestDialog_ViewBinding<T extends SubmitTestDialog> implements Unbinder {
    protected T target;
    private View tvCancelView;
    private View tvSubmitView;

    @UiThread
    public SubmitTestDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The submit view is looked up only to attach the click listener and is not stored in any
        // target field. For that reason unbind nulls only mTvTitle and mTvCancel, although it
        // still clears both listeners.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        tvSubmitView = view;
        // Both buttons use the same debounced path, so onViewClicked must tell them apart by view
        // id.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvCancel = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;

        this.target = null;
    }
}
