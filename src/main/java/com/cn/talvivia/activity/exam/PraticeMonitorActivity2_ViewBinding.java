/*
 * Binds the views of a PraticeMonitorActivity2 layout, a map plus many text readouts, to the
 * activity's fields and sends clicks from four image views to its onViewClicked method; unbind
 * clears it all. The constructor resolves each id under the root view. For each of the four
 * clickable views it keeps a private reference, alongside or instead of an activity field. unbind
 * must follow binding once on the same instance: it nulls every field, detaches the four listeners
 * and then clears the target.
 */
package com.cn.talvivia.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class PraticeMonitorActivity2_ViewBinding<T extends PraticeMonitorActivity2> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Separate from the activity's mImgResetCoord field so the listener can still be removed after
   * unbind has nulled that field.
   */
  private View imgResetCoordView;

  /**
   * img_back, img_location and img_reset have no activity field; these references are the only
   * handles unbind has on them.
   */
  private View imgBackView;

  private View imgLocationView;

  private View imgResetView;

  /**
   * Each required lookup throws, naming the quoted field or method, if its id is missing under
   * source or the view has the wrong type, so a layout lacking any of these ids cannot be bound.
   */
  @UiThread
  public PraticeMonitorActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mImgDroneStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgDroneStatus'", ImageView.class);
    // Found once as a View, then cast for the field and given the listener, because the same view
    // is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.img_reset_coord, "field 'mImgResetCoord' and method 'onViewClicked'");
    target.mImgResetCoord = Utils.castView(view, R.id.img_reset_coord, "field 'mImgResetCoord'", ImageView.class);
    imgResetCoordView = view;
    // All four listeners forward to the one onViewClicked, passing the clicked view as its
    // argument. Debouncing drops further taps until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvDianya = Utils.findRequiredViewAsType(source, R.id.tv_dianya, "field 'tvDianya'", TextView.class);
    target.tvSudu = Utils.findRequiredViewAsType(source, R.id.tv_sudu, "field 'tvSudu'", TextView.class);
    target.tvGps = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tvGps'", TextView.class);
    // Field names do not always match their ids: tv_tip fills tvTips_Rtk, and further down
    // tv_drone_message fills mTvRightMessage, so search by id when changing the layout.
    target.tvTips_Rtk = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTips_Rtk'", TextView.class);
    target.tvXiangduigaodu = Utils.findRequiredViewAsType(source, R.id.tv_xiangduigaodu, "field 'tvXiangduigaodu'", TextView.class);
    target.tvHaiba = Utils.findRequiredViewAsType(source, R.id.tv_haiba, "field 'tvHaiba'", TextView.class);
    target.tvExamMsg = Utils.findRequiredViewAsType(source, R.id.tv_exam_msg, "field 'tvExamMsg'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvCause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tvCause'", TextView.class);
    target.tvDrone = Utils.findRequiredViewAsType(source, R.id.tv_drone, "field 'tvDrone'", TextView.class);
    target.tvHangxiang = Utils.findRequiredViewAsType(source, R.id.tv_hangxiang, "field 'tvHangxiang'", TextView.class);
    target.tvGaodu = Utils.findRequiredViewAsType(source, R.id.tv_gaodu, "field 'tvGaodu'", TextView.class);
    target.tvWeizhi = Utils.findRequiredViewAsType(source, R.id.tv_weizhi, "field 'tvWeizhi'", TextView.class);
    target.tvZizhuan = Utils.findRequiredViewAsType(source, R.id.tv_zizhuan, "field 'tvZizhuan'", TextView.class);
    target.tvJiaosudu = Utils.findRequiredViewAsType(source, R.id.tv_jiaosudu, "field 'tvJiaosudu'", TextView.class);
    target.tvFlyMode = Utils.findRequiredViewAsType(source, R.id.tv_fly_mode, "field 'tvFlyMode'", TextView.class);
    target.tvHangxiang_Top = Utils.findRequiredViewAsType(source, R.id.tv_hangxiang_top, "field 'tvHangxiang_Top'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTvRightMessage = Utils.findRequiredViewAsType(source, R.id.tv_drone_message, "field 'mTvRightMessage'", TextView.class);
    target.tvSystemStatus = Utils.findRequiredViewAsType(source, R.id.tv_system_status, "field 'tvSystemStatus'", TextView.class);
    target.tvSignalLamp = Utils.findRequiredViewAsType(source, R.id.tv_signal_lamp, "field 'tvSignalLamp'", TextView.class);
    // The last three clickable views are bound for the click only, with no activity field.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_location, "method 'onViewClicked'");
    imgLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reset, "method 'onViewClicked'");
    imgResetView = view;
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
    // Calling unbind twice throws here rather than failing on the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.mImgDroneStatus = null;
    target.mImgResetCoord = null;
    target.tvCountdown = null;
    target.tvDianya = null;
    target.tvSudu = null;
    target.tvGps = null;
    target.tvTips_Rtk = null;
    target.tvXiangduigaodu = null;
    target.tvHaiba = null;
    target.tvExamMsg = null;
    target.tvResult = null;
    target.tvStudent = null;
    target.tvSubject = null;
    target.tvCause = null;
    target.tvDrone = null;
    target.tvHangxiang = null;
    target.tvGaodu = null;
    target.tvWeizhi = null;
    target.tvZizhuan = null;
    target.tvJiaosudu = null;
    target.tvFlyMode = null;
    target.tvHangxiang_Top = null;
    target.mScrollView = null;
    target.mTvRightMessage = null;
    target.tvSystemStatus = null;
    target.tvSignalLamp = null;

    // Listeners are removed after the fields are nulled. Each one captured the target, so leaving
    // them attached would keep the activity reachable from these views.
    imgResetCoordView.setOnClickListener(null);
    imgResetCoordView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgLocationView.setOnClickListener(null);
    imgLocationView = null;
    imgResetView.setOnClickListener(null);
    imgResetView = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
