/*
 * Binds the views of a FlyTracksActivity layout, including a Spinner, to the activity's fields and
 * sends clicks on img_back to the activity's onClick method; unbind reverses it. All views are
 * resolved under the root view passed in. Only the back button gets a listener, so it alone is
 * kept in a private field for later removal. unbind may run only once per instance.
 */
package com.cn.talvivia.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class FlyTracksActivity_ViewBinding<T extends FlyTracksActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; the guard in unbind relies on this to detect a
   * repeated call.
   */
  protected T target;

  private View imgBackView;

  @UiThread
  public FlyTracksActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if its id is absent or the view is of another
    // type, so the layout must contain every one of these ids.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvStudentName'", TextView.class);
    target.tvCoach = Utils.findRequiredViewAsType(source, R.id.tv_coach, "field 'tvCoach'", TextView.class);
    target.tvDroneName = Utils.findRequiredViewAsType(source, R.id.tv_drone, "field 'tvDroneName'", TextView.class);
    target.tvTypeJK = Utils.findRequiredViewAsType(source, R.id.tv_type_jk, "field 'tvTypeJK'", TextView.class);
    target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.tv_field_name, "field 'tvFieldName'", TextView.class);
    target.tvStarTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStarTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvExamMsg = Utils.findRequiredViewAsType(source, R.id.tv_exam_msg, "field 'tvExamMsg'", TextView.class);
    target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgResult'", ImageView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    // Bound for the click only; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // Debounced, so repeated taps are ignored until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.tvStudentName = null;
    target.tvCoach = null;
    target.tvDroneName = null;
    target.tvTypeJK = null;
    target.tvFieldName = null;
    target.tvStarTime = null;
    target.tvEndTime = null;
    target.tvTime = null;
    target.tvExamMsg = null;
    target.imgResult = null;
    target.mSpinner = null;

    // Detaching the listener drops the reference to the activity that it holds through the
    // captured target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;

    this.target = null;
  }
}
