/*
 * Keeps one app-wide WebSocket client for exam notices. reconnect closes any old client and
 * connects a new one, waiting up to CONNECT_TIMEOUT. The client's callbacks arrive on the socket
 * library's thread, and each one is posted to the main thread through mHandler before the single
 * registered IReceiveMessage hears of it. Every incoming message is also parsed as an exam notice,
 * and any notice that has data opens ExamNoticeDialog on the top page from ActivityStashManager.
 * init should come first so no connection events are missed.
 */
package com.cn.talvivia.base.websocket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cn.talvivia.base.ActivityStashManager;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.enity.WebSockentEnity_Exam;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.widgets.ExamNoticeDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * 考试通知的 WebSocket 连接（地址取自 ApiConsts.WEBSOCKET_URL）。
 * 回调在主线程通知 IReceiveMessage；收到考试通知时在栈顶页面弹出 ExamNoticeDialog。
 */
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";
    /**
     * Used both as the socket connect timeout and as the wait limit in reconnect, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private static WebSocketManager sInstance;

    /**
     * Bound to the main looper, so every receiver call and every dialog transaction runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is replaced under the lock in reconnect but read without the lock by
     * isConnect, sendMessage and close.
     */
    private volatile WebSocketClient mClient;
    /**
     * Only one receiver is kept; calling init again replaces the previous one.
     */
    private volatile IReceiveMessage mReceiver;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized WebSocketManager getInstance() {
        if (null == sInstance) {
            sInstance = new WebSocketManager();
        }
        return sInstance;
    }

    /**
     * 设置连接事件与消息的接收者
     */
    public void init(IReceiveMessage receiver) {
        mReceiver = receiver;
    }

    public boolean isConnect() {
        return null != mClient && mClient.isOpen();
    }

    /**
     * 断开旧连接并重新连接，最多等待 CONNECT_TIMEOUT 毫秒
     */
    public synchronized void reconnect() {
        // Any earlier client is closed first, so at most one connection stays open.
        close();
        try {
            mClient = new Client(URI.create(ApiConsts.getInstance().WEBSOCKET_URL));
            // Blocks the calling thread until the handshake ends or the timeout passes, so it
            // should not run on the main thread.
            mClient.connectBlocking(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | IllegalArgumentException e) {
            TLog.e(TAG, "WebSocket 连接失败：" + e);
        }
    }

    public void sendMessage(String msg) {
        // Messages sent while disconnected are dropped and logged, not queued.
        if (isConnect()) {
            mClient.send(msg);
        } else {
            TLog.e(TAG, "WebSocket 未连接，消息未发送：" + msg);
        }
    }

    public void close() {
        if (null != mClient) {
            mClient.close();
            mClient = null;
        }
    }

    //考试通知：带 data 的消息，在栈顶页面弹出提示框
    private void showExamNotice(String msg) {
        WebSockentEnity_Exam enity;
        try {
            // Every incoming message passes through here; anything that is not valid JSON is
            // silently ignored.
            enity = new Gson().fromJson(msg, WebSockentEnity_Exam.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        // Messages without data are not exam notices and open nothing.
        if (null == enity || null == enity.getData()) {
            return;
        }
        Activity top = ActivityStashManager.getTopActivity();
        // Only a FragmentActivity can host the dialog fragment; other pages, or an empty stash,
        // get no notice.
        if (top instanceof FragmentActivity) {
            ((FragmentActivity) top).getSupportFragmentManager().beginTransaction()
                    .add(ExamNoticeDialog.newInstance(enity.getData().getTip()), "exam_notice")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * An inner class, so every instance reports through the shared mReceiver; a closed client's
     * onClose still reaches the current receiver.
     */
    private class Client extends WebSocketClient {

        Client(URI uri) {
            // Draft_6455 is the standard WebSocket protocol; no extra handshake headers are sent.
            super(uri, new Draft_6455(), null, CONNECT_TIMEOUT);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            TLog.e(TAG, "WebSocket 连接成功");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mReceiver) {
                        mReceiver.onConnectSuccess();
                    }
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            TLog.e(TAG, "WebSocket 收到消息：" + message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mReceiver) {
                        mReceiver.onMessage(message);
                    }
                    // Runs after the receiver has handled the raw message, on the same main-thread
                    // pass.
                    showExamNotice(message);
                }
            });
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mReceiver) {
                        mReceiver.onClose();
                    }
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            TLog.e(TAG, "WebSocket 出错：" + ex);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mReceiver) {
                        mReceiver.onConnectFailed();
                    }
                }
            });
        }
    }
}
