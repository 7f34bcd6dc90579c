// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;

public class IconFactory {
    private static final IconFactory sInstance = new IconFactory();

    public static IconFactory getInstance(Context context) {
        return sInstance;
    }

    public Icon fromResource(int resourceId) {
        return new Icon();
    }

    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon();
    }
}
