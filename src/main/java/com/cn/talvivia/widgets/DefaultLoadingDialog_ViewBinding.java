/*
 * Sets DefaultLoadingDialog's mTvLoading during construction and clears it in unbind. target is
 * null only after unbind, which is what the guard there checks.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Binds the loading label of the dialog. The source is the dialog window's decor view.
 */
public class DefaultLoadingDialog_ViewBinding<T extends DefaultLoadingDialog> implements Unbinder {
  protected T target;

  @UiThread
  public DefaultLoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if tv_loading_text is missing from the source or is not a TextView, so a missing
    // label shows up when the binding is created.
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'mTvLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLoading = null;

    // Lets go of the dialog so the binding does not keep it reachable.
    this.target = null;
  }
}
