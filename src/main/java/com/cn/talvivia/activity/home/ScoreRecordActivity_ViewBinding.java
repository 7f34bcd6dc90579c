/*
 * Looks up mRecyView and mSwipLayout in the source view when constructed, failing if either id is
 * missing or holds another view type. unbind sets both fields back to null.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class ScoreRecordActivity_ViewBinding<T extends ScoreRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScoreRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", LFRecyclerView.class);
    target.mSwipLayout = Utils.findRequiredViewAsType(source, R.id.swipLayout, "field 'mSwipLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyView = null;
    target.mSwipLayout = null;

    this.target = null;
  }
}
