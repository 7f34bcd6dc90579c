/*
 * Lets the user set a new password by typing it twice. The confirm button is enabled only while
 * both entries match and are at least six characters long. Confirming sends the password with an
 * HTTP PUT, shows the server's message and leaves the screen. Callers go through toActivity, which
 * records in a static flag whether leaving should also open HomeActivity.
 */
package com.cn.talvivia.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.IconEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PutRequest;

public class UpdatePwdActivity extends BaseTitleBarActivity {
    /**
     * Because this is static, the value from the last toActivity call applies to whichever
     * instance is open. Starting the activity any other way keeps the previous value.
     */
    private static boolean mIsFromLoginActivity = false;

    public static void toActivity(Context context, boolean isFromLoginActivity) {
        mIsFromLoginActivity = isFromLoginActivity;
        context.startActivity(new Intent(context, UpdatePwdActivity.class));
    }

    @BindView(R.id.et_pwd)
    IconEditText etPwd;
    @BindView(R.id.et_again)
    IconEditText etAgain;
    @BindView(R.id.tv_bottom)
    TextView tvConfrim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.update_pwd).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so each return to the screen registers the watcher and the
        // editor listener again.
        addListener();
    }

    private void addListener() {
        // One watcher serves both fields and reads both each time, so editing either field
        // re-evaluates the pair.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pwdLength = etPwd.getText().length();
                int againLength = etAgain.getText().length();
                // The lengths are checked before the strings are compared. For example, "abc123"
                // and "abc124" pass the length test (6 and 6) but fail equals, so the button stays
                // disabled. Entries of five characters or fewer never enable it.
                if (pwdLength > 5 && againLength > 5 && pwdLength == againLength) {
                    String pwd = etPwd.getText().toString();
                    String again = etAgain.getText().toString();
                    if (pwd.equals(again)) {
                        tvConfrim.setEnabled(true);
                    } else {
                        tvConfrim.setEnabled(false);
                    }
                } else {
                    tvConfrim.setEnabled(false);
                }
            }
        };

        etPwd.addTextChangedListener(textWatcher);
        etAgain.addTextChangedListener(textWatcher);
        etAgain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action on the second field submits only when the button is
                // enabled. Returning false otherwise lets the editor handle the action itself.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (tvConfrim.isEnabled()) {
                        tvConfrim.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom:
                updatePwd();
                break;
        }
    }

    private void updatePwd() {
        // Only the first field is sent; the second field only controls whether the button is
        // enabled.
        OkGo.<ResponseBean>put(ApiConsts.getInstance().password())
                .params("password", etPwd.getText().toString())
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean t) {
                        // On success the screen closes through onBack, so a caller that set the
                        // flag also ends up on HomeActivity.
                        ToastUtil.showMessage(t.msg);
                        onBack();
                    }
                });
    }

    private void onBack() {
        // HomeActivity is started before onBackPressed closes this screen, so it comes up instead
        // of only the previous screen.
        if (mIsFromLoginActivity) {
            getCurrentContext().startActivity(new Intent(getCurrentContext(), HomeActivity.class));
        }
        onBackPressed();
    }
}
