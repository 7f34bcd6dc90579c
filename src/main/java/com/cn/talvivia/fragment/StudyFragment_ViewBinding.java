/*
 * Connects StudyFragment to its inflated layout: it assigns seven view fields and routes clicks on
 * five entries to onViewClicked through debouncing listeners. The layout_check entry is both a
 * field and a click target, so one lookup serves both. References to the clicked views are kept so
 * that unbind can detach their listeners and clear every field, leaving the fragment with the
 * nulls its callbacks test.
 */
package com.cn.talvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class StudyFragment_ViewBinding<T extends StudyFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners; four of the clicked views have no field on the
   * fragment.
   */
  private View layoutCheckView;
  private View layoutClassView;
  private View layoutCollectView;
  private View layoutRecordView;
  private View layoutTestView;

  @UiThread
  public StudyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
    target.mTvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'mTvToday'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mTvContinuous = Utils.findRequiredViewAsType(source, R.id.tv_continuous, "field 'mTvContinuous'", TextView.class);
    target.mImgFlyCheck = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgFlyCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_check, "field 'mLayoutCheck' and method 'onViewClicked'");
    target.mLayoutCheck = Utils.castView(view, R.id.layout_check, "field 'mLayoutCheck'", LinearLayout.class);
    layoutCheckView = view;
    // A debouncing listener passes one click and drops further clicks on any bound view until its
    // reset is posted to the main thread, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_class, "method 'onViewClicked'");
    layoutClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_collect, "method 'onViewClicked'");
    layoutCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_record, "method 'onViewClicked'");
    layoutRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_test, "method 'onViewClicked'");
    layoutTestView = view;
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
    // A second unbind throws because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyView = null;
    target.mSwipLayout = null;
    target.mTvToday = null;
    target.mTvTotal = null;
    target.mTvContinuous = null;
    target.mImgFlyCheck = null;
    target.mLayoutCheck = null;

    // Each listener holds the target, so removing it stops a view that outlives the binding from
    // calling into a fragment whose fields are cleared.
    layoutCheckView.setOnClickListener(null);
    layoutCheckView = null;
    layoutClassView.setOnClickListener(null);
    layoutClassView = null;
    layoutCollectView.setOnClickListener(null);
    layoutCollectView = null;
    layoutRecordView.setOnClickListener(null);
    layoutRecordView = null;
    layoutTestView.setOnClickListener(null);
    layoutTestView = null;

    this.target = null;
  }
}
