/*
 * Shows a centered, non-cancelable notice about a new exam, with confirm and cancel buttons.
 * newInstance stores the message in the arguments, and onActivityCreated reads it into mData.
 * onStart, which runs later, sizes the window and puts the message in mTvDesc, or a fixed default
 * when the message is empty. Confirm closes the dialog and opens the paper list; cancel only
 * closes it.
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
import com.cn.talvivia.activity.home_coach.PaperListActivity;
import com.cn.talvivia.utils.MTextUtils;

public class ExamNoticeDialog extends DialogFragment {

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    Unbinder unbinder;

    private String mData;

    public static ExamNoticeDialog newInstance(String data){
        ExamNoticeDialog dialog = new ExamNoticeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_notice, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void onActivityCreated(@Nullable Bundle bundle){
        super.onActivityCreated(bundle);
        // The dialog must come from newInstance; without arguments getArguments returns null and
        // this throws.
        this.mData = this.getArguments().getString("data");
    }

    public void onStart(){
        super.onStart();
        if (this.getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.getContext(), R.color.transparent));
            WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
            // Four fifths of the screen width in integer arithmetic: a 1080-pixel screen gives
            // 864.
            params.width = dm.widthPixels * 4 / 5;
            params.gravity = Gravity.CENTER;
            // Not cancelable, so back presses and outside taps do not close it; the buttons
            // handled in onViewClicked do.
            this.getDialog().setCancelable(false);
            this.getDialog().getWindow().setAttributes(params);
            String data = null;
            // A null or empty message falls back to the built-in text.
            if (!MTextUtils.getInstance().isEmpty(mData)){
                data = mData;
            }else {
                data = "你有新的考试任务";
            }
            mTvDesc.setText(data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_submit, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The dialog is dismissed before the activity starts, and the null arguments are
                // passed straight to PaperListActivity.toActivity.
                this.dismiss();
                PaperListActivity.toActivity(this.getContext(), null, null);
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
