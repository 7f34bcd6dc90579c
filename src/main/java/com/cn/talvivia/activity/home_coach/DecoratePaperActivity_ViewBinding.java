/*
 * Fills DecoratePaperActivity's three label fields from a root view and nulls them again on
 * unbind, which may only be called once.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class DecoratePaperActivity_ViewBinding<T extends DecoratePaperActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DecoratePaperActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type raises an exception naming the field.
    target.mTtName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTtName'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTtName = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;

    this.target = null;
  }
}
