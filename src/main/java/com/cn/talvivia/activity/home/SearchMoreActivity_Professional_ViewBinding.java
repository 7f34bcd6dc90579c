/*
 * Binds SearchMoreActivity_Professional's layout views to its four view fields and routes clicks
 * on tv_search and img_back to its onViewClicked, through ButterKnife listeners that drop rapid
 * repeat clicks. The constructor needs the layout already inflated, because each lookup is
 * required and fails with the quoted description if the id is missing. unbind reverses the work:
 * it nulls the fields, detaches both listeners and clears target, so a second call throws.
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

public class SearchMoreActivity_Professional_ViewBinding<T extends SearchMoreActivity_Professional> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tvSearchView;

  private View imgBackView;

  @UiThread
  public SearchMoreActivity_Professional_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", IconEditText.class);
    View view;
    // One lookup serves both the field and the click method, so the error description names both.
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
    // img_back has no field, only the click binding, so this reference is the only hold on its
    // view.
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
