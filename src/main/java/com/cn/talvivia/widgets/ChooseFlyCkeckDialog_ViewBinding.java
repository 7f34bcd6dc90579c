/*
 * Wires ChooseFlyCkeckDialog to its layout for ButterKnife. The constructor finds each required
 * view in the given root by id and stores it in the dialog's field. It routes clicks on the left
 * and right text views to the dialog's single onViewClicked handler, which must tell them apart by
 * view id. The two click views are also kept here so unbind can detach their listeners.
 * Construction and unbind pair one to one, and a second unbind throws because target is already
 * null.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class ChooseFlyCkeckDialog_ViewBinding<T extends ChooseFlyCkeckDialog> implements Unbinder{

    protected T target;
    private View leftView;
    private View rightView;

    @UiThread
    public ChooseFlyCkeckDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // One lookup serves both the tvLeft field and the click binding, and the description
        // string names both uses so a missing id reports each.
        View view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        // Kept only so unbind can remove the listener; the dialog's own tvLeft field is cleared
        // separately.
        leftView = view;
        // The debounced listener passes the tapped view to onViewClicked, so the handler can
        // branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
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
            target.tvLeft = null;
            target.tvRight = null;
            target.layoutBottom = null;
            // The listener is removed before the reference is dropped, so the view no longer calls
            // into the target after unbind.
            leftView.setOnClickListener(null);
            leftView = null;
            rightView.setOnClickListener(null);
            rightView = null;
            this.target = null;
            return;
        }
    }
}
