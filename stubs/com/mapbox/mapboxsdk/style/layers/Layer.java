// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

/**
 * 样式图层：id、所用数据源 id 和设置过的属性（按属性名）。
 */
public abstract class Layer {
    private final String mId;
    private final String mSourceId;
    private final Map<String, PropertyValue<?>> mProperties = new HashMap<>();

    protected Layer(String id, String sourceId) {
        mId = id;
        mSourceId = sourceId;
    }

    public String getId() {
        return mId;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            mProperties.put(property.name, property);
        }
    }

    /**
     * 读回属性，例如 "circle-radius"；未设置时为 null
     */
    public PropertyValue<?> getProperty(String name) {
        return mProperties.get(name);
    }
}
