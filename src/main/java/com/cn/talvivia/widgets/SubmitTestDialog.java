/*
 * Shows a confirmation dialog before a paper's answers are sent. newInstance packs the time-over
 * flag, paper id, course item id and answer list into the fragment arguments. onActivityCreated
 * copies them into fields, and onStart then sizes the window. On time-over, onStart hides cancel,
 * locks the dialog and submits at once; otherwise only the submit tap calls submitData. submitData
 * posts the answers as JSON and, on success, shows the server message, dismisses and notifies
 * subscribers through EventBus.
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
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.AnswerDTOEnity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认提交答题（作业）。提交成功后发送 EventMsg 2，答题页清除续答记录并关闭。
 */
public class SubmitTestDialog extends DialogFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    Unbinder unbinder;

    /**
     * These four fields are filled from the arguments in onActivityCreated, which runs before
     * onStart, so both onStart and submitData see them set.
     */
    private boolean mIsTimeOver;
    private String mPaperId;
    private String mCourseItemId;
    private List<AnswerDTOEnity> mDtoList;

    /**
     * The keys written here must match the ones read back in onActivityCreated. The list is cast
     * to Serializable, so passing a List implementation that is not Serializable fails here with a
     * ClassCastException.
     */
    public static SubmitTestDialog newInstance(boolean timeOver, String paperId, String courseItemId, List<AnswerDTOEnity> dtoList) {
        SubmitTestDialog dialog = new SubmitTestDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTimeOver", timeOver);
        bundle.putString("paperId", paperId);
        bundle.putString("courseItemId", courseItemId);
        bundle.putSerializable("list", (Serializable) dtoList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout_* attributes on its root are
        // not applied; the window size is set in onStart instead.
        View view = inflater.inflate(R.layout.dialog_submit_test, null);
        // Binding fills mTvTitle and mTvCancel and wires the cancel and submit taps to
        // onViewClicked; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments exist only when the dialog was built through newInstance; a directly
        // constructed instance gets null here.
        Bundle bundle = getArguments();
        mIsTimeOver = bundle.getBoolean("isTimeOver");
        mPaperId = bundle.getString("paperId");
        mCourseItemId = bundle.getString("courseItemId");
        // This is an unchecked cast back to the list type that newInstance stored under the same
        // key.
        mDtoList = (List<AnswerDTOEnity>) bundle.getSerializable("list");
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and the window setup
        // below needs it.
        if (getDialog() == null)
            return;
        //宽高控制
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // The dialog is three fifths of the screen width; for example, a 1080 px wide screen gives
        // 1080 * 3 / 5 = 648 px.
        lp.width = displayMetrics.widthPixels * 3 / 5;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        // Replacing the default window background with the transparent colour leaves only the
        // inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));

        // 时间到：不可取消，直接提交
        if (mIsTimeOver) {
            mTvTitle.setText("时间已到。");
            mTvCancel.setVisibility(View.GONE);
            getDialog().setCancelable(false);
            submitData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                submitData();
                break;
        }
    }

    /**
     * Posts {paperId, answerDTOList} to the course item's score records, so the new score shows
     * in ScoreRecordActivity afterwards.
     */
    private void submitData() {
        // GsonUtils serializes the map twice, once for the log line and once for the request body.
        Map<String, Object> map = new HashMap<>();
        map.put("paperId", mPaperId);
        map.put("answerDTOList", mDtoList);
        TLog.i("zzz", "提交答题->body：" + GsonUtils.toString(map));
        // The URL is the course-item base, then the id, then "/scores", joined with no separator
        // added. The base string must therefore end with its own separator.
        OkGo.<ResponseBean>post(ApiConsts.getInstance().courseDetail_Item() + mCourseItemId + "/scores")
                .upJson(GsonUtils.toString(map))
                .execute(new DialogCallback<ResponseBean>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean o) {
                        ToastUtil.showMessage(o.msg);
                        dismiss();
                        EventBus.getDefault().post(new EventMsg<>(2));
                    }
                });
    }
}
