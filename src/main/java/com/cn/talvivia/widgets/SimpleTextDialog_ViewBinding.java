/*
 * Fills SimpleTextDialog's mTvDesc and routes tv_submit taps to onViewClicked in the constructor.
 * unbind reverses both and clears target, so a second unbind throws.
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

/**
 * Binds mTvDesc and routes taps on submit to onViewClicked.
 */
public class SimpleTextDialog_ViewBinding<T extends SimpleTextDialog> implements Unbinder {
    protected T target;

    private View tvSubmitView;

    @UiThread
    public SimpleTextDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup that throws if tv_desc is missing from the layout or is not a
        // TextView.
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // The submit view is only a click target here, with no field on the dialog.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        // Kept only so unbind can detach the listener.
        tvSubmitView = view;
        // Debounced, so a quick double tap dismisses once instead of calling dismiss twice.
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

        target.mTvDesc = null;

        // Detaching the listener stops the view from keeping the dialog reachable through the
        // anonymous class.
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;

        // Clearing target marks the binding as spent.
        this.target = null;
    }
}
