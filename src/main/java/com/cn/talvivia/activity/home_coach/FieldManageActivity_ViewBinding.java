/*
 * Connects FieldManageActivity's name box, save button and map view to their layout views. The
 * save and dot buttons get debouncing listeners that forward clicks to onViewClicked. unbind
 * clears these fields and listeners, and it throws if called a second time.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class FieldManageActivity_ViewBinding<T extends FieldManageActivity> implements Unbinder {
    protected T target;

    private View tvBottomView;

    private View tvDotView;

    @UiThread
    public FieldManageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        // tv_bottom is both the tvBottom field and a click target, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
        target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
        tvBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.tv_dot, "method 'onViewClicked'");
        tvDotView = view;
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
        // target is null only after an earlier unbind, so repeating the call fails here instead of
        // touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etName = null;
        target.tvBottom = null;
        target.mMapView = null;

        tvBottomView.setOnClickListener(null);
        tvBottomView = null;
        tvDotView.setOnClickListener(null);
        tvDotView = null;

        this.target = null;
    }
}
