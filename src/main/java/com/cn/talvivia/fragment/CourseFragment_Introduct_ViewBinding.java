/*
 * Connects CourseFragment_Introduct to its inflated layout. The constructor finds each required
 * view by id, casts it and stores it in the fragment's field, then wires the collect layout's
 * click to onViewClicked. unbind reverses this, after which the fragment holds none of these
 * views.
 */
package com.cn.talvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class CourseFragment_Introduct_ViewBinding<T extends CourseFragment_Introduct> implements Unbinder {
  protected T target;

  private View layoutCollectView;

  @UiThread
  public CourseFragment_Introduct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each quoted description names the field in the exception thrown when the id is missing or
    // the view has the wrong type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tvTag'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.mTvRating = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvRating'", TextView.class);
    target.mRatingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'mRatingbar'", RatingBar.class);
    target.tvStatus_Collect = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus_Collect'", TextView.class);
    target.imgStatus_Collect = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus_Collect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_collect, "method 'onViewClicked'");
    // The collect layout has no field on the fragment; it is kept here only so unbind can remove
    // its listener.
    layoutCollectView = view;
    // The debouncing listener ignores a click that follows another too closely, which helps keep a
    // quick double tap from sending two collect requests.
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvTag = null;
    target.tvNum = null;
    target.tvIntroduce = null;
    target.mTvRating = null;
    target.mRatingbar = null;
    target.tvStatus_Collect = null;
    target.imgStatus_Collect = null;

    layoutCollectView.setOnClickListener(null);
    layoutCollectView = null;

    this.target = null;
  }
}
