/*
 * Connects a HomeFragment to the views of its inflated layout. Four views are only stored in
 * fields. Two are both stored and made clickable, and two are only made clickable; every click
 * goes to the target's one onViewClicked. The clickable views are also kept privately so unbind
 * can remove their listeners. unbind is one-shot: calling it again throws IllegalStateException.
 */
package com.cn.talvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.cn.talvivia.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  private View tvSchoolView;

  private View imgStatusView;

  private View tvMoreView;

  private View tvRightView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The two lists come from different ids, recyView and recyView_1; swapping them would put each
    // list's data into the other list's view.
    target.mRecyView_Professional = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView_Professional'", RecyclerView.class);
    target.mRecyView_Course = Utils.findRequiredViewAsType(source, R.id.recyView_1, "field 'mRecyView_Course'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
    // For a view bound both to a field and to a click, the view is looked up once, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_school, "field 'mTvSchool' and method 'onViewClicked'");
    target.mTvSchool = Utils.castView(view, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    tvSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mImgSchool is filled from R.id.img_status, an id that does not match its name.
    view = Utils.findRequiredView(source, R.id.img_status, "field 'mImgSchool' and method 'onViewClicked'");
    target.mImgSchool = Utils.castView(view, R.id.img_status, "field 'mImgSchool'", ImageView.class);
    imgStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_more and tv_right are not stored on the target; only their listeners exist, tracked here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A single handler serves all four views, so the target has to branch on p0's id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise try to detach listeners from views
    // that have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyView_Professional = null;
    target.mRecyView_Course = null;
    target.mBanner = null;
    target.mSwipLayout = null;
    target.mTvSchool = null;
    target.mImgSchool = null;

    // The listeners are removed before the references are cleared, so the views stop holding the
    // target.
    tvSchoolView.setOnClickListener(null);
    tvSchoolView = null;
    imgStatusView.setOnClickListener(null);
    imgStatusView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
