// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
    private final String mId;

    protected Source(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
