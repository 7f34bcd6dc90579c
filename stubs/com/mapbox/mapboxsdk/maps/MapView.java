// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图视图：不绘制地图（只有背景），持有一个 MapboxMap，记录加入的标记、线、图层、数据源和相机。
 */
public class MapView extends FrameLayout {
    private static final int REGION_DID_CHANGE = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MapboxMap mMap;
    private final List<OnMapChangedListener> mMapChangedListeners = new ArrayList<>();
    private String mStyleUrl;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new MapboxMap(this);
    }

    /**
     * Lifecycle calls do nothing in this stub, while the real MapView needs them forwarded to
     * start, pause and release its native renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setStyleUrl(String url) {
        mStyleUrl = url;
    }

    public String getStyleUrl() {
        return mStyleUrl;
    }

    /**
     * 地图在主线程稍后交给回调（像样式加载完成之后）
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        mHandler.post(() -> callback.onMapReady(mMap));
    }

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        mMapChangedListeners.add(listener);
    }

    /**
     * 相机改变后在主线程通知监听者
     */
    void notifyMapChanged() {
        mHandler.post(() -> {
            for (OnMapChangedListener listener : new ArrayList<>(mMapChangedListeners)) {
                listener.onMapChanged(REGION_DID_CHANGE);
            }
        });
    }

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }
}
