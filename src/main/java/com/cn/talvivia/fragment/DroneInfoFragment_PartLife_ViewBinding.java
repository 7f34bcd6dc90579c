/*
 * Finds the fragment's list and swipe layout in a given view root, assigns them to its fields, and
 * sets them back to null on unbind.
 */
package com.cn.talvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class DroneInfoFragment_PartLife_ViewBinding<T extends DroneInfoFragment_PartLife> implements Unbinder {
  /**
   * Kept until unbind, which sets it to null to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public DroneInfoFragment_PartLife_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has a different type, so a layout
    // mismatch fails at bind time.
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", LFRecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyView = null;
    target.mSwipLayout = null;

    this.target = null;
  }
}
