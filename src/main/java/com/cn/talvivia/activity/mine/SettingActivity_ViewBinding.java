/*
 * Connects SettingActivity's annotated fields and its click handler to views in the layout, and
 * undoes that on unbind. The constructor looks up each required view, which throws if the id is
 * absent or has the wrong type. It stores the two text views into the activity's fields and routes
 * clicks on the logout text and the three rows to onViewClicked. The clicked views are kept in
 * fields so that unbind can detach their listeners.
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

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View tvLoginView;
  private View layoutPwdView;
  private View layoutInfoView;
  private View layoutVersionView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // tv_login is both a bound field and a click target, so one lookup is cast for the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pwd, "method 'onViewClicked'");
    layoutPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_info, "method 'onViewClicked'");
    layoutInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_version, "method 'onViewClicked'");
    layoutVersionView = view;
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
    // A second unbind throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersion = null;
    target.tvLogin = null;

    // Clearing the listeners drops their references to target, so the views no longer hold the
    // activity.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    layoutPwdView.setOnClickListener(null);
    layoutPwdView = null;
    layoutInfoView.setOnClickListener(null);
    layoutInfoView = null;
    layoutVersionView.setOnClickListener(null);
    layoutVersionView = null;

    this.target = null;
  }
}
