/*
 * Attaches CourseTestActivity's pager and five text views from a source view. Four of those views,
 * the like count, selection, previous and next ones, also send clicks to the single
 * onViewClicked(View) method through debouncing listeners, passing the clicked view so the target
 * can tell them apart by id. The question-directory view is attached but gets no listener. unbind
 * nulls the fields, removes the four listeners and clears target, so a second call throws.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class CourseTestActivity_ViewBinding<T extends CourseTestActivity> implements Unbinder {
  protected T target;

  /**
   * These four references let unbind remove exactly the listeners set in the constructor.
   */
  private View tvLikeCountView;

  private View tvSelectionView;

  private View tvPreviousQuesView;

  private View tvNextQuesView;

  @UiThread
  public CourseTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.m_viewpager, "field 'mPager'", ViewPager.class);
    // The view is found once and used both as the field value, after a TextView cast, and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.tv_like_count, "field 'mTvLikeCount' and method 'onViewClicked'");
    target.mTvLikeCount = Utils.castView(view, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    tvLikeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id tv_selection fills the field mTvRightBottom.
    view = Utils.findRequiredView(source, R.id.tv_selection, "field 'mTvRightBottom' and method 'onViewClicked'");
    target.mTvRightBottom = Utils.castView(view, R.id.tv_selection, "field 'mTvRightBottom'", TextView.class);
    tvSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Attached without a click listener, unlike the other text views.
    target.mTvQuesDirectory = Utils.findRequiredViewAsType(source, R.id.tv_ques_directory, "field 'mTvQuesDirectory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_previous_ques, "field 'mTvPrevious' and method 'onViewClicked'");
    target.mTvPrevious = Utils.castView(view, R.id.tv_previous_ques, "field 'mTvPrevious'", TextView.class);
    tvPreviousQuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_ques, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next_ques, "field 'mTvNext'", TextView.class);
    tvNextQuesView = view;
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
    // Throws when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.mTvLikeCount = null;
    target.mTvRightBottom = null;
    target.mTvQuesDirectory = null;
    target.mTvPrevious = null;
    target.mTvNext = null;

    tvLikeCountView.setOnClickListener(null);
    tvLikeCountView = null;
    tvSelectionView.setOnClickListener(null);
    tvSelectionView = null;
    tvPreviousQuesView.setOnClickListener(null);
    tvPreviousQuesView = null;
    tvNextQuesView.setOnClickListener(null);
    tvNextQuesView = null;

    // A null target marks this binding as released.
    this.target = null;
  }
}
