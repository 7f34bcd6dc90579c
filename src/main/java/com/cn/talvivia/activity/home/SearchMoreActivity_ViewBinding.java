/*
 * Does the same wiring for SearchMoreActivity, using the same ids. It assigns mEt, mTvSearch,
 * mRecyView and mSwipLayout on the target and sends clicks from tv_search and img_back to its
 * onViewClicked through debouncing listeners. Missing ids fail during construction with the quoted
 * field description. unbind nulls those fields, removes both listeners and drops target, and a
 * repeated unbind throws instead of running twice.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.cn.talvivia.widgets.IconEditText;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class SearchMoreActivity_ViewBinding<T extends SearchMoreActivity> implements Unbinder {
  protected T target;

  private View tvSearchView;

  /**
   * Held only so unbind can detach its listener, since the activity keeps no field for the back
   * button.
   */
  private View imgBackView;

  @UiThread
  public SearchMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", IconEditText.class);
    View view;
    // The same view fills mTvSearch and receives the click listener, which is why the description
    // mentions both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", CardView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", LFRecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEt = null;
    target.mTvSearch = null;
    target.mRecyView = null;
    target.mSwipLayout = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;

    this.target = null;
  }
}
