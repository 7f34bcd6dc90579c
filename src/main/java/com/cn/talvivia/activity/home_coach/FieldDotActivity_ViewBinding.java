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

    /**
     * Each clickable view is kept so unbind can detach its listener.
     */
    private View view2131231136;

    private View view2131230896;

    private View view2131230921;

    private View view2131230922;

    @UiThread
    public FieldDotActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // This throws if the layout lacks the id or the view has another type.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvLatlng = Utils.findRequiredViewAsType(source, R.id.tv_latlng, "field 'mTvLatlng'", TextView.class);
        target.mTvC1 = Utils.findRequiredViewAsType(source, R.id.tv_c1, "field 'mTvC1'", TextView.class);
        // tv_bottom is both a field and a click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_bottom, "field 'mTvSubmit'", TextView.class);
        view2131231136 = view;
        // The debouncing listener drops rapid repeat taps, so submit cannot run finish twice from
        // one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvC2 = Utils.findRequiredViewAsType(source, R.id.tv_c2, "field 'mTvC2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view2131230896 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_c1, "method 'onViewClicked'");
        view2131230921 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_c2, "method 'onViewClicked'");
        view2131230922 = view;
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
        // A second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMapView = null;
        target.mTvName = null;
        target.mTvLatlng = null;
        target.mTvC1 = null;
        target.mTvSubmit = null;
        target.mTvC2 = null;

        // Listeners are removed so the views no longer hold the activity.
        view2131231136.setOnClickListener(null);
        view2131231136 = null;
        view2131230896.setOnClickListener(null);
        view2131230896 = null;
        view2131230921.setOnClickListener(null);
        view2131230921 = null;
        view2131230922.setOnClickListener(null);
        view2131230922 = null;

        this.target = null;
    }
}
