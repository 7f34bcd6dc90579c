/*
 * Connects DroneInfoFragment_BaseInfo to its inflated layout. The constructor finds every required
 * text view by id and stores it in the matching fragment field, and tv_bottom is both stored and
 * wired to onViewClicked. unbind clears each field and the listener, after which the fragment
 * holds none of these views.
 */
package com.cn.talvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

public class DroneInfoFragment_BaseInfo_ViewBinding<T extends DroneInfoFragment_BaseInfo> implements Unbinder {
  protected T target;

  private View tvBottomView;

  @UiThread
  public DroneInfoFragment_BaseInfo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or the view is not a TextView, and the quoted text
    // names the field in that message.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tvRemain'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCoach = Utils.findRequiredViewAsType(source, R.id.tv_coach, "field 'tvCoach'", TextView.class);
    target.tvFlyNumberCount = Utils.findRequiredViewAsType(source, R.id.tv_fly_number_count, "field 'tvFlyNumberCount'", TextView.class);
    target.tvTimeOnline = Utils.findRequiredViewAsType(source, R.id.tv_time_online, "field 'tvTimeOnline'", TextView.class);
    target.tvIccId = Utils.findRequiredViewAsType(source, R.id.tv_icc_id, "field 'tvIccId'", TextView.class);
    target.tvSim = Utils.findRequiredViewAsType(source, R.id.tv_sim, "field 'tvSim'", TextView.class);
    target.tvFlow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tvFlow'", TextView.class);
    target.tvNumberRtk = Utils.findRequiredViewAsType(source, R.id.tv_number_rtk, "field 'tvNumberRtk'", TextView.class);
    target.tvTypeRtk = Utils.findRequiredViewAsType(source, R.id.tv_type_rtk, "field 'tvTypeRtk'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    // tv_bottom is looked up once and then cast, because the same view serves as a field and as a
    // click source; its description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    // Kept separately because unbind nulls the fragment's field but still needs the view to detach
    // its listener.
    tvBottomView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap tends to open the fly-check screen only once.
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
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNumber = null;
    target.tvType = null;
    target.tvRemain = null;
    target.tvVersion = null;
    target.tvCoach = null;
    target.tvFlyNumberCount = null;
    target.tvTimeOnline = null;
    target.tvIccId = null;
    target.tvSim = null;
    target.tvFlow = null;
    target.tvNumberRtk = null;
    target.tvTypeRtk = null;
    target.tvAccount = null;
    target.tvPwd = null;
    target.tvBottom = null;

    // Removing the listener drops its reference to the fragment, so the layout no longer keeps the
    // fragment reachable.
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;

    this.target = null;
  }
}
