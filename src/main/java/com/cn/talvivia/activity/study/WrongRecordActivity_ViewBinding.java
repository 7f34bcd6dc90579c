/*
 * Connects WrongRecordActivity's annotated fields to views looked up by id in source, and sends
 * clicks on layout_top to onViewClicked. unbind undoes both and nulls target, so calling it a
 * second time throws IllegalStateException.
 */
package com.cn.talvivia.activity.study;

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

public class WrongRecordActivity_ViewBinding<T extends WrongRecordActivity> implements Unbinder {
  protected T target;

  private View layoutTopView;

  @UiThread
  public WrongRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvCourseName'", TextView.class);
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
    target.mRecyView_Course = Utils.findRequiredViewAsType(source, R.id.recyView_1, "field 'mRecyView_Course'", RecyclerView.class);
    // layout_top is looked up once as a plain View because it serves both the mLayoutCourse field
    // and the click handler.
    view = Utils.findRequiredView(source, R.id.layout_top, "field 'mLayoutCourse' and method 'onViewClicked'");
    target.mLayoutCourse = Utils.castView(view, R.id.layout_top, "field 'mLayoutCourse'", LinearLayout.class);
    // The view is kept so unbind can remove its listener after the target's field has been
    // cleared.
    layoutTopView = view;
    // Butter Knife's debouncing listener drops a tap that arrives while an earlier one is still
    // pending, so rapid taps do not toggle the dropdown twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mImgCourse = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgCourse'", ImageView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCourseName = null;
    target.mRecyView = null;
    target.mRecyView_Course = null;
    target.mLayoutCourse = null;
    target.mImgCourse = null;
    target.mSwipLayout = null;

    // Clearing the listener stops the view from keeping a reference to the activity through the
    // anonymous click handler.
    layoutTopView.setOnClickListener(null);
    layoutTopView = null;

    this.target = null;
  }
}
