/*
 * Connects the exam monitor screen's layout to its PraticeMonitorActivity target. The constructor
 * looks up each view by ID in the source view and stores it in a target field. It attaches click
 * listeners to four views, and every one of them calls the target's single onViewClicked handler,
 * so that method must tell the views apart by the View it receives. The binding keeps its own
 * references to those four clickable views so that unbind can later remove their listeners. unbind
 * then clears every target field, and it must be called only once per binding.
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

public class PraticeMonitorActivity_ViewBinding<T extends PraticeMonitorActivity> implements Unbinder {
  /**
   * The bound screen. It is set to null by unbind, and that null is also how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * These four fields are the clickable views. They are kept here only so unbind can detach their
   * listeners, because most of them have no field on the target.
   */
  private View viewImgResetCoord;

  private View viewImgBack;

  private View viewImgLocation;

  private View viewImgReset;

  @UiThread
  public PraticeMonitorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is not present in the source view or if the view is
    // of another type. A layout that lacks any of these views therefore fails here instead of
    // later with a null field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mImgDroneStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgDroneStatus'", ImageView.class);
    // This view is both stored on the target and made clickable, so it is looked up once as a
    // plain View and cast separately on the next line.
    view = Utils.findRequiredView(source, R.id.img_reset_coord, "field 'mImgResetCoord' and method 'onViewClicked'");
    target.mImgResetCoord = Utils.castView(view, R.id.img_reset_coord, "field 'mImgResetCoord'", ImageView.class);
    viewImgResetCoord = view;
    // The debouncing listener ignores a click that arrives right after another one. Quick repeated
    // taps therefore reach onViewClicked only once.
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
    // Back, location and reset are bound only for clicks and get no target field. Their only
    // reference is the binding field set just below.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_location, "method 'onViewClicked'");
    viewImgLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reset, "method 'onViewClicked'");
    viewImgReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version so that the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field nulling so the binding no longer holds the screen
    // even while the clearing runs.
    this.target = null;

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

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // in turn holds the target.
    viewImgResetCoord.setOnClickListener(null);
    viewImgResetCoord = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgLocation.setOnClickListener(null);
    viewImgLocation = null;
    viewImgReset.setOnClickListener(null);
    viewImgReset = null;
  }
}
