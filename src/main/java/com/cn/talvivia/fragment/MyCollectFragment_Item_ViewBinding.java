/*
 * Binds the item fragment's refreshable list and its swipe-refresh container from an inflated view
 * into the target's fields, and clears them again on unbind. Each lookup throws when its id is
 * missing from the view.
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

public class MyCollectFragment_Item_ViewBinding<T extends MyCollectFragment_Item> implements Unbinder {
  protected T target;

  @UiThread
  public MyCollectFragment_Item_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", LFRecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulls target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyView = null;
    target.mSwipLayout = null;

    this.target = null;
  }
}
