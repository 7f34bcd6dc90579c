/*
 * Runs an exam notice end to end over a real WebSocket. It starts NoticeSocketServer on a free
 * port, points WEBSOCKET_URL at it, stores a token and sets up a BaseActivity. WebSocketManager is
 * then given a receiver that sends "open" with that token once connected. The server pushes a
 * notice, and the test checks four things: the receiver got it, the activity shows
 * ExamNoticeDialog with the text, and tapping submit starts PaperListActivity. The finally block
 * closes the socket and stops the server even when an assertion fails.
 */
package com.cn.talvivia;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cn.talvivia.activity.home_coach.PaperListActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.websocket.IReceiveMessage;
import com.cn.talvivia.base.websocket.WebSocketManager;
import com.cn.talvivia.enity.WebSockentEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.SharedPreferenceUtil;
import com.cn.talvivia.widgets.ExamNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.NoticeSocketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1/J10: a Splash-style receiver logs in with "open"; a pushed exam notice shows ExamNoticeDialog, whose confirm opens the paper list. */
@RunWith(RobolectricTestRunner.class)
public class ExamNoticeSocketTest {

    /**
     * Collects every message the receiver gets; the waitFor loop polls it.
     */
    private final List<String> mMessages = new ArrayList<>();

    @Test
    public void j10_openLoginThenNoticeOpensPaperList() throws Exception {
        // Port 0 lets the system pick a free port; port() returns the one actually bound.
        NoticeSocketServer server = NoticeSocketServer.start(0);
        try {
            // This must be set before reconnect, which is what opens the connection.
            ApiConsts.getInstance().WEBSOCKET_URL = "ws://127.0.0.1:" + server.port();
            // The "open" message sent on connect reads this token through AccountUtil.
            SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_ACCESS_TOKEN, "token-1");
            // The activity has to exist before the push, because the dialog is looked up in its
            // fragment manager.
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            WebSocketManager.getInstance().init(new IReceiveMessage() {
                public void onConnectSuccess() {
                    WebSocketManager.getInstance().sendMessage(new WebSockentEnity("open", "", AccountUtil.getInstance().getAccessToken()).toString());
                }
                public void onMessage(String msg) {
                    mMessages.add(msg);
                }
                public void onConnectFailed() {
                }
                public void onClose() {
                }
            });
            WebSocketManager.getInstance().reconnect();
            // Only the connection is checked here; "open" is sent later from onConnectSuccess
            // while the looper idles inside waitFor.
            assertTrue(WebSocketManager.getInstance().isConnect());

            // a push reaches only logged-in clients: idling runs onConnectSuccess, which sends "open"
            TestStandIns.waitFor(() -> server.pushExamNotice("明天考试") > 0);
            // waitFor also advances the main looper, so callbacks posted there get to run.
            TestStandIns.waitFor(() -> !mMessages.isEmpty());
            assertTrue(mMessages.get(0).contains("明天考试"));
            // The dialog is found by the tag "exam_notice"; a missing fragment fails the
            // instanceof check.
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("exam_notice");
            assertTrue(dialog instanceof ExamNoticeDialog);
            assertEquals("明天考试", ((TextView) dialog.getView().findViewById(R.id.tv_desc)).getText().toString());
            // J10: 去考试 opens the paper list
            dialog.getView().findViewById(R.id.tv_submit).performClick();
            // Idling runs what the click posted before the started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PaperListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Closing before stopping the server leaves no open socket for later tests.
            WebSocketManager.getInstance().close();
            server.stop();
        }
    }
}
