/*
 * Signs a user in by phone number with either a password or an SMS code, then sends them to the
 * home screen or the password-update screen. The three input fields share one text watcher that
 * enables or disables the get-code and login buttons, and the mode toggle reruns that watcher
 * after swapping which field is shown. A login request goes from login to loginSuccessd, which
 * stores the account data, opens the web socket unless police mode is on, and finishes the screen.
 * The get-code button starts a countdown held in mTimer, which the watcher, the SMS error path and
 * onDestroy all read or clear.
 */
package com.cn.talvivia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.base.ActivityStashManager;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.websocket.WebSocketManager;
import com.cn.talvivia.enity.LoginEnity;
import com.cn.talvivia.enity.UserDetailEnity;
import com.cn.talvivia.enity.WebSockentEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.DeviceUtil;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.IconEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity  {


    @BindView(R.id.tv_phone_tip)
    TextView tvPhoneTip;
    @BindView(R.id.et_phone)
    IconEditText etPhone;
    @BindView(R.id.tv_code_title)
    TextView tvCodeTitle;
    @BindView(R.id.tv_code_tip)
    TextView tvCodeTip;
    @BindView(R.id.et_code)
    IconEditText etCode;
    @BindView(R.id.et_pwd)
    IconEditText etPwd;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    /**
     * Starts false, but onCreate clicks the toggle once, so the screen opens in password mode;
     * true means password login and false means SMS-code login.
     */
    private boolean isPwd2Login = false;

    /**
     * Non-null only while a get-code countdown runs. While it is set, the watcher keeps the
     * get-code button disabled and beginTimmer will not start a second timer.
     */
    private CountDownTimer mTimer;
    // The input watcher, run again when the login mode changes.
    private TextWatcher mInputWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Must run before the toggle click below, because that click calls mInputWatcher, which is
        // only assigned here.
        addInputListener();
        // Goes through the bound click listener to onViewClicked, which flips isPwd2Login from
        // false to true and shows the password field.
        tvLoginType.performClick();

        ApiConsts.getInstance();
        // Setting the saved number fires the shared watcher, so the buttons match the restored
        // phone at once.
        etPhone.setText(AccountUtil.getInstance().getLastMoblie());
        // With a saved number the cursor moves to the password field; otherwise the phone field
        // keeps focus, with the cursor after its text.
        if (!MTextUtils.getInstance().isEmpty(etPhone.getText().toString())) {
            etPwd.setFocusableInTouchMode(true);
            etPwd.setFocusable(true);
            etPwd.requestFocus();
        } else {
            etPhone.setSelection(etPhone.getText().length());
        }

        // In police mode the toggle is hidden, so the screen stays in password mode for its whole
        // life.
        if (ApiConsts.getInstance().isPolice) {
            tvLoginType.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The enabled state and the text color always change together, so a disabled button also looks
     * greyed out.
     */
    private void setGetCodeEnable(boolean isenable) {
        tvGetCode.setEnabled(isenable);
        tvGetCode.setTextColor(ContextCompat.getColor(getCurrentContext(), isenable ? R.color.blue : R.color.color_666));
    }

    private void addInputListener() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // One watcher is shared by all three fields, so any edit re-checks both buttons.
            // Get-code needs a phone of 8 or more chars and no running countdown. Login also needs
            // a password of 6 or more chars, or a code of 4 or more chars, depending on the mode.
            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone.getText().length() >7) {
                    setGetCodeEnable(mTimer == null);
                    if (isPwd2Login) {
                        tvLogin.setEnabled(etPwd.getText().length()>5);
                    } else {
                        tvLogin.setEnabled(etCode.getText().length()>3);
                    }
                }else {
                    tvLogin.setEnabled(false);
                    setGetCodeEnable(false);
                }
            }
        };
        etPhone.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);
        mInputWatcher = watcher;

        // Pressing the keyboard's Go action on the password or code field acts as a tap on login,
        // but only once the watcher has enabled login. Returning true consumes the action; false
        // lets the default handling run.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO && tvLogin.isEnabled() ) {
                    tvLogin.performClick();
                    return true;
                }
                return false;
            }
        };

        etPwd.setOnEditorActionListener(editorActionListener);
        etCode.setOnEditorActionListener(editorActionListener);
    }

    @OnClick({R.id.img_back, R.id.tv_getCode, R.id.tv_login, R.id.tv_login_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_getCode:
                // The countdown starts before the request, so the button is disabled at once and
                // cannot send a second code during the 90 seconds; getSmsCode cancels the
                // countdown if the request fails.
                beginTimmer(90000L);
                getSmsCode(etPhone.getText().toString());
                break;
            case R.id.tv_login:
                // The mode flag picks the endpoint and the body, and the device id goes along as
                // clientId in both modes.
                login(isPwd2Login, DeviceUtil.getInstance().getDevicesId());
                break;
            case R.id.tv_login_type:
                // Each tap flips the mode and swaps which input is visible; the hidden field is
                // not cleared and keeps its text.
                isPwd2Login = !isPwd2Login;
                if (isPwd2Login) {
                    tvCodeTitle.setText(getString( R.string.pwd));
                    tvGetCode.setVisibility(View.GONE);
                    etCode.setVisibility(View.GONE);
                    etPwd.setVisibility(View.VISIBLE);
                    tvLoginType.setText(getString(R.string.verify_code2login));
                    // 输入框 获取焦点
                    if (!MTextUtils.getInstance().isEmpty(etPhone.getText().toString())) {
                        etPwd.setFocusableInTouchMode(true);
                        etPwd.setFocusable(true);
                        etPwd.requestFocus();
                    }
                } else {
                    tvCodeTitle.setText(getString( R.string.verify_code));
                    // Only code mode sets a hint here, so the password field keeps whatever hint
                    // its layout gives it.
                    etCode.setHint(getString( R.string.verify_code_hint));
                    tvGetCode.setVisibility(View.VISIBLE);
                    etCode.setVisibility(View.VISIBLE);
                    etPwd.setVisibility(View.GONE);
                    tvLoginType.setText(getString(R.string.pwd2login));
                    // 输入框 获取焦点
                    if (!MTextUtils.getInstance().isEmpty(etPhone.getText().toString())) {
                        etCode.setFocusableInTouchMode(true);
                        etCode.setFocusable(true);
                        etCode.requestFocus();
                    }
                }
                // The buttons are checked again for the field of the mode now shown.
                mInputWatcher.afterTextChanged(etPhone.getText());
                break;
        }
    }

    /**
     * Builds a JSON body from the visible fields and posts it. Password mode sends username and
     * password to login(), and code mode sends mobile and smsCode to loginWithSmsCode(). Only the
     * success callback is overridden, so failures are handled by DialogCallback.
     */
    private void login(boolean pwd2Login, String clientId) {

        if (pwd2Login) {
            HashMap<String, String> body = new HashMap<>();
            body.put("password", etPwd.getText().toString());
            body.put("username", etPhone.getText().toString());
            body.put("clientId",clientId);

            Log.i("zzz", "login->request");
            OkGo.<ResponseBean<LoginEnity>>post(ApiConsts.getInstance().login())
                    .upJson(GsonUtils.toString(body))
                    .execute(new DialogCallback<ResponseBean<LoginEnity>>(getCurrentContext()) {

                        @Override
                        protected void onSuccessd(ResponseBean<LoginEnity> response) {
                            // The phone is read again when the response arrives, so any edit made
                            // while the request ran is what gets saved as the last number.
                            loginSuccessd(response,etPhone.getText().toString());
                        }
                    });
        } else {
            HashMap<String, String> body = new HashMap<>();
            body.put("smsCode", etCode.getText().toString());
            body.put("mobile", etPhone.getText().toString());
            body.put("clientId",clientId);

            Log.i("zzz", "loginWithSmsCode->request");

            OkGo.<ResponseBean<LoginEnity>>post(ApiConsts.getInstance().loginWithSmsCode())
                    .upJson(GsonUtils.toString(body))
                    .execute(new DialogCallback<ResponseBean<LoginEnity>>(getCurrentContext()) {

                        @Override
                        protected void onSuccessd(ResponseBean<LoginEnity> response) {
                            loginSuccessd(response,etPhone.getText().toString());
                        }

                    });
        }
    }

    /**
     * Stores the account from a successful response and leaves the screen. The token is saved
     * first because the socket's open message below reads the access token back from AccountUtil.
     * When response.data is null, only the server message is shown and the screen stays open.
     */
    private void loginSuccessd(ResponseBean<LoginEnity> response,String moblie) {
        AccountUtil.getInstance().saveLastMoblie(moblie);
        LoginEnity data = response.data;
        AccountUtil.saveTokenInfo(data);

        TLog.e("zzz", "登录成功-->");
        String sockentMsg = new WebSockentEnity("open",
                "", AccountUtil.getInstance().getAccessToken()).toString();

        // Outside police mode, the socket is reconnected if it is down, and then the open message
        // carrying the access token is sent.
        if (!ApiConsts.isPolice) {
            if (!WebSocketManager.getInstance().isConnect()) {
                WebSocketManager.getInstance().reconnect();
            }
            WebSocketManager.getInstance().sendMessage(sockentMsg);
        }
        TLog.e("zzz", "登录成功     WebSocket 发送消息");

        if (data != null) {
            UserDetailEnity personInfo = data.getUserDetailEnity();
            AccountUtil.getInstance().saveUserInfo(personInfo);

            // Notifies EventBus subscribers with event code 6 before the screen is left.
            EventBus.getDefault().post(new EventMsg<>(6));
            // 判断是否需要更新密码
            if (personInfo!=null && personInfo.getIsPasswordSet()==0) {
                ToastUtil.showMessageLong(
                        R.string.update_pwd_tip);
                UpdatePwdActivity.toActivity(getCurrentContext(), true);
            } else {
                // 处理登录成功
                ToastUtil.showMessage(R.string.login_success);
                startActivity(new Intent(getCurrentContext(), HomeActivity.class));
            }
            // The screen closes on both branches, so pressing back on the next screen does not
            // return to login.
            finish();
        } else {
            ToastUtil.showMessage(response.msg);
        }
    }

    /**
     * Fetches the user detail and makes the same password-or-home choice as loginSuccessd; if the
     * request fails, it still opens home and closes this screen.
     */
    private void getUserDetail(boolean isPasswordSet) {
        OkGo.<ResponseBean<UserDetailEnity>>get(ApiConsts.getInstance().userDetail())
                .execute(new JsonCallback<ResponseBean<UserDetailEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<UserDetailEnity> response) {
                        UserDetailEnity data = response.getData();
                        AccountUtil.getInstance().saveUserInfo(data);
                        // 判断是否需要更新密码
                        if (data!=null && data.getIsPasswordSet()==0) {
                            ToastUtil.showMessageLong(
                                    R.string.update_pwd_tip);
                            UpdatePwdActivity.toActivity(getCurrentContext(), true);
                        } else {
                            // 处理登录成功
                            ToastUtil.showMessage(R.string.login_success);
                            startActivity(new Intent(getCurrentContext(), HomeActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void onError(Response<ResponseBean<UserDetailEnity>> response) {
                        super.onError(response);
                        startActivity(new Intent(getCurrentContext(), HomeActivity.class));
                        finish();
                    }
                });
    }

    /**
     * Requests an SMS code, passing the phone and the device id as query parameters, and shows the
     * server's message on success.
     */
    private void getSmsCode(String moblie) {
        OkGo.<ResponseBean>get(ApiConsts.getInstance().smsCode())
                .params("mobile", moblie)
                .params("clientId", DeviceUtil.getInstance().getDevicesId())
                .execute(new JsonCallback<ResponseBean>() {
                    @Override
                    protected void onSuccessd(ResponseBean response) {
                        ToastUtil.showMessage(response.msg);
                    }

                    @Override
                    public void onError(Response<ResponseBean> response) {
                        super.onError(response);
                        // On failure the countdown is stopped and onFinish is called directly,
                        // which restores the label and re-enables get-code. mTimer is then null,
                        // so a new countdown can start.
                        if (mTimer != null ) {
                            mTimer.cancel();
                            mTimer.onFinish();
                        }
                        mTimer = null;
                    }
                });
    }

    /**
     * Disables get-code and, if no timer is running, starts one that ticks every second. With
     * 90000 ms, a tick with 45,300 ms left shows "45 s", because the int cast happens before the
     * division by 1000 and the division truncates.
     */
    private void beginTimmer(Long millis) {
        setGetCodeEnable(false);
        if (mTimer == null) {
            mTimer = new CountDownTimer(millis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // Skips the label update once the activity is finishing.
                    if (!isFinishing()) {
                        tvGetCode.setText((int)millisUntilFinished/1000 + " s");
                    }
                }

                public void onFinish() {
                    tvGetCode.setText(getString(R.string.get_auth_code));
                    setGetCodeEnable(true);
                    // allow a new countdown on the next request
                    mTimer = null;
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops later ticks and onFinish from touching views after the activity is
        // destroyed.
        if (mTimer!=null) {
            mTimer.cancel();
        }
        mTimer = null;
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mFirstClickBackTime = 0;
    @Override
    public void onBackPressed() {
        exit();
    }
    /**
     * Two back presses within 2000 ms exit the app. A press at t shows the hint and a press at
     * t+1500 calls finishAllAndExit, but a press at t+2500 only shows the hint again and restarts
     * the window.
     */
    private void exit() {
        if (System.currentTimeMillis() - mFirstClickBackTime > 2000) {
            ToastUtil.showMessage(R.string.exit_tip);
            mFirstClickBackTime = System.currentTimeMillis();
        } else {
            ActivityStashManager.finishAllAndExit();
        }
    }



}
