/*
 * Runs the launch screen. It hands itself to WebSocketManager.init, starts a background reconnect,
 * and then walks a permission chain before leaving. The chain goes: notification check, then
 * storage permission on Android 6.0 and later, then a one-second timer. When the timer finishes,
 * it opens HomeActivity if the user is logged in and closes this screen either way. Once the
 * socket connects, onConnectSuccess sends an open message carrying the stored access token.
 */
package com.cn.talvivia.activity.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.websocket.IReceiveMessage;
import com.cn.talvivia.base.websocket.WebSocketManager;
import com.cn.talvivia.enity.WebSockentEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.widgets.ChooseApiDialog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public class SplashActivity extends BaseActivity implements IReceiveMessage {
    private CountDownTimer mTimer;

    private ChooseApiDialog mChooseApiDialog;

    private AlertDialog mDialog, mDialogNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // init receives this activity, and its IReceiveMessage callbacks are the methods at the
        // end of this class.
        WebSocketManager.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check runs on every onStart, so returning from a settings screen restarts the chain
        // and also tries another reconnect.
        checkPermission_Notice();

        //子线程中 执行 socket 重连
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WebSocketManager.getInstance().isConnect()) {
                    WebSocketManager.getInstance().reconnect();
                }
            }
        }).start();
    }

    private void checkPermission_Notice() {
        // With notifications enabled, the chain moves straight on. Otherwise the cancel button
        // moves it on, and the settings button leaves it paused until the next onStart.
        boolean enabled = NotificationManagerCompat.from(getCurrentContext()).areNotificationsEnabled();
        //获取接受消息通知的权限
        if (enabled) {
            checkAppPermission();
        } else {
            // Dismissing the earlier dialog stops repeated onStart calls from stacking copies on
            // screen.
            if (null != mDialogNotice) {
                mDialogNotice.dismiss();
            }
            mDialogNotice = new AlertDialog.Builder(getCurrentContext())
                    .setTitle(R.string.tip)
                    .setCancelable(false)
                    .setMessage("请打开通知权限，允许通知，否则将无法接收考试通知提醒。")
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            //  打开应用详情设置界面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getCurrentContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            checkAppPermission();
                        }
                    })
                    .create();
            mDialogNotice.show();
            // The button colours are set after show(), because the dialog's buttons are only
            // available once it is shown.
            mDialogNotice.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            mDialogNotice.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.blue));
        }
    }

    /**
     * 已登录时进入主界面，然后关闭启动页
     */
    private void toHost() {
        if (AccountUtil.getInstance().hasLogin()) {
            startActivity(new Intent(getCurrentContext(), HomeActivity.class));
        }
        finish();
    }

    private void beginTimmer(long time) {
        // The null check makes the timer one-shot: once created it is never replaced, so toHost
        // runs at most once for each activity instance.
        if (null == mTimer) {
            // Using the same value for the total and the interval, for example 1000 ms each, means
            // onTick does no useful work and onFinish fires after about one second.
            mTimer = new CountDownTimer(time, time) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    toHost();
                }
            };
            mTimer.start();
        }
    }

    private void checkAppPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SoulPermission.getInstance()
                    .checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckRequestPermissionListener() {
                        @Override
                        public void onPermissionOk(Permission permission) {
                            // The return value is discarded, so this call is made only to create
                            // or fetch the instance before moving on.
                            ApiConsts.getInstance();
                            beginTimmer(1000);
                        }

                        @Override
                        public void onPermissionDenied(Permission permission) {
                            if (null != mDialog) {
                                mDialog.dismiss();
                            }
                            // The dialog cannot be cancelled and has only a settings button, so
                            // the chain stays stopped until onStart runs again when the user
                            // returns.
                            mDialog = new AlertDialog.Builder(getCurrentContext())
                                    .setTitle(R.string.tip)
                                    .setCancelable(false)
                                    .setMessage("权限异常，为避免影响您正常使用，\n请前往设置—权限管理，打开" + permission.getPermissionNameDesc() + "。")
                                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface d, int which) {
                                            SoulPermission.getInstance().goApplicationSettings();
                                        }
                                    })
                                    .create();
                            mDialog.show();
                            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.blue));
                        }
                    });
        } else {
            ApiConsts.getInstance();
            beginTimmer(1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onFinish from calling toHost after the activity is destroyed.
        if (null != mTimer) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectSuccess() {
        //发送登录信息
        String accessToken = AccountUtil.getInstance().getAccessToken();

        // This has the same layout as SettingActivity's close message, with "open" as the action
        // and the current access token.
        WebSockentEnity webSockentEnity = new WebSockentEnity("open", "", accessToken);
        String json = webSockentEnity.toString();
        WebSocketManager.getInstance().sendMessage(json);
        TLog.e("zzz", "WebSocket 发送消息--> open");
    }

    /**
     * Connection failure, close and incoming messages get no handling in this class.
     */
    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onMessage(String message) {

    }
}
