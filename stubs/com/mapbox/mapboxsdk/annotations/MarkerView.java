// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * 以视图作图标的标记，可旋转（度）。
 */
public class MarkerView extends Marker {

    MarkerView(LatLng position) {
        super(position);
    }

    public void setRotation(float rotation) {
    }
}
