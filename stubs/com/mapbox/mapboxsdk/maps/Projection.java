// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * 经纬度与屏幕像素的换算：Web 墨卡托，512 像素瓦片（乘以屏幕密度），以相机中心为视图中心、按 bearing 旋转。
 */
public class Projection {
    private static final double TILE_SIZE = 512;

    private final MapboxMap mMap;
    private final MapView mMapView;

    Projection(MapboxMap map, MapView mapView) {
        mMap = map;
        mMapView = mapView;
    }

    /**
     * This stub works out the point in Java from the camera and view size, with no tilt, where the
     * real Projection asks the native renderer.
     */
    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = mMap.getCameraPosition();
        double scale = worldSize(camera.zoom);
        double dx = (x(latLng.getLongitude()) - x(camera.target.getLongitude())) * scale;
        double dy = (y(latLng.getLatitude()) - y(camera.target.getLatitude())) * scale;
        double angle = Math.toRadians(-camera.bearing);
        return new PointF((float) (mMapView.getWidth() / 2.0 + dx * Math.cos(angle) - dy * Math.sin(angle)),
                (float) (mMapView.getHeight() / 2.0 + dx * Math.sin(angle) + dy * Math.cos(angle)));
    }

    /**
     * 替身自用（CameraUpdateFactory.newLatLngBounds）：能把范围放进视图的最大缩放级别；视图放不下时保持当前级别
     */
    public double zoomToFit(LatLngBounds bounds, int padding) {
        double spanX = x(bounds.getNorthEast().getLongitude()) - x(bounds.getSouthWest().getLongitude());
        double spanY = y(bounds.getSouthWest().getLatitude()) - y(bounds.getNorthEast().getLatitude());
        double width = mMapView.getWidth() - 2.0 * padding;
        double height = mMapView.getHeight() - 2.0 * padding;
        if (width <= 0 || height <= 0 || (spanX <= 0 && spanY <= 0)) {
            return mMap.getCameraPosition().zoom;
        }
        double fit = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE, spanY > 0 ? height / spanY : Double.MAX_VALUE);
        return Math.log(fit / worldSize(0)) / Math.log(2);
    }

    private double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom) * mMapView.getResources().getDisplayMetrics().density;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
