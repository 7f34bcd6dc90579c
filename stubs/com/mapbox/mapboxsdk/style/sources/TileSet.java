// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.sources;

public class TileSet {
    private final String mTileJson;
    private final String[] mTiles;

    public TileSet(String tileJson, String... tiles) {
        mTileJson = tileJson;
        mTiles = tiles;
    }
}
