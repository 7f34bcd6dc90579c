/*
 * A DialogFragment that asks for confirmation before an exam starts. newInstance stores the exam
 * id in the arguments, and ButterKnife routes the cancel and submit buttons to onViewClicked.
 * Submit closes the dialog and opens CourseTestActivity with that id and TYPE_EXAM_PAPER. onStart
 * sizes the window to 80% of screen width and centers it, and onDestroyView releases the binding.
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

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseTestActivity;

/**
 * 开始考试确认框：确定后以考试模式（type 2）打开答题页
 */
public class StartTestPaperDialog extends DialogFragment {

    /**
     * Created in each onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public static StartTestPaperDialog newInstance(String examId) {
        StartTestPaperDialog dialog = new StartTestPaperDialog();
        Bundle bundle = new Bundle();
        // The exam id travels in the arguments, so it is still there after the fragment is
        // recreated.
        bundle.putString("examId", examId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_start_test_paper, null);
        // Only click handlers are bound; no view field is kept.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An embedded fragment has no dialog window to size.
        if (getDialog() == null)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 80% of the screen width; for example, 1440px gives 1152px.
        params.width = dm.widthPixels * 4 / 5;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        // A transparent window background lets the layout's own background shape show without the
        // default frame.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the two click listeners once the view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both buttons share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                // dismiss only schedules the removal, so getContext and the arguments are still
                // available on the next line.
                dismiss();
                CourseTestActivity.toActivity(getContext(), getArguments().getString("examId"), CourseTestActivity.TYPE_EXAM_PAPER);
                break;
        }
    }
}
