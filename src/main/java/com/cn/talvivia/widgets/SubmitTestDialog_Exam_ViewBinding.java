/*
 * Wires a view of type SubmitTestDialog_Exam to its inflated layout. The constructor looks up
 * tv_title, tv_cancel and tv_submit, stores them in the target's fields, and sends clicks on
 * cancel and submit to target.onViewClicked. unbind undoes all of this, so it must run once, after
 * the constructor. The required-view lookups throw when one of the ids is absent from the layout.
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

public class SubmitTestDialog_Exam_ViewBinding<T extends SubmitTestDialog_Exam> implements Unbinder {
    protected T target;

    /**
     * The clicked views are kept here so that unbind can still remove their listeners after the
     * target's fields have been set to null.
     */
    private View tvCancelView;
    private View tvSubmitView;

    @UiThread
    public SubmitTestDialog_Exam_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        tvCancelView = view;
        // The debouncing listener ignores a second tap that comes before the first has been
        // handled, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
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
        // A null target means unbind has already run, so a second call fails here instead of
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvCancel = null;
        target.mTvSubmit = null;

        // Removing the listeners drops the views' reference to the target through the anonymous
        // listener.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;

        this.target = null;
    }
}
