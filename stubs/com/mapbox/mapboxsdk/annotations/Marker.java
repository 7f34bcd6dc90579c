// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private LatLng mPosition;
    private final Icon mIcon;
    private final String mTitle;

    Marker(LatLng position, Icon icon, String title) {
        mPosition = position;
        mIcon = icon;
        mTitle = title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public Icon getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }
}
