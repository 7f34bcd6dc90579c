/*
 * Assigns DroneInfoActivity2's tab strip and pager fields from views found by id in the source
 * view, and nulls both on unbind. The target is held only between the constructor and unbind.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Binds the tab strip and the pager of the drone archive screen and clears them on unbind.
 */
public class DroneInfoActivity2_ViewBinding<T extends DroneInfoActivity2> implements Unbinder {
  protected T target;

  @UiThread
  public DroneInfoActivity2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    // target is cleared last, so any later unbind hits the check above.
    this.target = null;
  }
}
