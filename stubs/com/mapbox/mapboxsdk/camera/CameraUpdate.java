// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * 相机移动：由当前地图算出新的相机位置。
 */
public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap map);
}
