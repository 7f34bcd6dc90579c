/*
 * Pre-flight check prompt for a coach, built from student, coach and plane details passed in
 * through newInstance's arguments. It shows a centred, transparent dialog 70% of the screen wide.
 * It offers either to run the check personally, which opens FlyCheckActivity, or to notify the
 * student, which posts a JSON request and, on success, replaces this dialog with a confirmation.
 * The arguments are read in onActivityCreated, which runs before onStart builds the message around
 * the student's name.
 */
package com.cn.talvivia.widgets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home_coach.FlyCheckActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.utils.GsonUtils;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

/**************************************************
 * des: 飞行前检测 选择自行检测 或者 通知学员检测
 **************************************************/

public class ChooseFlyCkeckDialog extends DialogFragment {
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    Unbinder unbinder;

    /**
     * All five fields are filled from the arguments bundle in onActivityCreated and used for the
     * message text, the activity launch and the request body.
     */
    private String mStudentId;
    private String mStudent; // 学员
    private String mCoach; // 教官
    private String mPlaneType;
    private String mPlaneNum;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        mStudentId = bundle.getString("studentId");
        mStudent = bundle.getString("student");
        mCoach = bundle.getString("coach");
        mPlaneNum = bundle.getString("planeNum");
        mPlaneType = bundle.getString("planeType");
    }

    /**
     * The parameters run coach before student, unlike the order of the puts below, so callers must
     * pass the coach name second.
     */
    public static ChooseFlyCkeckDialog newInstance(String studentId, String coach, String student, String planeType, String planeNum) {
        ChooseFlyCkeckDialog dialog = new ChooseFlyCkeckDialog();
        Bundle bundle = new Bundle();
        bundle.putString("studentId", studentId);
        bundle.putString("student", student);
        bundle.putString("coach", coach);
        bundle.putString("planeNum", planeNum);
        bundle.putString("planeType", planeType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root; the window size is set in onStart instead.
        View view = inflater.inflate(R.layout.dialog_confirm_info, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设置对话框宽度为屏幕的70%
        android.view.WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Multiplying before dividing keeps the integer result exact enough, e.g. 1080 * 7 / 10 =
        // 756 pixels.
        params.width = dm.widthPixels * 7 / 10;
        params.gravity = Gravity.CENTER;

        getDialog().getWindow().setAttributes(params);

        // 设置透明背景
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));

        // Built in onStart, so the text is rebuilt each time the dialog starts, using the student
        // name read from the arguments.
        mTvDesc.setText("无人机需要 " + "【飞行前检查】\n" + "请\"自行检测\"" + "或者通知 " + "【"+mStudent+"】 " + "学员检测！");
        mTvDesc.setLineSpacing(0,1.2f);

        tvLeft.setText("自行检测");
        tvRight.setText("立即通知");
        tvRight.setVisibility(View.VISIBLE);
        // 修改margin
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(layoutBottom.getLayoutParams());
        bottomParams.setMargins(0, 0, 0, 0);
        layoutBottom.setLayoutParams(bottomParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                // 自行检测
                dismiss();
                FlyCheckActivity.toActivity(0, getContext(), mPlaneType, mPlaneNum, mCoach,"","");

                break;
            case R.id.tv_right:
                // 立即通知
                noticeStudent();
                break;
        }
    }

    private void noticeStudent() {
        HashMap<String, Object> map = new HashMap<>();
        // beforeCheckState is always sent as 1, together with the student id and the names and
        // plane details from the arguments.
        map.put("beforeCheckState", 1);
        map.put("userId", mStudentId);
        map.put("planeNum", mPlaneNum);
        map.put("planeType", mPlaneType);
        map.put("student", mStudent);
        map.put("coach", mCoach);

        Log.i("zzz", "noticeStudentCheck->body：" + GsonUtils.toString(map));

        // The JSON body is posted to the notify endpoint; onSuccessd closes this dialog and shows
        // a SimpleTextDialog naming the notified student, while any other outcome is left to
        // DialogCallback.
        OkGo.<ResponseBean>post(ApiConsts.getInstance().noticeStudentFlyCheck())
                .upJson(GsonUtils.toString(map))
                .execute(new DialogCallback<ResponseBean>(getContext()) {

                    @Override
                    protected void onSuccessd(ResponseBean responseBean) {
                        ChooseFlyCkeckDialog.this.dismiss();
                        SimpleTextDialog.newInstance("已通知 【" + mStudent + "】 进行 【飞行前检查】，请耐心等待学员检查完毕！").show(ChooseFlyCkeckDialog.this.getFragmentManager(), "SimpleTextDialog");
                    }
                });
    }


}
