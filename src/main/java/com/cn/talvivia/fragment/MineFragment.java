/*
 * Shows the profile tab: the avatar and a display name, and routes taps to profile editing,
 * messages or settings. The view is refreshed from the user stored in AccountUtil on each resume
 * and when an EventBus message of type 4 or 6 arrives on the main thread. Registration with
 * EventBus happens in onCreateView and is undone in onDestroyView together with the ButterKnife
 * unbinder, so events reach the fragment only while its views exist. With no stored user, a
 * default avatar and a login prompt are shown.
 */
package com.cn.talvivia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.mine.EditInfoActivity;
import com.cn.talvivia.activity.mine.MessageListActivity;
import com.cn.talvivia.activity.mine.SettingActivity;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.enity.UserDetailEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：头像、姓名，进入个人信息、消息中心和设置
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从编辑页返回时（只换头像时不发通知）也刷新
        showUserInfo();
    }

    /**
     * Type 4 follows a profile edit, type 6 a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        // Any other event type is ignored here.
        if (msg.getType() == 4 || msg.getType() == 6) {
            showUserInfo();
        }
    }

    private void showUserInfo() {
        // tvName is null when views are not bound, so a call then does nothing rather than
        // failing.
        if (tvName == null) return;
        UserDetailEnity userEnity = AccountUtil.getInstance().getUserEnity();
        if (userEnity == null) {
            imgHead.setImageResource(R.mipmap.default_avater);
            tvName.setText(R.string.mine_click_login);
            // Returning here keeps the avatar and name code below from running with a null user.
            return;
        }
        Picassoo.loadAvatar(getContext(), userEnity.getAvatar(), imgHead);
        // 姓名为空时显示手机号
        tvName.setText(MTextUtils.getInstance().isEmpty(userEnity.getRealName()) ? MTextUtils.getInstance().getNotNullData(userEnity.getMobilePhone()) : userEnity.getRealName());
    }

    @OnClick({R.id.img_head, R.id.tv_name, R.id.layout_message, R.id.layout_setting})
    public void onViewClicked(View view) {
        // Head and name share one branch, so both open profile editing.
        switch (view.getId()) {
            case R.id.img_head:
            case R.id.tv_name:
                // hasLogin opens the login screen itself when no token is stored.
                if (AccountUtil.getInstance().hasLogin()) {
                    startActivity(new Intent(getContext(), EditInfoActivity.class));
                }
                break;
            case R.id.layout_message:
                // Messages also need a login; settings below open without that check.
                if (AccountUtil.getInstance().hasLogin()) {
                    startActivity(new Intent(getContext(), MessageListActivity.class));
                }
                break;
            case R.id.layout_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views, and the EventBus unregister that follows stops events
        // from arriving once they are gone.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
