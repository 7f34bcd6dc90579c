/*
 * Shows the settings screen: a version label, a logout button, and rows for changing the password,
 * editing the profile and running a storage-permission check. The logout button is visible only
 * while a refresh token is stored. Clicks reach onViewClicked through the view binding, which
 * wires it to all four views. Logout posts this device's id to the server, and only after a
 * successful reply sends a close message over the WebSocket and calls AccountUtil.againLogin.
 */
package com.cn.talvivia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.websocket.WebSocketManager;
import com.cn.talvivia.enity.WebSockentEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.DeviceUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class SettingActivity extends BaseTitleBarActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.setting);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs in onStart rather than onCreate, so the logout button's visibility is
        // rechecked each time the screen comes back. A refresh token that MTextUtils treats as
        // empty hides the button.
        tvVersion.setText("v1.4.1");
        tvLogin.setVisibility(MTextUtils.getInstance().isEmpty(AccountUtil.getInstance().getRefreshToken()) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.layout_pwd, R.id.layout_info, R.id.tv_login, R.id.layout_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_pwd:
                // Neither row does anything here when hasLogin() returns false.
                if (AccountUtil.hasLogin()) {
                    // Passing false means that leaving the password screen only goes back and does
                    // not open HomeActivity.
                    UpdatePwdActivity.toActivity(getCurrentContext(), false);
                }
                break;
            case R.id.layout_info:
                if (AccountUtil.hasLogin()) {
                    startActivity(new Intent(getCurrentContext(), EditInfoActivity.class));
                }
                break;
            case R.id.layout_version:
                // This delegates to the inherited storage check; the meaning of the flag is
                // defined there.
                checkPermission_SD(true);
                break;
            case R.id.tv_login:
                logout();
                break;
        }
    }

    private void logout() {
        // The local session is cleared only inside onSuccessd, so the account is kept unless the
        // server call succeeds.
        OkGo.<ResponseBean>post(ApiConsts.getInstance().logout())
                .params("clientId", DeviceUtil.getInstance().getDevicesId())
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean t) {
                        //清空原账户的 webSocket token --> LogOut
                        String accessToken = AccountUtil.getInstance().getAccessToken();

                        // The token is read before againLogin runs, so the close message still
                        // carries the outgoing account's token.
                        WebSockentEnity webSockentEnity = new WebSockentEnity("close", "", accessToken);
                        String json = webSockentEnity.toString();

                        // When ApiConsts.isPolice is set, nothing is sent over the socket.
                        // Otherwise a dropped connection is reconnected before sending, and
                        // sendMessage follows the reconnect call straight away.
                        if (!ApiConsts.isPolice) {
                            if (!WebSocketManager.getInstance().isConnect()) {
                                WebSocketManager.getInstance().reconnect();
                            }
                            WebSocketManager.getInstance().sendMessage(json);
                        }
                        // The log line is written even when the isPolice branch skipped the send.
                        TLog.e("zzz", "WebSocket 发送消息--> close");

                        AccountUtil.getInstance().againLogin();
                    }
                });
    }
}
