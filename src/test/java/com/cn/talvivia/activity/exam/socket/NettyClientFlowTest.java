/*
 * Drives NettyClient against a local MonitorServer and checks, through EventBus, what the client
 * posts: a connect success, a server heartbeat, a drone connect state, decoded UAV state, and a
 * notice plus a later state answering an exam command. Both receiveData overloads feed one shared
 * queue, and await drains it by class, code and data check, so events may arrive in any order.
 * Cleanup runs in a fixed order: unregister, disconnect, stop the server, then wait for the
 * connect status to clear. A second test checks that the one-off task thread started by
 * ExamUtils.startTask ends after running.
 */
package com.cn.talvivia.activity.exam.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.cn.jalnevel.lib_netty.customize.MsgHeartBeat;
import com.cn.jalnevel.lib_netty.message.MsgCommonNotice;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.exam.map.ExamUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MonitorServer;

/** The monitor screens' flow: NettyClient connects to the stand-in, heartbeats, drone state, a lesson notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NettyClientFlowTest {

    /**
     * Filled on EventBus delivery threads and drained on the test thread, so it must be a
     * concurrent queue; unmatched events stay queued for later awaits.
     */
    private final Queue<Object> mEvents = new ConcurrentLinkedQueue<>();

    /**
     * EventBus picks the subscriber by parameter type, so each overload receives one event class.
     */
    @Subscribe
    public void receiveData(IntEvent event) {
        mEvents.add(event);
    }

    @Subscribe
    public void receiveData(IntAsyncEvent event) {
        mEvents.add(event);
    }

    /** Waits for an event of that class and code whose data passes the check; other events stay queued. */
    private Object await(Class<?> type, int code, Predicate<Object> check) throws InterruptedException {
        // Polls every 50 ms until a 10-second deadline; each pass rescans the whole queue.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Object e : mEvents) {
                // Only receiveData adds to the queue, so any element is either an IntEvent or an
                // IntAsyncEvent.
                int event = e instanceof IntEvent ? ((IntEvent) e).getEvent() : ((IntAsyncEvent) e).getEvent();
                Object data = e instanceof IntEvent ? ((IntEvent) e).getData() : ((IntAsyncEvent) e).getData();
                // The class must match exactly, not as a subclass, and an event is removed only
                // once every check passes, so a state that fails the check stays available.
                if (e.getClass() == type && event == code && check.test(data) && mEvents.remove(e)) {
                    return data;
                }
            }
        }
        throw new AssertionError("no event " + code);
    }

    private Object await(Class<?> type, int code) throws InterruptedException {
        return await(type, code, d -> true);
    }

    @Test
    public void connectHeartbeatStateAndLesson() throws Exception {
        // The port actually used is read back through server.port() when connecting.
        MonitorServer server = MonitorServer.start(0);
        // Registered before connecting so that CONNECT_SUCCESS cannot be posted before anyone
        // listens.
        EventBus.getDefault().register(this);
        try {
            NettyClient.getInstance().connectInIo("127.0.0.1", server.port());
            assertEquals(null, await(IntEvent.class, IntEvent.CONNECT_SUCCESS));

            // 同 FieldMonitorActivity 连接成功后的处理
            MobileClient.getUavState("1712345678");
            MobileClient.sendHeartBeatInterval();
            assertEquals(MsgHeartBeat.TYPE_SVRVER, ((MsgHeartBeat) await(IntEvent.class, IntEvent.HEART_BEAT)).getType());
            assertEquals(1, ((MsgConnectState) await(IntEvent.class, IntEvent.DRONE_CONNECT)).getState());
            // The id and latitude match the values passed to getUavState and
            // MonitorServer.FIELD_LAT, and latitude is compared within 0.001.
            MsgUavState state = (MsgUavState) await(IntAsyncEvent.class, 1);
            assertEquals(1712345678L, state.getId());
            assertEquals(MonitorServer.FIELD_LAT, state.getLat(), 0.001);
            assertEquals("解锁", state.getSystemStateStr());

            // Uses the same id as getUavState above.
            NettyClient.getInstance().sendMsgToServer(new MsgMockExamCmd((byte) 5, 1712345678L, "{}").pack());
            MsgCommonNotice.ContentBean notice = (MsgCommonNotice.ContentBean) await(IntEvent.class, IntEvent.EXAM_MONITOR_POINTS);
            assertEquals(0, notice.getType());
            // Earlier states without a "countDown" key in their addition fail the check and are
            // skipped.
            await(IntAsyncEvent.class, 1, d -> ((MsgUavState) d).getAddition().contains("\"countDown\""));
        } finally {
            EventBus.getDefault().unregister(this);
            NettyClient.getInstance().disconnect();
            server.stop();
            // 连接状态只在断开回调里清掉：清掉前下一个测试的 connect 什么也不做
            TestStandIns.waitFor(() -> !NettyClient.getInstance().getConnectStatus());
        }
    }

    /** connectInIo's one-off task: its Timer thread ends once the task has run. */
    @Test
    public void oneOffTaskThreadEnds() throws Exception {
        // The reference carries the task's thread from the Timer thread back to the test thread.
        AtomicReference<Thread> ran = new AtomicReference<>();
        ExamUtils.startTask("t", 0L, tag -> ran.set(Thread.currentThread()));
        TestStandIns.waitFor(() -> ran.get() != null);
        // Waits up to 5 seconds for that thread, then requires that it has finished.
        ran.get().join(5000);
        assertFalse(ran.get().isAlive());
    }
}
