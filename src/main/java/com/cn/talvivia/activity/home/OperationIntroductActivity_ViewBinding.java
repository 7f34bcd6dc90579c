/*
 * The constructor finds the description TextView by id in the source view and stores it in the
 * activity's field. unbind nulls that field and drops the target.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Binds only mTvDesc. There are no click handlers, so unbind just clears the field.
 */
public class OperationIntroductActivity_ViewBinding<T extends OperationIntroductActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OperationIntroductActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView; the field name appears in the
    // error message.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDesc = null;

    this.target = null;
  }
}
