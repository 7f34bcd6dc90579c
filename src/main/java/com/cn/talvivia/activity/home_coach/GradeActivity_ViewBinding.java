/*
 * Looks up GradeActivity's six views by id, casts each to its field type and sends taps on five of
 * them to onViewClicked. findRequiredView fails at bind time if the layout lacks a view. unbind
 * reverses every step and can run only once.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Bound to a GradeActivity or any subclass, so the fields it writes must stay non-private in
 * GradeActivity.
 */
public class GradeActivity_ViewBinding<T extends GradeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View classClickView;

  private View studentClickView;

  private View courseClickView;

  private View chapterClickView;

  private View bottomClickView;

  @UiThread
  public GradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'mTvClass' and method 'onViewClicked'");
    target.mTvClass = Utils.castView(view, R.id.tv_class, "field 'mTvClass'", TextView.class);
    classClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on a view gives one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student, "field 'mTvStudent' and method 'onViewClicked'");
    target.mTvStudent = Utils.castView(view, R.id.tv_student, "field 'mTvStudent'", TextView.class);
    studentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course_name, "field 'mTvCourse' and method 'onViewClicked'");
    target.mTvCourse = Utils.castView(view, R.id.tv_course_name, "field 'mTvCourse'", TextView.class);
    courseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chapter, "field 'mTvChapter' and method 'onViewClicked'");
    target.mTvChapter = Utils.castView(view, R.id.tv_chapter, "field 'mTvChapter'", TextView.class);
    chapterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mEt gets no click listener, so it needs no kept reference.
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom' and method 'onViewClicked'");
    target.mTvBottom = Utils.castView(view, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    bottomClickView = view;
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
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvClass = null;
    target.mTvStudent = null;
    target.mTvCourse = null;
    target.mTvChapter = null;
    target.mEt = null;
    target.mTvBottom = null;

    // Removing the listeners lets the views stop holding the target activity.
    classClickView.setOnClickListener(null);
    classClickView = null;
    studentClickView.setOnClickListener(null);
    studentClickView = null;
    courseClickView.setOnClickListener(null);
    courseClickView = null;
    chapterClickView.setOnClickListener(null);
    chapterClickView = null;
    bottomClickView.setOnClickListener(null);
    bottomClickView = null;

    this.target = null;
  }
}
