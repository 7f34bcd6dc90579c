/*
 * Connects MyClassActivity's mExpandLv field to the expand_lv view inside the source view, and
 * clears it again on unbind; findRequiredViewAsType fails when that view is missing or has another
 * type.
 */
package com.cn.talvivia.activity.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.cn.talvivia.widgets.MExpandListView;

public class MyClassActivity_ViewBinding<T extends MyClassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyClassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mExpandLv = Utils.findRequiredViewAsType(source, R.id.expand_lv, "field 'mExpandLv'", MExpandListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExpandLv = null;

    this.target = null;
  }
}
