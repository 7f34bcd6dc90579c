// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

/**
 * 样式图层：只记 id；替身不绘制，故不保存属性。
 */
public abstract class Layer {
    private final String mId;

    protected Layer(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setProperties(PropertyValue<?>... properties) {
    }
}
