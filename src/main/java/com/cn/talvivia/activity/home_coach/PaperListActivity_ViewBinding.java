/*
 * Binds PaperListActivity's view fields by id from a source view, for example R.id.recyView_1 into
 * mRecyView_Course, and routes clicks on layout_select to onViewClicked. unbind reverses this by
 * nulling the fields and removing the listener, and a second call throws.
 */
package com.cn.talvivia.activity.home_coach;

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

public class PaperListActivity_ViewBinding<T extends PaperListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from it.
   */
  private View layoutSelectView;

  @UiThread
  public PaperListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the message names the field for
    // diagnosis.
    target.mImgCourse = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImgCourse'", ImageView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_select, "field 'mLayoutSelect' and method 'onViewClicked'");
    target.mLayoutSelect = Utils.castView(view, R.id.layout_select, "field 'mLayoutSelect'", LinearLayout.class);
    layoutSelectView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
    // before forwarding one to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyView_Course = Utils.findRequiredViewAsType(source, R.id.recyView_1, "field 'mRecyView_Course'", RecyclerView.class);
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a repeated unbind reaches this check and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgCourse = null;
    target.mTvCourseName = null;
    target.mLayoutTop = null;
    target.mLayoutSelect = null;
    target.mRecyView_Course = null;
    target.mRecyView = null;
    target.mSwipLayout = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    layoutSelectView.setOnClickListener(null);
    layoutSelectView = null;

    this.target = null;
  }
}
