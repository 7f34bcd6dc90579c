/*
 * ButterKnife's binding class for UpdaterPartLifeDialog, created when the dialog calls
 * ButterKnife.bind in onCreateView. The constructor writes the found views into the dialog's
 * package-visible fields and keeps the two clickable views, so unbind can detach their listeners
 * later. unbind works once; a second call throws.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Binds the name, life and input fields, and routes taps on cancel and submit to onViewClicked.
 */
public class UpdaterPartLifeDialog_ViewBinding<T extends UpdaterPartLifeDialog> implements Unbinder {
    protected T target;

    /**
     * These references exist only so unbind can remove the click listeners.
     */
    private View tvCancelView;
    private View tvSubmitView;

    @UiThread
    public UpdaterPartLifeDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing from the layout or has another
        // type, and the quoted field name appears in that error.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mEtLife = Utils.findRequiredViewAsType(source, R.id.et_life, "field 'mEtLife'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        tvCancelView = view;
        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled, which keeps a double tap from running onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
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
        // A null target means unbind already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields stops the fragment from holding views that belong to a destroyed
        // layout.
        target.mTvName = null;
        target.mTvNum = null;
        target.mEtLife = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;

        this.target = null;
    }
}
