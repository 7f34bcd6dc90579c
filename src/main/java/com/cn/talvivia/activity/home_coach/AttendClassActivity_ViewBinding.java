/*
 * Connects AttendClassActivity's annotated fields and click handler to views found under the given
 * root view, and undoes that on unbind. The constructor looks up each required view by id, casts
 * it to the field's type, and routes clicks on the bottom button to onViewClicked through a
 * debouncing listener. unbind nulls the fields, removes the listener and throws on a second call.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.cn.talvivia.widgets.flowlayout.TagFlowLayout;

public class AttendClassActivity_ViewBinding<T extends AttendClassActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View tvBottomView;

  @UiThread
  public AttendClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom' and method 'onViewClicked'");
    target.mTvBottom = Utils.castView(view, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.actAttendClassRecyCourse = Utils.findRequiredViewAsType(source, R.id.act_attend_class_recy_course, "field 'actAttendClassRecyCourse'", RecyclerView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling unbind twice reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvBottom = null;
    target.actAttendClassRecyCourse = null;
    target.mFlowLayout = null;

    tvBottomView.setOnClickListener(null);
    tvBottomView = null;

    this.target = null;
  }
}
