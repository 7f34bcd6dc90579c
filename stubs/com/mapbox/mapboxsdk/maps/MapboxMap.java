// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图内容：标记、线、数据源、图层（按加入顺序）和相机，都可读回。相机移动立即生效（无动画）。
 * 数据源或图层 id 重复加入时抛出异常，与真实地图一样。
 */
public class MapboxMap {
    private final MapView mMapView;
    private final Projection mProjection;
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition.Builder()
            .target(new LatLng(0, 0)).zoom(0).bearing(0).build();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final Map<String, Source> mSources = new LinkedHashMap<>();
    private final Map<String, Layer> mLayers = new LinkedHashMap<>();
    private final List<OnMapClickListener> mClickListeners = new ArrayList<>();

    MapboxMap(MapView mapView) {
        mMapView = mapView;
        mProjection = new Projection(this, mapView);
    }

    public Projection getProjection() {
        return mProjection;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    /**
     * The camera jumps at once in this stub, whereas the real animateCamera and easeCamera move it
     * over time and report changes as they go.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void easeCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void moveCamera(CameraUpdate update) {
        CameraPosition p = update.getCameraPosition(this);
        mCameraPosition = new CameraPosition.Builder()
                .target(p.target != null ? p.target : mCameraPosition.target)
                .zoom(Double.isNaN(p.zoom) ? mCameraPosition.zoom : p.zoom)
                .bearing(Double.isNaN(p.bearing) ? mCameraPosition.bearing : p.bearing)
                .build();
        mMapView.notifyMapChanged();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        mMarkers.add(marker);
        return marker;
    }

    public MarkerView addMarker(MarkerViewOptions options) {
        MarkerView marker = options.getMarker();
        mMarkers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.getPolyline();
        mPolylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        mPolylines.remove(polyline);
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    public void addSource(Source source) {
        if (mSources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        mSources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return mSources.get(id);
    }

    public Source removeSource(String id) {
        return mSources.remove(id);
    }

    public List<Source> getSources() {
        return new ArrayList<>(mSources.values());
    }

    public void addLayer(Layer layer) {
        if (mLayers.containsKey(layer.getId())) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        mLayers.put(layer.getId(), layer);
    }

    public Layer getLayer(String id) {
        return mLayers.get(id);
    }

    public Layer removeLayer(String id) {
        return mLayers.remove(id);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(mLayers.values());
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        // Listeners are only stored here: the stub never calls onMapClick, while the real map
        // calls it when the user taps the map.
        mClickListeners.add(listener);
    }

    /**
     * 截图：地图视图当前的样子（只有背景），在主线程交给回调
     */
    public void snapshot(SnapshotReadyCallback callback) {
        // The snapshot holds only the view's background, at least 1x1 pixel, because this stub
        // renders no tiles, layers or annotations, unlike the real snapshot of the drawn map.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mMapView.getWidth()), Math.max(1, mMapView.getHeight()),
                Bitmap.Config.ARGB_8888);
        mMapView.draw(new Canvas(bitmap));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
