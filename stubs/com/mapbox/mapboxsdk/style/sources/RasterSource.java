// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.sources;

/**
 * 栅格瓦片数据源，替身不请求瓦片。
 */
public class RasterSource extends Source {
    private final TileSet mTileSet;
    private final int mTileSize;

    public RasterSource(String id, TileSet tileSet, int tileSize) {
        super(id);
        mTileSet = tileSet;
        mTileSize = tileSize;
    }
}
