/*
 * Binds the appraise fragment's views. The constructor finds each required view by id, casts it
 * into the matching target field, and routes publish taps to onViewClicked through ButterKnife's
 * debouncing listener, which filters rapid repeat clicks. unbind() undoes this by nulling every
 * field and detaching the listener, and it can run only once.
 */
package com.cn.talvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class CourseFragment_Appraise_ViewBinding<T extends CourseFragment_Appraise> implements Unbinder {
  protected T target;

  private View tvPublishView;

  @UiThread
  public CourseFragment_Appraise_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRatingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'mRatingbar'", RatingBar.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
    // The publish view is fetched untyped and kept in tvPublishView so unbind can remove its
    // listener. The description string goes into the error thrown if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'onViewClicked'");
    target.mTvPublish = Utils.castView(view, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", LFRecyclerView.class);
    target.mGroup_Comment = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup_Comment'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatingbar = null;
    target.mEt = null;
    target.mTvPublish = null;
    target.mTvNum = null;
    target.mRecyView = null;
    target.mGroup_Comment = null;

    tvPublishView.setOnClickListener(null);
    tvPublishView = null;

    this.target = null;
  }
}
