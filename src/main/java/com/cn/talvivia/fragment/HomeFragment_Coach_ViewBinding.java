/*
 * Connects a HomeFragment_Coach to the views of its inflated layout. The constructor looks up six
 * views by id and stores them in the target's fields, then attaches a click listener to four more
 * views, and every one of those listeners forwards to the target's single onViewClicked. The four
 * clickable views are kept in private fields only so unbind can detach their listeners later.
 * unbind may run once after construction; a second call throws IllegalStateException because
 * target is already null.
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

public class HomeFragment_Coach_ViewBinding<T extends HomeFragment_Coach> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the next three fields follow the
   * same rule.
   */
  private View layoutFieldMonitorView;

  private View layoutGradeView;

  private View layoutUavView;

  private View layoutFieldManageView;

  @UiThread
  public HomeFragment_Coach_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted description if the id is
    // missing from source or the view is not of the given class.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
    // Taken as a plain View with no cast, so any view class at R.id.bottom is accepted.
    target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    // The field is filled from R.id.img_status; the field name and the id do not match.
    target.mImgReplacePart = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgReplacePart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_field_monitor, "method 'onViewClicked'");
    layoutFieldMonitorView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before passing
    // one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share this one handler, so the target has to tell them apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_grade, "method 'onViewClicked'");
    layoutGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_uav, "method 'onViewClicked'");
    layoutUavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_field_manage, "method 'onViewClicked'");
    layoutFieldManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mTv = null;
    target.mRecyView = null;
    target.mSwipLayout = null;
    target.mBottom = null;
    target.mImgReplacePart = null;

    // Each listener is cleared before its reference is dropped, so the view no longer holds the
    // anonymous listener and, through it, the target.
    layoutFieldMonitorView.setOnClickListener(null);
    layoutFieldMonitorView = null;
    layoutGradeView.setOnClickListener(null);
    layoutGradeView = null;
    layoutUavView.setOnClickListener(null);
    layoutUavView = null;
    layoutFieldManageView.setOnClickListener(null);
    layoutFieldManageView = null;
  }
}
