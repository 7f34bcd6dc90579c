/*
 * Wraps each page layout in a vertical LinearLayout that has a TitleBarBuilder on top. The title
 * bar's left button acts as the back key.
 */
package com.cn.talvivia.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.talvivia.widgets.TitleBarBuilder;

/**
 * 带标题栏的页面：setContentView 把页面布局放在 TitleBarBuilder 下方，返回键关闭页面
 */
public class BaseTitleBarActivity extends BaseActivity {

    protected TitleBarBuilder mTitleBar;

    /**
     * Only the layout-resource overload is wrapped; passing a View straight to setContentView
     * skips the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBarBuilder(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating against root without attaching lets the layout resolve its XML parameters;
        // they are then replaced below.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // Height 0 with weight 1 makes the content take all the height left below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }
}
