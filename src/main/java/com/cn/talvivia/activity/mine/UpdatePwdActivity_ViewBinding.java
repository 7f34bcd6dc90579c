/*
 * Binds UpdatePwdActivity's two password fields and its confirm button from the layout, and sends
 * confirm clicks to onViewClicked. unbind clears these fields and detaches the listener. The
 * constructor throws if a required view is absent or has a different type.
 */
package com.cn.talvivia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.cn.talvivia.widgets.IconEditText;

public class UpdatePwdActivity_ViewBinding<T extends UpdatePwdActivity> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", IconEditText.class);
    target.etAgain = Utils.findRequiredViewAsType(source, R.id.et_again, "field 'etAgain'", IconEditText.class);
    // The description strings appear in the exception message if a lookup fails. The single view
    // from tv_bottom supplies both the tvConfrim field and the click target.
    View view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvConfrim' and method 'onViewClicked'");
    target.tvConfrim = Utils.castView(view, R.id.tv_bottom, "field 'tvConfrim'", TextView.class);
    confirmView = view;
    // The debouncing listener ignores a second tap until the main thread re-enables clicks, so one
    // quick double tap sends a single request.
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
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPwd = null;
    target.etAgain = null;
    target.tvConfrim = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
