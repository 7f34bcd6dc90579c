/*
 * Butter Knife binding for EditInfoActivity. The constructor assigns the image, the two edit
 * fields and the submit text view from the root view, and routes clicks on the submit view and the
 * head layout to onViewClicked through debouncing listeners. It keeps both clicked views so that
 * unbind can detach their listeners before it clears the activity fields and the target.
 */
package com.cn.talvivia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> implements Unbinder{
  protected T target;

  private View layoutHeadView;

  private View tvBottomView;

  @UiThread
  public EditInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'etIdNumber'", EditText.class);
    View view;
    // The submit view is both a field and a click target, so it is looked up once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    tvBottomView = view;
    // The debouncing listener suppresses a rapid repeat click, so a fast double tap does not start
    // two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The head layout has no field. It is kept only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_head, "method 'onViewClicked'");
    layoutHeadView = view;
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
    // Unbinding twice throws, because target is set to null at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHead = null;
    target.etName = null;
    target.etIdNumber = null;
    target.tvBottom = null;

    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
    layoutHeadView.setOnClickListener(null);
    layoutHeadView = null;

    this.target = null;
  }
}
