/*
 * Connects GroundRecordActivity's list and swipe-layout fields to views in the given layout when
 * ButterKnife.bind runs, and nulls them again on unbind.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class GroundRecordActivity_ViewBinding<T extends GroundRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Looks up both views under source; the required lookup throws, naming the field, if either view
   * is missing or has the wrong type.
   */
  @UiThread
  public GroundRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", LFRecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Clears both fields and the target; calling it again throws IllegalStateException because the
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyView = null;
    target.mSwipLayout = null;

    this.target = null;
  }
}
