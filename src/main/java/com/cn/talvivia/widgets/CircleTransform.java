/*
 * A Picasso Transformation that crops a bitmap to its centered square and paints that through a
 * circular shader onto a new bitmap. Both the source and the intermediate square are recycled,
 * leaving only the result.
 */
package com.cn.talvivia.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆形图片变换：取中间的正方形，裁成圆形
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        // Centers the crop; for example, 300x200 gives size 200, x 50 and y 0.
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can hand back the source itself when the crop covers all of it, and
        // recycling it then would destroy the bitmap still being drawn.
        if (squared != source) {
            source.recycle();
        }
        // getConfig can be null for some bitmaps; ARGB_8888 is then used so the corners outside
        // the circle can stay transparent.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(size, size, config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // The radius is half the side and the center is the middle, so the circle touches all four
        // edges; pixels outside it stay transparent.
        new Canvas(result).drawCircle(r, r, r, paint);
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this string in its cache key, so it must differ from the keys of other
        // transformations.
        return "circle";
    }
}
