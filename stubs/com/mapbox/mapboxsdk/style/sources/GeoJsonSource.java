// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.Geometry;

/**
 * GeoJSON 数据源：保存最后设置的数据（单个几何体包成一个要素的集合）。
 */
public class GeoJsonSource extends Source {
    private FeatureCollection mFeatureCollection;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Geometry<?> geometry) {
        super(id);
        setGeoJson(geometry);
    }

    public void setGeoJson(FeatureCollection features) {
        mFeatureCollection = features;
    }

    public void setGeoJson(Geometry<?> geometry) {
        setGeoJson(FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(geometry)}));
    }

    public FeatureCollection getFeatureCollection() {
        return mFeatureCollection;
    }
}
