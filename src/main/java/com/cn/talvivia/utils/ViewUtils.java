/*
 * Builds a standalone empty-state view. It inflates base_empty_view2 with the application context
 * and no parent, then fills in the image and the text when those views are found.
 */
package com.cn.talvivia.utils;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.base.TTApplication;

/**
 * 扩展View Utils工具类
 */

public class ViewUtils {

    private ViewUtils() {
    }

    public static ViewUtils getInstance() {
        return ViewUtilsHolders.INSTANCE;
    }

    public static View emptyDataView(@StringRes int emptyDes,@DrawableRes int drawableId) {
        LayoutInflater inflater = LayoutInflater.from(TTApplication.getApplication());
        // With a null parent, the root's layout_* attributes are not applied; the caller must give
        // layout params when it attaches the view.
        View rootView = inflater.inflate(R.layout.base_empty_view2, null);
        if (rootView != null) {
            ImageView emptyImg = rootView.findViewById(R.id.empty_img);
            if (emptyImg != null) {
                emptyImg.setImageResource(drawableId);
            }
            TextView emptyDesTv = rootView.findViewById(R.id.empty_tv);
            if (emptyDesTv != null) {
                emptyDesTv.setText(emptyDes);
            }
        }
        return rootView;
    }

    private static class ViewUtilsHolders {
        /**
         * Created when the holder class is first loaded, on the first getInstance call.
         */
        private static ViewUtils INSTANCE = new ViewUtils();
    }
}
