/*
 * Lets the user enter a new life for one part. newInstance stores the Parcelable entity, and
 * onCreateView reads it back, binds the views and fills the name, the "remaining/total" text and
 * any earlier new life. On submit, the hours typed are checked and converted to minutes, then
 * posted as JSON. On success, the server message is shown, the dialog is dismissed and an EventBus
 * message goes out. onStart only sizes the window.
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
import android.widget.EditText;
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
import com.cn.talvivia.enity.PartLifeEntity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新部件寿命：输入新部件寿命（小时），提交成功后发送 EventMsg 19 刷新部件列表
 */
public class UpdaterPartLifeDialog extends DialogFragment {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.et_life)
    EditText mEtLife;
    Unbinder unbinder;

    private PartLifeEntity mEnity;

    public static UpdaterPartLifeDialog newInstance(PartLifeEntity enity) {
        UpdaterPartLifeDialog dialog = new UpdaterPartLifeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", enity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_part_life, null);
        unbinder = ButterKnife.bind(this, view);
        // The entity is read here, so the fields are filled before the dialog is sized. A null
        // entity leaves them blank, and submit later refuses to send.
        mEnity = getArguments().getParcelable("data");
        if (mEnity != null) {
            mTvName.setText(MTextUtils.getInstance().getNotNullData(mEnity.getName()));
            // 剩余寿命/总寿命
            mTvNum.setText(mEnity.getRemainLife_Des() + "/" + mEnity.getLife_Des());
            // Only a positive stored new life is put into the input; zero or less leaves it empty.
            if (mEnity.getNewLife() > 0)
                mEtLife.setText(String.valueOf(mEnity.getNewLife()));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The dialog is four fifths of the screen width; for example, 1080 px gives 864 px.
        params.width = dm.widthPixels * 4 / 5;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));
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
                String hours = mEtLife.getText().toString().trim();
                // The emptiness check comes before Integer.parseInt, so a blank input shows the
                // hint instead of reaching the parse. Zero or negative hours are rejected the same
                // way.
                if (mEnity == null || MTextUtils.getInstance().isEmpty(hours) || Integer.parseInt(hours) <= 0) {
                    ToastUtil.showMessage(R.string.part_life_hint);
                    return;
                }
                // Hours are multiplied by 60, so an entry of 100 sends 6000.
                updatePartLife(Integer.parseInt(hours) * 60);
                break;
        }
    }

    /**
     * Sends {id, newLife} with the new life in minutes, the unit PartLifeEntity stores.
     */
    private void updatePartLife(int minutes) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", mEnity.getId());
        map.put("newLife", minutes);
        // The request goes to the fixed updatePartLife endpoint; errors are left to
        // DialogCallback, and the dialog stays open.
        OkGo.<ResponseBean>post(ApiConsts.getInstance().updatePartLife())
                .upJson(GsonUtils.toString(map))
                .execute(new DialogCallback<ResponseBean>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean o) {
                        ToastUtil.showMessage(o.msg);
                        dismiss();
                        EventBus.getDefault().post(new EventMsg<>(19));
                    }
                });
    }
}
