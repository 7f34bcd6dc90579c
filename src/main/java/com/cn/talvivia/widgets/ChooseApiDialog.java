/*
 * Full-width dialog that cannot be cancelled, for editing the HTTP base URL, netty host and netty
 * port held by the ApiConsts singleton, typed in or picked from a preset list per field. When the
 * activity is created the fields are filled from the test values, and a shared text watcher keeps
 * the confirm button enabled only while all three are non-empty. Confirming parses the port,
 * writes all three values into the singleton, and rebuilds the derived service URLs from the new
 * base. It then dismisses the dialog and opens HomeActivity if an account is logged in.
 * ButterKnife bindings made in onCreateView are released in onDestroyView.
 */
package com.cn.talvivia.widgets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**************************************************
 * des: 请输入Host地址
 **************************************************/

public class ChooseApiDialog extends DialogFragment {

    @BindView(R.id.et_http)
    EditText mEtHttp;
    @BindView(R.id.et_netty)
    EditText mEtNetty;
    @BindView(R.id.et_port)
    EditText mEtPort;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;
    @BindView(R.id.tv_name)
    TextView mTvAppName;
    /**
     * Created in onCreateView and released in onDestroyView; the bound views are only usable
     * between those two calls.
     */
    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root size parameters are ignored; onStart
        // sets the window width instead.
        View view = inflater.inflate(R.layout.dialog_choose_api_new, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTvAppName.setText(getString(R.string.app_name));

        // Prefills the test URL, not the BASE_URL currently in use, so reopening the dialog does
        // not show a previously confirmed value.
        mEtHttp.setText(ApiConsts.getInstance().BASE_URL_TEST);
        mEtHttp.setSelection(mEtHttp.getText().length());

        mEtNetty.setText(ApiConsts.getInstance().NETTY_HOST_TEST);
        mEtPort.setText(String.valueOf(ApiConsts.getInstance().NETTY_PORT));

        // Runs once by hand because the three setText calls above happen before the watcher is
        // attached and so trigger no check.
        checkContent();

        // One watcher is shared by all three fields; only afterTextChanged acts, re-evaluating the
        // button after every edit, including text set by the picker.
        TextWatcher mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkContent();
            }
        };
        mEtHttp.addTextChangedListener(mWatcher);
        mEtNetty.addTextChangedListener(mWatcher);
        mEtPort.addTextChangedListener(mWatcher);
    }

    private void checkContent() {
        // The button is enabled only when all three fields are non-empty as judged by
        // MTextUtils.isEmpty; clearing any one of them disables it again.
        mTvBottom.setEnabled(!MTextUtils.getInstance().isEmpty(mEtHttp.getText().toString())
                && !MTextUtils.getInstance().isEmpty(mEtNetty.getText().toString())
                && !MTextUtils.getInstance().isEmpty(mEtPort.getText().toString()));
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设置对话框宽度为屏幕宽度
        android.view.WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width equals the screen width in pixels, e.g. 1080 on a 1080-pixel-wide display.
        params.width = dm.widthPixels;
        params.gravity = Gravity.CENTER;

        getDialog().getWindow().setAttributes(params);
        // With back and outside touches blocked, the confirm button is the only way this dialog
        // closes.
        getDialog().setCancelable(false); // 屏蔽点击外部和返回键
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_c1, R.id.tv_c2, R.id.tv_progress2, R.id.tv_bottom})
    public void onViewClicked(View view) {
        // The three selector views each open the preset picker for their own field; the number
        // passed chooses which list is built.
        switch (view.getId()) {
            case R.id.tv_c1:
                // HOST
                showSelectDiloag(0,mEtHttp);
                break;
            case R.id.tv_c2:
                // netty ip
                showSelectDiloag(1,mEtNetty);
                break;
            case R.id.tv_progress2:
                // netty port
                showSelectDiloag(2,mEtPort);
                break;
            case R.id.tv_bottom:

                Log.e("zzz","设置前 http："+ ApiConsts.getInstance().BASE_URL);
                Log.e("zzz","设置前 netty："+ ApiConsts.getInstance().NETTY_HOST);
                Log.e("zzz","设置前 netty端口："+ ApiConsts.getInstance().NETTY_PORT);

                // The port text must parse as a decimal int; else nothing is set and the dialog stays.
                int port;
                try {
                    // For example "19090" gives 19090, while "abc" or "90 90" throws and lands in
                    // the catch below.
                    port = Integer.valueOf(mEtPort.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtil.showMessage("端口格式不正确");
                    break;
                }
                // 设置HOST
                ApiConsts.getInstance().BASE_URL = mEtHttp.getText().toString();
                ApiConsts.getInstance().NETTY_HOST = mEtNetty.getText().toString();
                ApiConsts.getInstance().NETTY_PORT = port;

                ApiConsts.getInstance().EDU_API = ApiConsts.getInstance().BASE_URL + "/eduapi";
                ApiConsts.getInstance().AUTH = ApiConsts.getInstance().BASE_URL + "/auth";
                ApiConsts.getInstance().DETE_SERVICE = ApiConsts.getInstance().BASE_URL + "/dete-service";

                Log.e("zzz","设置后 http："+ ApiConsts.getInstance().BASE_URL);
                Log.e("zzz","设置后 netty："+ ApiConsts.getInstance().NETTY_HOST);
                Log.e("zzz","设置后 netty端口："+ ApiConsts.getInstance().NETTY_PORT);

                toHost();
                break;
        }
    }

    /**
     * 启动首页
     */
    private void toHost() {
        // The dialog closes either way; when no account is logged in, nothing is started and the
        // current screen stays.
        this.getDialog().dismiss();
        if (AccountUtil.getInstance().hasLogin()) {
            // 登陆了跳转到首页
            startActivity(new Intent(getContext(), HomeActivity.class));
        }
    }


    /**
     * @param type   0:host 1:netty ip  2:netty port
     * @param et
     */
    private void showSelectDiloag(int type, EditText et) {
        // Rebuilt on each call: host and netty lists start with the test value, then the current
        // value, then fixed presets; any type other than 0, 1 or 2 leaves the list empty and the
        // picker shows no items.
        List<String> apiList = new ArrayList<>();
        if (type == 0) {
            apiList.add(ApiConsts.getInstance().BASE_URL_TEST);
            apiList.add(ApiConsts.getInstance().BASE_URL);

            apiList.add("http://203.0.113.10:9030");
            apiList.add("http://classroom.example:9030");
            apiList.add("http://10.1.10.78:9030");
        } else if (type == 1) {
            apiList.add(ApiConsts.getInstance().NETTY_HOST_TEST);
            apiList.add(ApiConsts.getInstance().NETTY_HOST);

            apiList.add("203.0.113.11");
            apiList.add("classroom.example");
            apiList.add("10.1.10.78");
        } else if (type == 2) {
            apiList.add("9090");
            apiList.add("19090");
            // The test port is an int, so appending "" turns it into a string for the list.
            apiList.add(ApiConsts.getInstance().NETTY_PORT_TEST+ "");
        }


        // setItems takes an array, so the list is copied; the order is the same, so pos indexes
        // both alike.
        String[] strings = new String[apiList.size()];
        apiList.toArray(strings);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                // Setting the text fires the shared watcher, so the confirm button is re-checked
                // after a pick.
                et.setText(apiList.get(pos));
                et.setSelection(et.getText().length());
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
