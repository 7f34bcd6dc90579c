/*
 * Holds ChooseTestPositionDialog from construction until unbind. It fills mRecyView once and
 * clears it once, and target doubles as the flag that shows whether unbind has already run.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Binds the list of base_recyleview into ChooseTestPositionDialog and clears it on unbind.
 */
public class ChooseTestPositionDialog_ViewBinding<T extends ChooseTestPositionDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseTestPositionDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if recyView is missing from the layout or is not a RecyclerView.
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyView = null;

    // Drops the reference so the binding no longer holds the dialog.
    this.target = null;
  }
}
