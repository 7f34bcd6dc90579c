/*
 * Loads remote images into ImageViews through Picasso, with fallback drawables. Each method first
 * checks the url with MTextUtils. An empty url sets a fallback drawable directly and skips
 * Picasso. Otherwise Picasso shows a placeholder while loading and an error drawable if the load
 * fails. The variants differ in the fallback resource, whether CircleTransform rounds the image,
 * and whether a progress bar is hidden on completion.
 */
package com.cn.talvivia.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cn.talvivia.R;
import com.cn.talvivia.widgets.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Picassoo {
    public static void load(Context context, String url, ImageView imageView) {
        if (MTextUtils.getInstance().isEmpty( url)) {
            // Uses the same color resource as the error image, so an empty url looks the same as a
            // failed load.
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.color.color_666));
        } else {
            Picasso.with(context).load(url).placeholder(R.color.color_DDD).error(R.color.color_666).into(imageView);
        }
    }

    /**
     * One resource serves as the empty-url image, the placeholder and the error image.
     */
    public static void load(Context context, String url, ImageView imageView, @DrawableRes int resid) {
        if (MTextUtils.getInstance().isEmpty( url)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, resid));
        } else {
            Picasso.with(context).load(url).placeholder(resid).error(resid).into(imageView);
        }
    }

    /**
     * Same as the four-argument load, with the course default image as every fallback.
     */
    public static void loadCourse(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.default_course);
    }

    /**
     * Same as the four-argument load, with the professional default image as every fallback.
     */
    public static void loadProfessional(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.default_professional);
    }

    /**
     * Like loadRoundImg, with the avatar default fixed as the fallback.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (MTextUtils.getInstance().isEmpty( url)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.default_avater));
        } else {
            Picasso.with(context).load(url)
                    .placeholder(R.mipmap.default_avater)
                    .error(R.mipmap.default_avater)
                    .transform(new CircleTransform())
                    .into(imageView);
        }
    }

    public static void loadRoundImg(Context context, String url, ImageView imageView, @DrawableRes int resid) {
        if (MTextUtils.getInstance().isEmpty( url)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, resid));
        } else {
            Picasso.with(context).load(url).placeholder(resid).error(resid).transform(new CircleTransform()).into(imageView);
        }
    }


    /**
     * The progress bar is hidden at once for an empty url, else from the Picasso callbacks.
     */
    public static void loadWithProgress(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        if (MTextUtils.getInstance().isEmpty( url)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.color.color_666));
            progressBar.setVisibility(View.GONE);
        } else {
            // Both callbacks hide the bar, so it goes away whether the load succeeds or fails.
            Picasso.with(context).load(url).placeholder(R.color.color_DDD).error(R.color.color_666).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }


}
