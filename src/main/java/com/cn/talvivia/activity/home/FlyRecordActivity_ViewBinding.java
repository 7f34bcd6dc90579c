/*
 * Connects FlyRecordActivity's two @BindView fields to views in the given layout when
 * ButterKnife.bind runs, and clears them again on unbind.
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

public class FlyRecordActivity_ViewBinding<T extends FlyRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Finds recyView and swipLayout under source; the required lookup throws, naming the field, if a
   * view is missing or has another type.
   */
  @UiThread
  public FlyRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", LFRecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Nulls both fields and drops the target; a second call finds target null and throws
   * IllegalStateException.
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
