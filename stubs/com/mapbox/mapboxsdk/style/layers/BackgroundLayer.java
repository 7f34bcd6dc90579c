// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {

    public BackgroundLayer(String layerId) {
        super(layerId, null);
    }
}
