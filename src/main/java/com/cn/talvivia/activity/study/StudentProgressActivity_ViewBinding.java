/*
 * Connects the six view fields of StudentProgressActivity to their ids in the source view, and
 * routes clicks on layout_select to onViewClicked; unbind clears all of them.
 * findRequiredViewAsType and findRequiredView fail when a view is missing or has the wrong type,
 * so the layout must contain every one of these ids.
 */
package com.cn.talvivia.activity.study;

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

import com.cn.talvivia.R;

public class StudentProgressActivity_ViewBinding<T extends StudentProgressActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View layoutSelectView;

  @UiThread
  public StudentProgressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvClassName'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mImgCourse = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImgCourse'", ImageView.class);
    target.mRecyView_Course = Utils.findRequiredViewAsType(source, R.id.recyView_1, "field 'mRecyView_Course'", RecyclerView.class);
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_select, "method 'onViewClicked'");
    layoutSelectView = view;
    // DebouncingOnClickListener drops clicks that come right after one it has just handled, so a
    // burst of quick taps does not toggle the dropdown several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvClassName = null;
    target.mTvCourseName = null;
    target.mImgCourse = null;
    target.mRecyView_Course = null;
    target.mRecyView = null;
    target.mSwipLayout = null;

    // Removing the listener drops its reference to target before the binding forgets the view.
    layoutSelectView.setOnClickListener(null);
    layoutSelectView = null;

    this.target = null;
  }
}
