/*
 * Connects ChooseFlyCheckActivity's annotated fields to views found in a given root view, and
 * sends clicks on the class, student and bottom views to onViewClicked. unbind reverses this by
 * nulling the fields and removing the listeners, and it may only be called once.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class ChooseFlyCheckActivity_ViewBinding<T extends ChooseFlyCheckActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View tvClassView;

  private View tvStudentView;

  private View tvBottomView;

  @UiThread
  public ChooseFlyCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or has another type.
    target.mRgType_Person = Utils.findRequiredViewAsType(source, R.id.rg2, "field 'mRgType_Person'", RadioGroup.class);
    target.mRb_FlyCheckBefore = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'mRb_FlyCheckBefore'", RadioButton.class);
    target.mRb_SelfCheck = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'mRb_SelfCheck'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'mTvClass' and method 'onViewClicked'");
    target.mTvClass = Utils.castView(view, R.id.tv_class, "field 'mTvClass'", TextView.class);
    tvClassView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap does not open two dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student, "field 'mTvStudent' and method 'onViewClicked'");
    target.mTvStudent = Utils.castView(view, R.id.tv_student, "field 'mTvStudent'", TextView.class);
    tvStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom' and method 'onViewClicked'");
    target.mTvBottom = Utils.castView(view, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group1, "field 'mGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails at once instead of running into the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRgType_Person = null;
    target.mRb_FlyCheckBefore = null;
    target.mRb_SelfCheck = null;
    target.mTvClass = null;
    target.mTvStudent = null;
    target.mTvBottom = null;
    target.mGroup = null;

    // Listeners are removed so the views no longer keep the activity reachable through the click
    // callbacks.
    tvClassView.setOnClickListener(null);
    tvClassView = null;
    tvStudentView.setOnClickListener(null);
    tvStudentView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;

    this.target = null;
  }
}
