// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {
    private LatLng mPosition;
    private Icon mIcon;
    private String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public Marker getMarker() {
        return new Marker(mPosition, mIcon, mTitle);
    }
}
