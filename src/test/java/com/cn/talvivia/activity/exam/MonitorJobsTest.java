/*
 * Drives the coach's field-management, field-monitoring and practice-monitoring screens in
 * Robolectric. The backend is the HTTP server started by TestStandIns.login, and drone traffic
 * comes from a MonitorServer socket. setUp logs the coach in on a freshly started backend, clears
 * sticky EventBus events, subscribes this test to socket connect events, and points the Netty host
 * and port at the MonitorServer. Tests read results from four places: view text, map sources, text
 * spoken by TextToSpeech, and the messages the server received. Some tests post drone states and
 * notices straight onto EventBus. tearDown destroys started screens, disconnects, and waits for
 * the disconnect event before unsubscribing.
 */
package com.cn.talvivia.activity.exam;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgCmControl;
import com.cn.jalnevel.lib_netty.message.MsgCommonNotice;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.activity.exam.map.MapUtil;
import com.cn.talvivia.activity.exam.socket.IntAsyncEvent;
import com.cn.talvivia.activity.exam.socket.IntEvent;
import com.cn.talvivia.activity.exam.socket.MobileClient;
import com.cn.talvivia.activity.exam.socket.NettyClient;
import com.cn.talvivia.activity.home_coach.FieldDotActivity;
import com.cn.talvivia.activity.home_coach.FieldManageActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.enity.FieldMonitorEnity;
import com.cn.talvivia.enity.PraticeMonitorEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.LineString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.MonitorServer;

