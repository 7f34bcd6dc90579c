/*
 * Binds HomeActivity's bottom navigation view by id when constructed and clears that field in
 * unbind. unbind can run only once, because a second call finds target null and throws.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with a message naming the field if the layout has no R.id.bottom, or if that view is
    // not a BottomNavigationView.
    target.mBbottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBbottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBbottomNavigationView = null;

    this.target = null;
  }
}
