// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * flat 与 anchor 只影响绘制，替身不绘制，故不保存。
 */
public class MarkerViewOptions {
    private LatLng mPosition;
    private Icon mIcon;
    private String mTitle;

    public MarkerViewOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        mIcon = icon;
        return this;
    }

    public MarkerViewOptions flat(boolean flat) {
        return this;
    }

    public MarkerViewOptions anchor(float u, float v) {
        return this;
    }

    public MarkerViewOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerView getMarker() {
        return new MarkerView(mPosition, mIcon, mTitle);
    }
}
