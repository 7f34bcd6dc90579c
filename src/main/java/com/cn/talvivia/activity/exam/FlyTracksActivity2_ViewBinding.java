/*
 * Binds the views of a FlyTracksActivity2 layout to the activity's fields and sends clicks on
 * three of them to its onClick method; unbind undoes all of it. The constructor looks up each view
 * by resource id under the given root view and casts it to the field's type. It also keeps its own
 * references to the three clickable views. unbind must run once, after binding, on the same
 * instance: it nulls every bound field, detaches the three listeners and marks the binding
 * cleared.
 */
package com.cn.talvivia.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class FlyTracksActivity2_ViewBinding<T extends FlyTracksActivity2> implements Unbinder {
  /**
   * Activity that receives the views. The constructor sets it and unbind nulls it, so a null value
   * means the bindings are already cleared.
   */
  protected T target;

  /**
   * Kept apart from the activity's tvTrackPlayBack field because unbind nulls that field first and
   * still needs this reference to remove the click listener.
   */
  private View tvStartView;

  private View actMapTracksStartOrStopView;

  private View imgBackView;

  /**
   * Every lookup is required. If an id is missing under source or the view has another type,
   * ButterKnife throws and binding stops partway, and the quoted description names the field or
   * method in the message.
   */
  @UiThread
  public FlyTracksActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvStudentName'", TextView.class);
    target.tvCoach = Utils.findRequiredViewAsType(source, R.id.tv_coach, "field 'tvCoach'", TextView.class);
    target.tvDroneName = Utils.findRequiredViewAsType(source, R.id.tv_drone, "field 'tvDroneName'", TextView.class);
    target.tvTypeJK = Utils.findRequiredViewAsType(source, R.id.tv_type_jk, "field 'tvTypeJK'", TextView.class);
    target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.tv_field_name, "field 'tvFieldName'", TextView.class);
    target.tvStarTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStarTime'", TextView.class);
    // tv_start is both a field and a click source, so it is found once as a plain View, cast for
    // the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvTrackPlayBack' and method 'onClick'");
    target.tvTrackPlayBack = Utils.castView(view, R.id.tv_start, "field 'tvTrackPlayBack'", TextView.class);
    tvStartView = view;
    // The debouncing listener ignores further clicks on any debouncing listener until the main
    // thread has run a posted re-enable step, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvExamMsg = Utils.findRequiredViewAsType(source, R.id.tv_exam_msg, "field 'tvExamMsg'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgResult'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_map_tracks_start_or_stop, "field 'actMapTracksStartOrStop' and method 'onClick'");
    target.actMapTracksStartOrStop = Utils.castView(view, R.id.act_map_tracks_start_or_stop, "field 'actMapTracksStartOrStop'", ImageView.class);
    actMapTracksStartOrStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.actMapTracksSeekbar = Utils.findRequiredViewAsType(source, R.id.act_map_tracks_seekbar, "field 'actMapTracksSeekbar'", SeekBar.class);
    // Bound as a plain View without a cast, so any view type under this id is accepted.
    target.actMapTracksSeekbarLayout = Utils.findRequiredView(source, R.id.act_map_tracks_seekbar_layout, "field 'actMapTracksSeekbarLayout'");
    target.actMapTracksTotalTime = Utils.findRequiredViewAsType(source, R.id.act_map_tracks_total_time, "field 'actMapTracksTotalTime'", TextView.class);
    target.actMapTracksSeekTime = Utils.findRequiredViewAsType(source, R.id.act_map_tracks_seek_time, "field 'actMapTracksSeekTime'", TextView.class);
    // img_back has no field on the activity. Only the click is bound, and imgBackView is the sole
    // reference used to clear it later.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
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
    // A second unbind throws here instead of calling setOnClickListener on the already-nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.tvStudentName = null;
    target.tvCoach = null;
    target.tvDroneName = null;
    target.tvTypeJK = null;
    target.tvFieldName = null;
    target.tvStarTime = null;
    target.tvTrackPlayBack = null;
    target.tvEndTime = null;
    target.tvTime = null;
    target.tvExamMsg = null;
    target.layoutTop = null;
    target.layoutBottom = null;
    target.imgResult = null;
    target.actMapTracksStartOrStop = null;
    target.actMapTracksSeekbar = null;
    target.actMapTracksSeekbarLayout = null;
    target.actMapTracksTotalTime = null;
    target.actMapTracksSeekTime = null;

    // Removing the listeners matters because each anonymous listener captures the final target, so
    // views that outlive the binding would otherwise keep the activity reachable.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    actMapTracksStartOrStopView.setOnClickListener(null);
    actMapTracksStartOrStopView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;

    // Cleared last so that the guard above trips on any later call.
    this.target = null;
  }
}
