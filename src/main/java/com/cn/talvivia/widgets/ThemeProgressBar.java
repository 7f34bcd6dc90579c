/*
 * A ProgressBar whose three constructors all end in init, so the loading_progress drawable
 * replaces the indeterminate drawable however the view is created, whether from code or from XML.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cn.talvivia.R;

public class ThemeProgressBar extends ProgressBar {
    public ThemeProgressBar(Context context) {
        super(context);
        init();
    }

    public ThemeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable drawable = getResources().getDrawable(R.drawable.loading_progress);
        // The drawable's bounds are set to its own intrinsic width and height before it is handed
        // to setIndeterminateDrawable.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setIndeterminateDrawable(drawable);
    }
}
