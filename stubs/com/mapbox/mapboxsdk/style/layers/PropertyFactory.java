// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

/**
 * 图层属性：替身不绘制，只给出类型相符的值。
 */
public class PropertyFactory {

    public static PropertyValue<Integer> backgroundColor(int color) {
        return new PropertyValue<>();
    }

    public static PropertyValue<String> lineCap(String value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Integer> lineColor(int color) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Float> circleRadius(Float value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Float> circleOpacity(Float value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Integer> circleColor(int color) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Float> circleStrokeWidth(Float value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Float> circleStrokeOpacity(Float value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Integer> circleStrokeColor(int color) {
        return new PropertyValue<>();
    }

    public static PropertyValue<String> textField(String value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Float> textSize(Float value) {
        return new PropertyValue<>();
    }

    public static PropertyValue<Integer> textColor(int color) {
        return new PropertyValue<>();
    }
}
