/*
 * Wires FieldDotActivity's views and click handlers from its layout and removes them again on
 * unbind. The constructor finds each required view by id and stores six of them in the activity's
 * fields. It also attaches a DebouncingOnClickListener to the back button, both C rows and the
 * submit text, each forwarding to onViewClicked. These four clicked views are kept in fields here
 * so that unbind can detach their listeners.
 */
package com.cn.talvivia.activity.home_coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class FieldDotActivity_ViewBinding<T extends FieldDotActivity> implements Unbinder {
    protected T target;

    private View tvBottomView;

    private View imgBackView;

    private View layoutC1View;

    private View layoutC2View;

    @UiThread
    public FieldDotActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If an id is missing from the layout, the required lookups throw an exception naming the
        // field, so the layout must contain every id used here.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvLatlng = Utils.findRequiredViewAsType(source, R.id.tv_latlng, "field 'mTvLatlng'", TextView.class);
        target.mTvC1 = Utils.findRequiredViewAsType(source, R.id.tv_c1, "field 'mTvC1'", TextView.class);
        // tv_bottom serves as both the mTvSubmit field and a click target, so it is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_bottom, "field 'mTvSubmit'", TextView.class);
        tvBottomView = view;
        // The debouncing listener filters rapid repeated clicks, so a double tap does not run
        // onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvC2 = Utils.findRequiredViewAsType(source, R.id.tv_c2, "field 'mTvC2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_c1, "method 'onViewClicked'");
        layoutC1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_c2, "method 'onViewClicked'");
        layoutC2View = view;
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
        // A second unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMapView = null;
        target.mTvName = null;
        target.mTvLatlng = null;
        target.mTvC1 = null;
        target.mTvSubmit = null;
        target.mTvC2 = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        tvBottomView.setOnClickListener(null);
        tvBottomView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        layoutC1View.setOnClickListener(null);
        layoutC1View = null;
        layoutC2View.setOnClickListener(null);
        layoutC2View = null;

        this.target = null;
    }
}
