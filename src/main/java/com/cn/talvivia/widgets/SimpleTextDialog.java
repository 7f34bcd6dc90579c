/*
 * A DialogFragment that shows one message and a button that dismisses it. newInstance puts the
 * text in the arguments, so it survives recreation. onCreateView inflates the layout, binds it
 * with ButterKnife and shows the text, onStart sizes and centers the window, and onDestroyView
 * releases the binding.
 */
package com.cn.talvivia.widgets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.talvivia.R;

/**
 * 只有一段文字和一个“确定”按钮的提示框
 */
public class SimpleTextDialog extends DialogFragment {

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    /**
     * Set anew in each onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public static SimpleTextDialog newInstance(String text) {
        SimpleTextDialog dialog = new SimpleTextDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not applied; onStart
        // sets the window width instead.
        View view = inflater.inflate(R.layout.dialog_simple_text, null);
        unbinder = ButterKnife.bind(this, view);
        // getArguments is set only through newInstance; if the dialog is built with the bare
        // constructor, this line gets null.
        mTvDesc.setText(getArguments().getString("text"));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog, as when the fragment is embedded as a plain view, the window is left
        // alone.
        if (getDialog() == null)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 80% of the screen width; for example, 1080px gives 864px. The multiply comes before the
        // divide, so truncation happens only once.
        params.width = dm.widthPixels * 4 / 5;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        // A transparent window background lets the layout's own shape show instead of the default
        // frame.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mTvDesc and the submit listener once the view is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        // Every tap on tv_submit closes the dialog.
        dismiss();
    }
}
