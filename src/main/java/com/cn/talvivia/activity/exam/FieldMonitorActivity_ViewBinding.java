/*
 * Connects FieldMonitorActivity's view fields and clicks to the inflated layout. The constructor
 * looks up each id in source, checks its type, stores it in the matching field of target, and
 * routes four click targets to target.onViewClicked. Each lookup is required, so a missing id or a
 * wrong type stops binding with an exception whose message names the field. unbind reverses all of
 * this and drops target, so the binding can be cleared only once.
 */
package com.cn.talvivia.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class FieldMonitorActivity_ViewBinding<T extends FieldMonitorActivity> implements Unbinder {
    protected T target;

    /**
     * These click targets are kept only so that unbind can remove their listeners.
     */
    private View viewBack;
    private View viewLocation;
    private View viewReset;
    private View viewResetCoord;

    @UiThread
    public FieldMonitorActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
        target.mImgDroneStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgDroneStatus'", ImageView.class);

        View view;
        // img_reset_coord is both a field and a click target, so it is looked up once, cast for
        // the field, and kept for removing its listener later.
        view = Utils.findRequiredView(source, R.id.img_reset_coord, "field 'mImgResetCoord' and method 'onViewClicked'");
        target.mImgResetCoord = Utils.castView(view, R.id.img_reset_coord, "field 'mImgResetCoord'", ImageView.class);
        viewResetCoord = view;
        // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the
        // next main-thread pass, so a quick double tap reaches onViewClicked once.
        viewResetCoord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tvDrone = Utils.findRequiredViewAsType(source, R.id.tv_drone, "field 'tvDrone'", TextView.class);
        target.tvDianya = Utils.findRequiredViewAsType(source, R.id.tv_dianya, "field 'tvDianya'", TextView.class);
        target.tvGps = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tvGps'", TextView.class);
        target.tvSudu = Utils.findRequiredViewAsType(source, R.id.tv_sudu, "field 'tvSudu'", TextView.class);
        target.tvXiangduigaodu = Utils.findRequiredViewAsType(source, R.id.tv_xiangduigaodu, "field 'tvXiangduigaodu'", TextView.class);
        target.tvHaiba = Utils.findRequiredViewAsType(source, R.id.tv_haiba, "field 'tvHaiba'", TextView.class);
        target.tvExamMsg = Utils.findRequiredViewAsType(source, R.id.tv_exam_msg, "field 'tvExamMsg'", TextView.class);
        target.tvHangxiang = Utils.findRequiredViewAsType(source, R.id.tv_hangxiang, "field 'tvHangxiang'", TextView.class);
        target.tvGaodu = Utils.findRequiredViewAsType(source, R.id.tv_gaodu, "field 'tvGaodu'", TextView.class);
        target.tvWeizhi = Utils.findRequiredViewAsType(source, R.id.tv_weizhi, "field 'tvWeizhi'", TextView.class);
        target.tvZizhuan = Utils.findRequiredViewAsType(source, R.id.tv_zizhuan, "field 'tvZizhuan'", TextView.class);
        target.tvJiaosudu = Utils.findRequiredViewAsType(source, R.id.tv_jiaosudu, "field 'tvJiaosudu'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvFlyMode = Utils.findRequiredViewAsType(source, R.id.tv_fly_mode, "field 'tvFlyMode'", TextView.class);
        target.tvSystemStatus = Utils.findRequiredViewAsType(source, R.id.tv_system_status, "field 'tvSystemStatus'", TextView.class);

        target.tvHangxiang_Top = Utils.findRequiredViewAsType(source, R.id.tv_hangxiang_top, "field 'tvHangxiang_Top'", TextView.class);
        target.layoutStuInfo = Utils.findRequiredViewAsType(source, R.id.layout_exam_info, "field 'layoutStuInfo'", LinearLayout.class);
        target.layoutLeftTopInfo = Utils.findRequiredViewAsType(source, R.id.layout_left_top, "field 'layoutLeftTopInfo'", LinearLayout.class);
        target.tvSignalLamp = Utils.findRequiredViewAsType(source, R.id.tv_signal_lamp, "field 'tvSignalLamp'", TextView.class);


        // Back, location and reset are click targets only: no activity field is set for them, just
        // the stored View used later by unbind.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_location, "method 'onViewClicked'");
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_reset, "method 'onViewClicked'");
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of clearing anything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mMapView = null;
        target.mImgDroneStatus = null;

        target.mImgResetCoord = null;
        target.tvDrone = null;
        target.tvDianya = null;
        target.tvGps = null;
        target.tvSudu = null;
        target.tvXiangduigaodu = null;
        target.tvHaiba = null;
        target.tvExamMsg = null;
        target.tvHangxiang = null;
        target.tvGaodu = null;
        target.tvWeizhi = null;
        target.tvZizhuan = null;
        target.tvJiaosudu = null;
        target.tvResult = null;
        target.tvFlyMode = null;
        target.tvSystemStatus = null;

        target.tvHangxiang_Top = null;
        target.layoutStuInfo = null;
        target.layoutLeftTopInfo = null;
        target.tvSignalLamp = null;

        // Removing the listeners stops these views from holding the anonymous listeners, each of
        // which references target.
        viewResetCoord.setOnClickListener(null);
        viewResetCoord = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewReset.setOnClickListener(null);
        viewReset = null;

        // Clearing target last marks the binding as released for the check at the top of this
        // method.
        this.target = null;
    }
}
