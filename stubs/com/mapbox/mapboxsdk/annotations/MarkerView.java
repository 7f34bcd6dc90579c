// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * 以视图作图标的标记，可旋转（度）。
 */
public class MarkerView extends Marker {
    private float mRotation;

    MarkerView(LatLng position, Icon icon, String title) {
        super(position, icon, title);
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }
}
