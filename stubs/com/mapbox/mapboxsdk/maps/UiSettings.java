// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.maps;

/**
 * 地图控件设置：替身不画指南针、logo 等，设置无效果。
 */
public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setLogoEnabled(boolean enabled) {
    }

    public void setAttributionEnabled(boolean enabled) {
    }

    public void setCompassGravity(int gravity) {
    }

    public void setCompassMargins(int left, int top, int right, int bottom) {
    }
}
