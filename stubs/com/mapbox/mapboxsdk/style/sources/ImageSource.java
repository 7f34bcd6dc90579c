// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.mapboxsdk.geometry.LatLngQuad;

import java.net.URL;

/**
 * 贴在四边形经纬度范围上的图片（网址或资源 id），替身不加载图片。
 */
public class ImageSource extends Source {
    private final LatLngQuad mQuad;
    private final URL mUrl;
    private final int mResourceId;

    public ImageSource(String id, LatLngQuad quad, URL url) {
        super(id);
        mQuad = quad;
        mUrl = url;
        mResourceId = 0;
    }

    public ImageSource(String id, LatLngQuad quad, int resourceId) {
        super(id);
        mQuad = quad;
        mUrl = null;
        mResourceId = resourceId;
    }
}
