/*
 * Connects ChooseApiDialog's annotated fields and click handler to views in its inflated layout.
 * The constructor looks up each view by id and assigns the five fields. It routes clicks on
 * tv_bottom, tv_c1, tv_c2 and tv_progress2 to onViewClicked through debouncing listeners. unbind
 * reverses this by nulling the fields, listeners and stored views, and it works only once.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class ChooseApiDialog_ViewBinding<T extends ChooseApiDialog> implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings were already cleared.
   */
  protected T target;

  /**
   * The click views are kept only so unbind can detach their listeners.
   */
  private View tvC1View;

  private View tvC2View;

  private View tvProgress2View;

  private View tvBottomView;

  @UiThread
  public ChooseApiDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails right here, with the quoted field name in the
    // error message.
    target.mEtHttp = Utils.findRequiredViewAsType(source, R.id.et_http, "field 'mEtHttp'", EditText.class);
    target.mEtNetty = Utils.findRequiredViewAsType(source, R.id.et_netty, "field 'mEtNetty'", EditText.class);
    target.mEtPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'mEtPort'", EditText.class);
    // tv_bottom is both a field and a click target, so it is looked up once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom' and method 'onViewClicked'");
    target.mTvBottom = Utils.castView(view, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvAppName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_c1, "method 'onViewClicked'");
    tvC1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_c2, "method 'onViewClicked'");
    tvC2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_progress2, "method 'onViewClicked'");
    tvProgress2View = view;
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
    // A second call to unbind throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtHttp = null;
    target.mEtNetty = null;
    target.mEtPort = null;
    target.mTvBottom = null;
    target.mTvAppName = null;

    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
    tvC1View.setOnClickListener(null);
    tvC1View = null;
    tvC2View.setOnClickListener(null);
    tvC2View = null;
    tvProgress2View.setOnClickListener(null);
    tvProgress2View = null;

    this.target = null;
  }
}
