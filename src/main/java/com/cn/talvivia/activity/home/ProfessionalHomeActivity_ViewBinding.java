/*
 * Wires ProfessionalHomeActivity to its layout. The constructor looks up eight views by id into
 * the activity's fields and gives the sign-up button a debounced listener that calls the
 * no-argument onViewClicked. unbind nulls those fields, detaches that listener and clears target,
 * so it can run only once.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class ProfessionalHomeActivity_ViewBinding<T extends ProfessionalHomeActivity> implements Unbinder {
  protected T target;

  private View payView;
  @UiThread
  public ProfessionalHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The generic id tv is bound to the field tvTag, which the activity fills with the
    // introduction heading.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the target method takes no argument.
        target.onViewClicked();
      }
    });
    // The RecyclerView is bound here, and ButterKnife.bind runs in onCreate before initAdapter
    // uses it.
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHead = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvIntroduce = null;
    target.tvPrice = null;
    target.tvTag = null;
    target.tvPay = null;
    target.mRecyView = null;

    // The listener is removed so that the button no longer reaches the activity through it.
    payView.setOnClickListener(null);
    payView = null;

    this.target = null;
  }
}
