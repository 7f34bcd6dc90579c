/*
 * Connects a MineFragment to its layout: imgHead and tvName are both stored on the target and made
 * clickable, and layout_message and layout_setting are only made clickable. Each of the four
 * listeners calls the target's onViewClicked. unbind nulls the two fields, detaches all four
 * listeners and can be called only once.
 */
package com.cn.talvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View imgHeadView;

  private View tvNameView;

  private View layoutMessageView;

  private View layoutSettingView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast into the field, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", ImageView.class);
    imgHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only views are not stored on the target; the private copy exists for unbind.
    view = Utils.findRequiredView(source, R.id.layout_message, "method 'onViewClicked'");
    layoutMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onViewClicked'");
    layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clicks reach one method, which must switch on the view id of p0.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvName = null;

    // The listeners are detached so the views release the target.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    layoutMessageView.setOnClickListener(null);
    layoutMessageView = null;
    layoutSettingView.setOnClickListener(null);
    layoutSettingView = null;
  }
}
