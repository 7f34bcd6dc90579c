/*
 * Shows one image, loaded by Picasso from a URL passed in the intent, on a black full-screen view
 * that closes when tapped.
 */
package com.cn.talvivia.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 全屏查看图片，点击关闭
 */
public class PicActivity extends BaseActivity {

    private static final String KEY_URL = "url";

    /**
     * Builds the intent under KEY_URL, the same key onCreate reads back.
     */
    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, PicActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER scales the whole image into the screen and keeps its aspect ratio, with black
        // bars filling the rest.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        // Picasso loads asynchronously, so the black view appears first and the image fills in
        // when ready.
        Picasso.with(this).load(getIntent().getStringExtra(KEY_URL)).into(imageView);
    }
}
