// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return map -> position;
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition.Builder().target(latLng).build();
    }

    /**
     * 中心移到范围中心，缩放到范围（四边各留 padding 像素）刚好放进地图视图
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> new CameraPosition.Builder().target(bounds.getCenter())
                .zoom(map.getProjection().zoomToFit(bounds, padding)).build();
    }
}
