/*
 * Attaches FileViewActivity's SuperFileView2 field from a source view, and unbind nulls that field
 * and the target, throwing if it is called a second time.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.cn.talvivia.widgets.SuperFileView2;

public class FileViewActivity_ViewBinding<T extends FileViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FileViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The view with id mSuperFileView is required and must be a SuperFileView2.
    target.mSuperFileView = Utils.findRequiredViewAsType(source, R.id.mSuperFileView, "field 'mSuperFileView'", SuperFileView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSuperFileView = null;

    this.target = null;
  }
}