import static com.cn.talvivia.TestStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48–J50, J53: the coach's field and live monitoring screens against the backend and monitoring stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller built by start, plus the one j49 rebuilds, so tearDown can destroy
     * them all.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();
    private MonitorServer mServer;
    /**
     * Set by onSocket and polled from waitFor loops; volatile so each poll reads the latest value.
     */
    private volatile boolean mConnected;

    /** Follows the socket as the screens see it (EventBus main-thread delivery). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocket(IntEvent event) {
        // Events other than connect success or failure leave the flag unchanged.
        if (event.getEvent() == IntEvent.CONNECT_SUCCESS || event.getEvent() == IntEvent.CONNECT_FAIL) {
            mConnected = event.getEvent() == IntEvent.CONNECT_SUCCESS;
        }
    }

    @Before
    public void setUp() throws Exception {
        // login calls TestStandIns.fresh, so each test starts on a newly started backend loaded
        // from its data file.
        TestStandIns.login(TestStandIns.COACH);
        // notice posts sticky events; clearing them stops a previous test's notice from reaching
        // this test's screens when they subscribe.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
        // Port 0 takes a free port; NETTY_HOST and NETTY_PORT must be set before any screen
        // connects.
        mServer = MonitorServer.start(0);
        ApiConsts.getInstance().NETTY_HOST = "127.0.0.1";
        ApiConsts.getInstance().NETTY_PORT = mServer.port();
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed newest first, so a screen opened from another goes down before its
        // opener. Controllers whose activity is already destroyed are skipped.
        for (int i = mStarted.size() - 1; i >= 0; i--) {
            if (!mStarted.get(i).get().isDestroyed()) mStarted.get(i).pause().stop().destroy();
        }
        NettyClient.getInstance().disconnect();
        mServer.stop();
        // The socket's last event is delivered before the next test: EventBus's main-thread queue
        // must not be left with a post the looper reset would drop.
        waitFor(() -> !mConnected);
        // The test unsubscribes only after onSocket has seen the disconnect, so the flag and the
        // EventBus queue are settled.
        EventBus.getDefault().unregister(this);
        // Idling runs anything still posted to the main looper before the next test resets it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j48_fieldManageTakesC1C2FromLiveDroneAndSaves() throws Exception {
        // The stored field is read before the test so the last line can write it back.
        FieldInfoEnity before = get(ApiConsts.getInstance().filedInfo(), FieldInfoEnity.class);
        FieldManageActivity manage = start(FieldManageActivity.class, new Intent(mApp, FieldManageActivity.class));
        // The name appears only once the field has loaded from the backend.
        waitFor(() -> "昌平训练场".equals(text(manage, R.id.et_name)));
        assertTrue("a loaded complete field can be saved", manage.findViewById(R.id.tv_bottom).isEnabled());

        // Tapping tv_dot only records a start-for-result intent; the test builds FieldDotActivity
        // from that intent itself.
        click(manage.findViewById(R.id.tv_dot));
        waitFor(() -> shadowOf(manage).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult dotIntent = shadowOf(manage).getNextStartedActivityForResult();
        FieldDotActivity dot = start(FieldDotActivity.class, dotIntent.intent);
        // The coordinate text contains "|" only once a live drone position has arrived.
        waitFor(() -> text(dot, R.id.tv_latlng).contains("|"));
        String c1 = text(dot, R.id.tv_latlng);
        click(dot.findViewById(R.id.layout_c1));
        // C2 is taken only after the shown position has moved, so C1 and C2 differ; the dot screen
        // refuses equal points, as fieldValidityAndNinePointCheck shows.
        waitFor(() -> !c1.equals(text(dot, R.id.tv_latlng)));
        click(dot.findViewById(R.id.layout_c2));
        click(dot.findViewById(R.id.tv_bottom));
        assertTrue(dot.isFinishing());
        // Robolectric does not route results between activities, so the dot screen's result is
        // handed back to the manage screen by hand.
        shadowOf(manage).receiveResult(dotIntent.intent, Activity.RESULT_OK, shadowOf(dot).getResultIntent());

        click(manage.findViewById(R.id.tv_bottom));
        waitFor(() -> "保存成功".equals(toast()));
        FieldInfoEnity saved = get(ApiConsts.getInstance().filedInfo(), FieldInfoEnity.class);
        // The text is split on a full-width space, "|", full-width space; its first part is the
        // latitude that must match the saved C1.
        assertEquals(c1.split("　\\|　")[0], String.valueOf(saved.getC1().getLatitude()));
        assertEquals(9, saved.getPoints().size());
        post(ApiConsts.getInstance().updateFieldInfo(), new Gson().toJson(before)); // 还原场地，别的测试用
    }

    @Test
    public void j49_fieldMonitorShowsLiveDroneAndResetsCoordinates() throws Exception {
        FieldInfoEnity field = get(ApiConsts.getInstance().filedInfo(), FieldInfoEnity.class);
        String serial = get(ApiConsts.getInstance().droneInfo(), DroneInfoEntity.class).getSerialNumber();
        // toActivity only records the start intent on the application; the next line takes it and
        // builds the screen.
        FieldMonitorActivity.toActivity(mApp, new FieldMonitorEnity(field.getPoints(), field.getName(), serial));
        FieldMonitorActivity monitor = start(FieldMonitorActivity.class, shadowOf(mApp).getNextStartedActivity());
        MapboxMap map = map(monitor);
        // Waits for the serial "20240001" to show and for at least two track points from the live
        // drone.
        waitFor(() -> "20240001".equals(text(monitor, R.id.tv_drone)) && track(map) >= 2);
        assertTrue(text(monitor, R.id.tv_system_status).endsWith("解锁"));
        assertTrue("field drawn", map.getLayer("center_point_1_layer") != null && map.getLayer("count") != null);
        LatLng drone = map.getMarkers().get(0).getPosition();
        // The marker must lie inside the latitude and longitude box that the field covers.
        assertTrue("drone over the field", drone.getLatitude() >= 40.22 && drone.getLatitude() <= 40.2206
                && drone.getLongitude() >= 116.23 && drone.getLongitude() <= 116.231);
        View lamp = monitor.findViewById(R.id.tv_signal_lamp);
        int lampState = lamp.getVisibility();
        // The test only passes once the lamp's visibility has changed at least once after it was
        // read.
        waitFor(() -> lamp.getVisibility() != lampState);

        click(monitor.findViewById(R.id.img_reset_coord));
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the reset dialog must send exactly one MsgCmControl to the monitoring server.
        waitFor(() -> received(MsgCmControl.class).size() == 1);

        // 进程回收后重建：静态实体已空，场地从保存的状态取回
        Bundle saved = new Bundle();
        // The first controller's state is saved as if the process were reclaimed.
        mStarted.get(0).saveInstanceState(saved);
        FieldMonitorActivity.toActivity(mApp, null);
        // The rebuilt controller is added to mStarted so tearDown destroys it too.
        mStarted.add(Robolectric.buildActivity(FieldMonitorActivity.class).setup(saved));
        assertEquals("场地：" + field.getName(), text((Activity) mStarted.get(1).get(), R.id.tv_exam_msg));
    }

    @Test
    public void j50_practiceLessonScoresSpeaksNextPhaseCompletesAndStops() throws Exception {
        // With a field the lesson really runs against the monitoring server, so waits follow real
        // time.
        PraticeMonitorActivity2 monitor = startLesson(true);
        MapboxMap map = map(monitor);
        // 课按真实时间进行：等说过的话和右侧消息（留着的），不等一闪而过的“第 N 点”
        waitFor(() -> spoken().contains("开始练习，请起飞") && spoken().contains("练习中-第4点") && text(monitor, R.id.tv_drone_message).contains("到达第4点"));
        waitFor(() -> text(monitor, R.id.tv_result).equals("实操得分：92 成绩合格") && message(ShadowDialog.getLatestDialog()).contains("下一阶段")
                && spoken().contains("练习完成"));
        assertEquals("练习完成", text(monitor, R.id.tv_exam_msg));
        // The first round's track length is kept so the new round can be shown to start smaller.
        int firstTrack = track(map);
        assertTrue(firstTrack > 9);

        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The second command 5 message, sent after confirming the next phase, carries subject
        // sub2.
        waitFor(() -> lessonCmds(5).size() == 2);
        assertTrue(lessonCmds(5).get(1).getAddition().contains("\"subjectId\":\"sub2\""));
        assertEquals("科目：八字飞行", text(monitor, R.id.tv_subject));
        // 新一轮开始时清除旧航迹（resultCode 18），之后航迹重新画出
        waitFor(() -> track(map) >= 2 && track(map) < firstTrack);
        waitFor(() -> "恭喜，所有实操科目已完成。".equals(message(ShadowDialog.getLatestDialog())));
        // One command 7 message arrives after completion without user action; pressing back must
        // send a second one and finish the screen.
        waitFor(() -> lessonCmds(7).size() == 1);
        monitor.onBackPressed();
        waitFor(() -> lessonCmds(7).size() == 2 && monitor.isFinishing());
    }

    @Test
    public void j53_presenterHandsPointsToView() {
        List<List<LatLng>> got = new ArrayList<>();
        List<LatLng> points = Arrays.asList(new LatLng(40.22, 116.23), new LatLng(40.2206, 116.231));
        // The presenter's view is the list's add method, so each location handed to it is
        // recorded.
        new ExamStudentTestingPresenter(got::add, mApp).getLocation(points);
        // The view must have received exactly one call, with the same list of points.
        assertEquals(Collections.singletonList(points), got);
    }

    /** 无人机没有序列号：开课、停课不抛异常 */
    @Test
    public void lessonCommandsSkipDroneWithoutSerial() {
        // Both the field and the drone are empty entities; the test passes if neither call throws.
        PraticeMonitorEnity lesson = new PraticeMonitorEnity("k1", "一班", "悬停", "t1", "lt1", "视距内驾驶员", "ci1", "u1001", "张小飞",
                "sub1", new FieldInfoEnity(), new DroneInfoEntity());
        MobileClient.startPracticeClass(lesson);
        MobileClient.stopPracticeClass(lesson);
    }

    /** 场地有效：C1/C2 非 0 点、九点齐全、无 NaN；不全时提示并打开场地管理 */
    @Test
    public void fieldValidityAndNinePointCheck() throws Exception {
        assertTrue(ExamUtils.isInvalidLatLng(null));
        assertTrue(ExamUtils.isInvalidLatLng(new LatLng(0, 116.23)));
        assertFalse(ExamUtils.isInvalidLatLng(new LatLng(40.22, 116.23)));
        // The same point given twice must give 0, not NaN.
        assertEquals(0, MapUtil.getDistance(47.3903, 117.9312, 47.3903, 117.9312), 0); // 同一点：0 米，不是 NaN

        List<LatLng> nine = get(ApiConsts.getInstance().filedInfo(), FieldInfoEnity.class).getPoints();
        // A valid field neither toasts nor starts any screen.
        assertTrue(ExamUtils.isValidField(nine, mApp, true));
        assertNull(shadowOf(mApp).getNextStartedActivity());
        List<LatLng> nan = new ArrayList<>(nine);
        // Index 4 is given a NaN latitude while the other eight points stay valid.
        nan.set(4, new LatLng(Double.NaN, 116.23));
        // Eight points are not enough; with a null context and false, nothing is shown or started.
        assertFalse(ExamUtils.isValidField(nine.subList(0, 8), null, false));
        // The same check with the application and true shows field_null and opens
        // FieldManageActivity.
        assertFalse(ExamUtils.isValidField(nan, mApp, true));
        assertEquals(mApp.getString(R.string.field_null), toast());
        assertEquals(FieldManageActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        // 名称为空或只有一个点时不能保存；打点页 C1 与 C2 相同不能提交
        FieldManageActivity manage = start(FieldManageActivity.class, new Intent(mApp, FieldManageActivity.class));
        // The save button is enabled once the loaded field is complete.
        waitFor(() -> manage.findViewById(R.id.tv_bottom).isEnabled());
        MapboxMap manageMap = map(manage);
        for (int i = 0; i < 2; i++) EventBus.getDefault().post(new EventMsg<>(21)); // 场地画两次，地面站点仍在
        assertTrue(manageMap.getLayer("center_point_layer") != null);
        ((TextView) manage.findViewById(R.id.et_name)).setText("");
        // Clearing the name alone disables saving.
        assertFalse(manage.findViewById(R.id.tv_bottom).isEnabled());
        FieldDotActivity dot = start(FieldDotActivity.class, new Intent(mApp, FieldDotActivity.class));
        waitFor(() -> mConnected);
        // C1 is tapped before any drone position has arrived, which gives the dot_tip toast.
        click(dot.findViewById(R.id.layout_c1));
        assertEquals(mApp.getString(R.string.dot_tip), toast());
        LatLng same = new LatLng(40.1, 116.1);
        // The same position is posted before each tap, so C1 and C2 come out equal.
        for (int id : new int[]{R.id.layout_c1, R.id.layout_c2}) {
            EventBus.getDefault().post(stateEvent(same, null)); // 主线程订阅，立即送达
            click(dot.findViewById(id));
        }
        click(dot.findViewById(R.id.tv_bottom));
        assertEquals(mApp.getString(R.string.dot_tip2), toast());
        // A refused submit leaves the dot screen open.
        assertFalse(dot.isFinishing());
    }

    /** 练习结果：失败原因、成绩、倒计时；无人机掉线后重连时重播当前结果 */
    @Test
    public void practiceResultHandling() throws Exception {
        // Without a field no lesson starts, so each drone state is posted straight onto EventBus.
        PraticeMonitorActivity2 monitor = startLesson(false);
        waitFor(() -> mConnected);
        postState("{\"result\":\"操作失败-超出边界-2\",\"resultCode\":1,\"score\":\"60\",\"countDown\":0,\"drawLine\":true,\"playVoiceComplete\":true}");
        // Score 60 gives a failing result line; the spoken text is the result string unchanged.
        waitFor(() -> text(monitor, R.id.tv_result).equals("实操得分：60 成绩不合格") && spoken().contains("操作失败-超出边界-2"));
        // The cause shows the first two dash-separated parts of "操作失败-超出边界-2" joined by "：", and
        // the trailing "-2" is dropped.
        assertEquals("操作失败：超出边界", text(monitor, R.id.tv_cause));
        // A countDown of 0 hides the countdown.
        assertEquals(View.GONE, monitor.findViewById(R.id.tv_countdown).getVisibility());
        assertEquals("操作失败-超出边界-2", spoken().get(spoken().size() - 1));

        // A state without a score updates the countdown to "12" and hides the cause, but the
        // earlier result line stays.
        postState("{\"result\":\"练习中\",\"resultCode\":0,\"countDown\":12}");
        waitFor(() -> text(monitor, R.id.tv_countdown).equals("12") && spoken().contains("练习中"));
        assertEquals(View.GONE, monitor.findViewById(R.id.tv_cause).getVisibility());
        assertEquals("实操得分：60 成绩不合格", text(monitor, R.id.tv_result));

        // A DRONE_CONNECT event with state byte 0 makes the screen speak not_connect_drone.
        EventBus.getDefault().post(new IntEvent<>(IntEvent.DRONE_CONNECT, new MsgConnectState(1720240001L, (byte) 0)));
        waitFor(() -> spoken().get(spoken().size() - 1).equals(mApp.getString(R.string.not_connect_drone)));
        postState("{\"result\":\"练习中\",\"resultCode\":0,\"countDown\":11}");
        // After that drop, an unchanged "练习中" result is spoken again.
        waitFor(() -> spoken().get(spoken().size() - 1).equals("练习中"));
    }

    /** 服务器通知：type 0 code 0 播报，type 0 code 1 记入右侧消息，type 1 code 1 下一阶段，type 1 code 2 全部完成，其余不理 */
    @Test
    public void noticeTypes() throws Exception {
        PraticeMonitorActivity2 monitor = startLesson(false);
        waitFor(() -> mConnected);
        notice(0, 0, "请降低高度");
        notice(0, 1, "arrive point 3");
        notice(2, 0, "未知通知");
        // The type 0 code 1 notice adds a line ending in a newline to the right-hand message view.
        waitFor(() -> spoken().contains("请降低高度") && text(monitor, R.id.tv_drone_message).endsWith("\n"));
        // Type 2 is neither spoken nor written to the message view.
        assertFalse(spoken().contains("未知通知") || text(monitor, R.id.tv_drone_message).contains("未知通知"));
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.scrollView).getVisibility());
        // Type 0 notices open no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        notice(1, 1, "{\"courseItemName\":\"八字飞行\",\"courseItemId\":\"ci2\",\"uavSubjectName\":\"八字飞行\",\"uavSubjectId\":\"sub2\"}");
        // The next-phase dialog names the new subject in parentheses, taken from the JSON.
        waitFor(() -> message(ShadowDialog.getLatestDialog()).contains("(八字飞行)"));
        // Dismissing the dialog makes message() read "" until the next one shows.
        ShadowDialog.getLatestDialog().dismiss();
        notice(1, 2, "全部科目完成");
        waitFor(() -> "恭喜，所有实操科目已完成。".equals(message(ShadowDialog.getLatestDialog())));
    }

    // ---- helpers ----

    /**
     * 与 AttendClassActivity 一样：场地与无人机来自后台，带班级、学员、科目打开练习监控。
     * Without the field no lesson starts: the screen stays connected and the test posts what ClientHandler would.
     */
    private PraticeMonitorActivity2 startLesson(boolean withField) throws Exception {
        // Passing null for the field makes the lesson not start, as the doc comment above
        // describes.
        FieldInfoEnity field = withField ? get(ApiConsts.getInstance().filedInfo(), FieldInfoEnity.class) : null;
        DroneInfoEntity drone = get(ApiConsts.getInstance().droneInfo(), DroneInfoEntity.class);
        PraticeMonitorActivity2.toActivity(mApp, new PraticeMonitorEnity("k1", "2024 春季视距内一班", "悬停", "t1", "lt1",
                "视距内驾驶员", "ci1", "u1001", "张小飞", "sub1", field, drone));
        // Like FieldMonitorActivity, toActivity only records the intent; start builds the screen
        // from it.
        return start(PraticeMonitorActivity2.class, shadowOf(mApp).getNextStartedActivity());
    }

    private void postState(String addition) {
        // The fixed position lies inside the field box checked in j49.
        EventBus.getDefault().post(stateEvent(new LatLng(40.2203, 116.2305), addition));
    }

    private void notice(int type, int code, String msg) {
        MsgCommonNotice.ContentBean bean = new MsgCommonNotice.ContentBean();
        bean.setType(type);
        bean.setCode(code);
        bean.setMsg(msg);
        // The notice is sticky, so a screen that subscribes after the post still receives it.
        EventBus.getDefault().postSticky(new IntEvent<>(IntEvent.EXAM_MONITOR_POINTS, bean));
    }

    /** A drone state as ClientHandler posts it. */
    private static IntAsyncEvent<MsgUavState> stateEvent(LatLng at, String addition) {
        MsgUavState s = new MsgUavState();
        s.setId(1720240001L);
        s.setLat(at.getLatitude());
        s.setLon(at.getLongitude());
        // A null addition leaves the state's addition unset, as fieldValidityAndNinePointCheck
        // needs for plain positions.
        if (addition != null) s.setAddition(addition);
        IntAsyncEvent<MsgUavState> event = new IntAsyncEvent<>(1);
        event.setData(s);
        return event;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mStarted.add(controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        // Unlike TestStandIns.text there is no fallback, so the view must already exist.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(android.app.Dialog dialog) {
        // Returns "" when there is no dialog, the dialog is not showing, or it has no message
        // view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static void click(AlertDialog dialog, int which) {
        click(dialog.getButton(which));
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes the next tap only after that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Idling first lets toasts the looper is still holding get shown before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static MapboxMap map(Activity activity) throws Exception {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Points of the drawn drone track (its line sources). */
    private static int track(MapboxMap map) {
        // Sums the coordinates of drone_line_source0 to drone_line_source2; absent sources add
        // nothing, so line sizes of 5 and 4 give 9.
        int n = 0;
        for (int i = 0; i < 3; i++) {
            GeoJsonSource line = (GeoJsonSource) map.getSource("drone_line_source" + i);
            if (line != null && line.getFeatureCollection() != null) {
                n += ((LineString) line.getFeatureCollection().getFeatures().get(0).getGeometry()).getCoordinates().size();
            }
        }
        return n;
    }

    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Before any TextToSpeech exists the list is empty, so contains checks simply keep
        // waiting.
        return tts == null ? Collections.emptyList() : shadowOf(tts).getSpokenTextList();
    }

    private <T extends IMsgBase> List<T> received(Class<T> type) {
        List<T> list = new ArrayList<>();
        // Filters every message the monitoring server has received down to the given class.
        for (IMsgBase msg : mServer.received) {
            if (type.isInstance(msg)) list.add(type.cast(msg));
        }
        return list;
    }

    private List<MsgMockExamCmd> lessonCmds(int cmd) {
        List<MsgMockExamCmd> list = new ArrayList<>();
        for (MsgMockExamCmd msg : received(MsgMockExamCmd.class)) {
            // Keeps only the MsgMockExamCmd messages whose command number matches.
            if (msg.getCmd() == cmd) list.add(msg);
        }
        return list;
    }

    private static <T> T get(String url, Class<T> type) throws Exception {
        Request request = new Request.Builder().url(url + "?accessToken=" + AccountUtil.getInstance().getAccessToken()).build();
        // The response is wrapped as ResponseBean of the requested type, and only its data is
        // returned.
        Type envelope = TypeToken.getParameterized(ResponseBean.class, type).getType();
        ResponseBean<T> bean = new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), envelope);
        return bean.data;
    }

    private static void post(String url, String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(url + "?accessToken=" + AccountUtil.getInstance().getAccessToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }
}
