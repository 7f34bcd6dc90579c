/*
 * ButterKnife binding for ExamNoticeDialog. The constructor assigns mTvDesc and sends clicks on
 * the submit and cancel views to the dialog's onViewClicked, which branches on view id. Those two
 * views are kept only so unbind can detach their listeners. unbind clears everything, and a second
 * call throws IllegalStateException.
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

public class ExamNoticeDialog_ViewBinding<T extends ExamNoticeDialog> implements Unbinder {

    protected T target;

    private View submitView;

    private View cancelView;

    @UiThread
    public ExamNoticeDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // Neither button has a field in the dialog, so the view is only looked up and given a
        // listener, with no cast.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            target.mTvDesc = null;
            // The listener is removed before the reference is dropped, so the button no longer
            // calls into the dialog after unbind.
            submitView.setOnClickListener(null);
            submitView = null;
            cancelView.setOnClickListener(null);
            cancelView = null;
            this.target = null;
            return;
        }
    }
}
