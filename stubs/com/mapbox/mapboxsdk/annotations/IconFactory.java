// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class IconFactory {
    private static IconFactory sInstance;
    private final Context mContext;

    private IconFactory(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IconFactory(context);
        }
        return sInstance;
    }

    public Icon fromResource(int resourceId) {
        return new Icon(BitmapFactory.decodeResource(mContext.getResources(), resourceId));
    }

    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon(bitmap);
    }
}
