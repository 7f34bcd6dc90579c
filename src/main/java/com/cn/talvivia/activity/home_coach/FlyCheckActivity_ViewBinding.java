/*
 * Connects FlyCheckActivity's list and bottom-button fields to the inflated layout, routes the
 * button's clicks to onViewClicked, and clears all of this on unbind.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class FlyCheckActivity_ViewBinding<T extends FlyCheckActivity> implements Unbinder {
  protected T target;

  private View tvBottomView;

  @UiThread
  public FlyCheckActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mExpandLv = Utils.findRequiredViewAsType(source, R.id.expand_lv, "field 'mExpandLv'", ExpandableListView.class);
    View view;
    // One lookup serves both the mTvBottom field and the click handler, and tvBottomView keeps it
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom' and method 'onViewClicked'");
    target.mTvBottom = Utils.castView(view, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    tvBottomView = view;
    // The debounced listener forwards to onViewClicked, which sends the checklist through
    // submitData.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExpandLv = null;
    target.mTvBottom = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the activity.
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;

    this.target = null;
  }
}
