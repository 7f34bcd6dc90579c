/*
 * A plain Dialog that shows a loading layout with an optional text line, using the
 * dialog_loading_style theme by default. onCreate sets the content and binds mTvLoading. init then
 * shows mLoadingText when it is non-empty and hides the text view otherwise.
 */
package com.cn.talvivia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.utils.MTextUtils;

public class DefaultLoadingDialog extends Dialog {

    @BindView(R.id.tv_loading_text)
    TextView mTvLoading;

    private String mLoadingText;

    public static DefaultLoadingDialog newInstance(Context context) {
        return new DefaultLoadingDialog(context);
    }

    public DefaultLoadingDialog(@NonNull Context context) {
        this(context, R.style.dialog_loading_style);
    }

    public DefaultLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_loading);
        // Binding must follow setContentView, because ButterKnife finds mTvLoading in the content
        // just set.
        ButterKnife.bind(this);
    }

    private void init() {
        if (!MTextUtils.getInstance().isEmpty(mLoadingText)) {
            mTvLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText(mLoadingText);
        } else {
            // INVISIBLE rather than GONE, so the text view keeps its space with or without text.
            mTvLoading.setVisibility(View.INVISIBLE);
        }
    }
}
