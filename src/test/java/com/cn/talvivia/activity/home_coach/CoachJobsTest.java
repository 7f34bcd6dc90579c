/*
 * Robolectric tests that drive the coach's screens from click to backend and back. Each test logs
 * in through TestStandIns and opens screens with start(), which records every controller in
 * mStarted so tearDown can destroy them. waitFor polls until asynchronous answers reach the views.
 * Navigation is checked by taking intents off the shadow application's queue with next() or
 * nextIntent(). The target screen is then built by hand from that intent or from a plain one.
 * Several tests first edit the backend's in-memory data through db(), drone() and flyCheckState(),
 * so that edit must come before the click that reads it.
 */
package com.cn.talvivia.activity.home_coach;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.exam.FieldMonitorActivity;
import com.cn.talvivia.activity.exam.PraticeMonitorActivity2;
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.activity.study.StudentProgressActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.enity.MineClassEnity;
import com.cn.talvivia.enity.PraticeMonitorEnity;
import com.cn.talvivia.enity.PraticeStudentEnity;
import com.cn.talvivia.fragment.HomeFragment_Coach;
import com.cn.talvivia.fragment.StudyFragment;
import com.cn.talvivia.widgets.ChooseFlyCkeckDialog;
import com.cn.talvivia.widgets.DefaultLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static com.cn.talvivia.TestStandIns.click;
import static com.cn.talvivia.TestStandIns.count;
import static com.cn.talvivia.TestStandIns.fragment;
import static com.cn.talvivia.TestStandIns.row;
import static com.cn.talvivia.TestStandIns.text;
import static com.cn.talvivia.TestStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40–J47: the coach's home tab, progress, attend class, fly checks, grading and the drone archive, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoachJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start(), oldest first; tearDown walks it from the end.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test starts as the coach; j44 switches to the student account itself.
        TestStandIns.login(TestStandIns.COACH);
    }

    @After
    public void tearDown() throws Exception {
        // Goes from the newest controller back to the oldest, so each screen is destroyed before
        // the screens started ahead of it.
        for (int i = mStarted.size() - 1; i >= 0; i--) mStarted.get(i).pause().stop().destroy();
        // partLifeTakesAPendingDroneAndALateAnswer posts a sticky event; clearing all sticky
        // events keeps it from reaching the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void j40_coachHomeShowsBannerClassesDroneStatusAndTiles() throws Exception {
        View home = coachTab();
        // The banner view wraps its pager, so the pager is taken as child 0 of R.id.banner.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView classes = home.findViewById(R.id.recyView);
        // Banner pages, class rows and the drone status icon are filled asynchronously, so the
        // test waits until all three are set before reading any row.
        waitFor(() -> banner.getAdapter().getCount() == 2 && count(classes) == 1
                && home.findViewById(R.id.img_status).getVisibility() == View.VISIBLE);
        assertEquals("2024 春季视距内一班", text(row(classes, 0), R.id.tv_name));
        assertEquals("2人", text(row(classes, 0), R.id.tv_num));

        // The drone tile opens DroneInfoActivity2 and hands it the drone in the static field
        // mEnity, not as an intent extra, so the serial is read back by reflection.
        click(home.findViewById(R.id.layout_uav));
        waitFor(() -> next(DroneInfoActivity2.class));
        assertEquals("1720240001", ((DroneInfoEntity) ReflectionHelpers.getStaticField(DroneInfoActivity2.class, "mEnity")).getSerialNumber());
        // The field-monitor tile starts its screen only after something asynchronous, hence
        // waitFor; the field-manage and grade tiles below start theirs on the click itself, so
        // they are asserted at once.
        click(home.findViewById(R.id.layout_field_monitor));
        waitFor(() -> next(FieldMonitorActivity.class));
        click(home.findViewById(R.id.layout_field_manage));
        assertTrue(next(FieldManageActivity.class));
        click(home.findViewById(R.id.layout_grade));
        assertTrue(next(GradeActivity.class));
    }

    @Test
    public void j41_studentProgressOfAClass() throws Exception {
        RecyclerView classes = coachTab().findViewById(R.id.recyView);
        waitFor(() -> count(classes) == 1);
        // Tapping a class row starts StudentProgressActivity; next() has taken that intent off the
        // queue, so the screen is rebuilt below from a plain intent with no extras.
        row(classes, 0).performClick();
        waitFor(() -> next(StudentProgressActivity.class));
        StudentProgressActivity progress = start(StudentProgressActivity.class, new Intent(mApp, StudentProgressActivity.class));
        RecyclerView students = progress.findViewById(R.id.recyView);
        waitFor(() -> count(students) == 2);
        // The header joins the class name and the student count: 2 students give 共2人, matching the
        // two rows awaited above.
        assertEquals("您所在班级为2024 春季视距内一班 (共2人)", text(progress, R.id.tv_class));
        assertEquals("张小飞", text(row(students, 0), R.id.tv_name));
        assertEquals("33.3%", text(row(students, 0), R.id.tv_desc));

        // Opening the course selector and tapping row 1 of recyView_1 reloads progress for that
        // course, so the first student's figure moves from 33.3% to 80.0%.
        click(progress.findViewById(R.id.layout_select));
        row(progress.findViewById(R.id.recyView_1), 1).performClick();
        waitFor(() -> "80.0%".equals(text(row(students, 0), R.id.tv_desc)));
        assertEquals("多旋翼实操", text(progress, R.id.tv_course_name));
    }

    /** Progress opens with a class entity that has no class info. */
    @Test
    public void studentProgressWithoutClassInfo() throws Exception {
        // An empty MineClassEnity gives an empty class name and a count of 0 in the header.
        StudentProgressActivity.toActivity(mApp, new MineClassEnity());
        StudentProgressActivity progress = start(StudentProgressActivity.class, nextIntent());
        assertEquals("您所在班级为 (共0人)", text(progress, R.id.tv_class));
    }

    @Test
    public void j42_attendClassStartsThePracticeMonitor() throws Exception {
        // With checkState set to 0 on the backend drone, attend class skips the fly-check dialog
        // that attendClassChecksTheDroneFirst sees with the default data.
        drone().addProperty("checkState", 0);
        RecyclerView classes = coachTab().findViewById(R.id.recyView);
        waitFor(() -> count(classes) == 1);
        // The row's tv_class opens an alert listing the class's students; tapping its tv_name
        // starts AttendClassActivity for that student.
        click(row(classes, 0).findViewById(R.id.tv_class));
        waitFor(() -> alert() != null && alert().findViewById(R.id.tv_name) != null);
        click(alert().findViewById(R.id.tv_name));
        assertTrue(next(AttendClassActivity.class));
        AttendClassActivity attend = attendClass();

        // The bottom button starts PraticeMonitorActivity2 and passes the lesson in its static
        // mEnity.
        click(attend.findViewById(R.id.tv_bottom));
        waitFor(() -> next(PraticeMonitorActivity2.class));
        PraticeMonitorEnity lesson = ReflectionHelpers.getStaticField(PraticeMonitorActivity2.class, "mEnity");
        // All seven lesson fields are joined with | into one string, so a mismatch shows every
        // field at once.
        assertEquals("k1|2024 春季视距内一班|u1001|张小飞|i41|s41|定点悬停", lesson.getTclassId() + "|" + lesson.getTclassName() + "|"
                + lesson.getStudentId() + "|" + lesson.getStudentName() + "|" + lesson.getCourseItemId() + "|"
                + lesson.getUavSubjectId() + "|" + lesson.getCourseItemName());
        assertEquals("1720240001", lesson.getDroneEnity().getSerialNumber());
        assertEquals("昌平训练场", lesson.getFieldEnity().getName());
    }

    @Test
    public void j43_notifyAStudentOfAFlyCheck() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        ChooseFlyCkeckDialog.newInstance("u1001", "李教练", "张小飞", "m1", "1720240001").show(home.getSupportFragmentManager(), "ChooseFlyCkeckDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // beforeCheckState is reset to 0 first, so the check below shows that the dialog's right
        // button set it to 1.
        flyCheckState("u1001").addProperty("beforeCheckState", 0);
        click(dialog(home, "ChooseFlyCkeckDialog").getView().findViewById(R.id.tv_right));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("SimpleTextDialog") != null);
        assertEquals(1, flyCheckState("u1001").get("beforeCheckState").getAsInt());

        // The second half goes through ChooseFlyCheckActivity, where the coach picks the class and
        // the student himself.
        ChooseFlyCheckActivity.toActivity(mApp, "m1", "1720240001", "李教练");
        ChooseFlyCheckActivity choose = start(ChooseFlyCheckActivity.class, nextIntent());
        ((RadioButton) choose.findViewById(R.id.rb_b)).setChecked(true);
        ((RadioButton) choose.findViewById(R.id.rb_d)).setChecked(true);
        // Waits until the class list has been loaded into mDataList_Class, so the tv_class click
        // has classes to offer.
        waitFor(() -> ReflectionHelpers.getField(choose, "mDataList_Class") != null);
        click(choose.findViewById(R.id.tv_class));
        // pick(0) picks the first class, and pick(1) below picks that class's second student.
        pick(0);
        click(choose.findViewById(R.id.tv_student));
        pick(1);
        assertEquals("王新学", text(choose, R.id.tv_student));
        assertTrue(choose.findViewById(R.id.tv_bottom).isEnabled());
        click(choose.findViewById(R.id.tv_bottom));
        waitFor(() -> choose.getSupportFragmentManager().findFragmentByTag("SimpleTextDialog") != null);
        // Submitting creates or updates the state of u1002 with the drone serial, the model, both
        // names and afterCheckState 1.
        JsonObject state = flyCheckState("u1002");
        assertEquals("1720240001|m1|王新学|李教练|1", state.get("planeNum").getAsString() + "|" + state.get("planeType").getAsString() + "|"
                + state.get("student").getAsString() + "|" + state.get("coach").getAsString() + "|" + state.get("afterCheckState").getAsInt());
    }

    @Test
    public void j44_studentSubmitsTheFlyCheckAndTheBadgeClears() throws Exception {
        // Logs in again as the student, replacing the coach session from setUp.
        TestStandIns.login(TestStandIns.STUDENT);
        HomeActivity home = start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        click(home.findViewById(R.id.tab_2));
        View study = fragment(home, StudyFragment.class).getView();
        View badge = study.findViewById(R.id.img_status);
        // The study tab's img_status badge appears once the pending fly check has loaded.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        click(study.findViewById(R.id.layout_check));
        waitFor(() -> next(FlyCheckActivity.class));

        FlyCheckActivity check = start(FlyCheckActivity.class, new Intent(mApp, FlyCheckActivity.class));
        ExpandableListView list = check.findViewById(R.id.expand_lv);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // Two groups of two items: the submit button stays disabled before each of the four taps
        // and is enabled only after the last one.
        for (int g = 0; g < 2; g++) {
            for (int c = 0; c < 2; c++) {
                assertFalse(check.findViewById(R.id.tv_bottom).isEnabled());
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
            }
        }
        assertTrue(check.findViewById(R.id.tv_bottom).isEnabled());
        click(check.findViewById(R.id.tv_bottom));
        // Submitting finishes the screen; after that the badge is gone, beforeCheckState is back
        // to 0, and the first stored record carries type 0.
        waitFor(check::isFinishing);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, flyCheckState("u1001").get("beforeCheckState").getAsInt());
        JsonObject record = db().getAsJsonArray("flyCheckRecords").get(0).getAsJsonObject();
        assertEquals("u1001|张小飞|李教练|0", record.get("userId").getAsString() + "|" + record.get("student").getAsString() + "|"
                + record.get("coach").getAsString() + "|" + record.get("type").getAsInt());
    }

    @Test
    public void j45_gradeAStudentPickedFromTheStudentList() throws Exception {
        GradeActivity grade = start(GradeActivity.class, new Intent(mApp, GradeActivity.class));
        // The class picker needs mDataList_Class to be loaded before the tv_class click.
        waitFor(() -> ReflectionHelpers.getField(grade, "mDataList_Class") != null);
        click(grade.findViewById(R.id.tv_class));
        pick(0);
        click(grade.findViewById(R.id.tv_student));
        // tv_student opens StudentListActivity rather than a list dialog, so the student is chosen
        // on that screen.
        StudentListActivity students = start(StudentListActivity.class, nextIntent());
        RecyclerView list = students.findViewById(R.id.recyView);
        waitFor(() -> count(list) == 2);
        // Tapping a row finishes the list, and the chosen name shows up in the grade screen's
        // tv_student.
        row(list, 0).performClick();
        assertTrue(students.isFinishing());
        assertEquals("张小飞", text(grade, R.id.tv_student));
        // Course row 1 and then chapter row 3 are picked; the chapter text confirms the pick.
        click(grade.findViewById(R.id.tv_course_name));
        pick(1);
        click(grade.findViewById(R.id.tv_chapter));
        pick(3);
        assertEquals("水平八字", text(grade, R.id.tv_chapter));
        // Submit stays disabled until a score has been typed.
        assertFalse(grade.findViewById(R.id.tv_bottom).isEnabled());
        ((EditText) grade.findViewById(R.id.et)).setText("88");
        click(grade.findViewById(R.id.tv_bottom));
        waitFor(grade::isFinishing);
        // Grade records are appended, so the newest is the last element; the score 88 is stored as
        // a number and reads back as 88.0.
        JsonObject record = last(db().getAsJsonArray("records"));
        assertEquals("i42|u1001|88.0", record.get("itemId").getAsString() + "|" + record.get("userId").getAsString() + "|" + record.get("score").getAsDouble());
    }

    @Test
    public void j46_droneArchiveBaseInfoPartLifeAndUpdate() throws Exception {
        click(coachTab().findViewById(R.id.layout_uav));
        waitFor(() -> next(DroneInfoActivity2.class));
        DroneInfoActivity2 archive = start(DroneInfoActivity2.class, new Intent(mApp, DroneInfoActivity2.class));
        RecyclerView parts = archive.findViewById(R.id.recyView);
        // The first drone on the backend has four parts; row 2 shows used hours over rated hours,
        // with a suffix appended to that row.
        waitFor(() -> count(parts) == 4);
        assertEquals("序列号：1720240001", text(archive, R.id.tv_number));
        assertEquals("1.50小时/20.00小时　请更换", text(row(parts, 2), R.id.tv_num));

        // The row's tv_right opens UpdaterComponentDialog; submitting a life of 30 updates the
        // part.
        click(row(parts, 2).findViewById(R.id.tv_right));
        DialogFragment dialog = dialog(archive, "UpdaterComponentDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_life)).setText("30");
        click(dialog.getView().findViewById(R.id.tv_submit));
        // After the update both figures read 30.00 and the suffix is gone, and the dialog has been
        // removed.
        waitFor(() -> "30.00小时/30.00小时".equals(text(row(parts, 2), R.id.tv_num)));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void j47_bindADroneByScanAndConfirm() throws Exception {
        // Camera permission is granted up front, so the archive opens the scanner without asking
        // for it.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // Opening the archive with no drone starts CaptureActivity at once; that intent is the
        // next one queued after the archive's own.
        DroneInfoActivity2.toActivity(mApp, null);
        DroneInfoActivity2 archive = start(DroneInfoActivity2.class, nextIntent());
        Intent scan = nextIntent();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned code is handed over in EXTRA_TEXT; the unknown serial 1720249999 only
        // produces a toast.
        start(CaptureActivity.class, scan.putExtra(CaptureActivity.EXTRA_TEXT, "1720249999"));
        waitFor(() -> "未找到该编号的无人机".equals(ShadowToast.getTextOfLatestToast()));
        // Serial 1720240003 is bound to another coach, so the app asks for confirmation in an
        // alert before rebinding it.
        start(CaptureActivity.class, new Intent(mApp, CaptureActivity.class).putExtra(CaptureActivity.EXTRA_TEXT, "1720240003"));

        waitFor(() -> alert() != null);
        assertEquals("该无人机已绑定到赵教练，是否改为绑定到当前账号？", ((TextView) alert().findViewById(android.R.id.message)).getText().toString());
        // Confirming rebinds the drone to this account; the archive reloads with that drone's two
        // parts and shows a success toast.
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        RecyclerView parts = archive.findViewById(R.id.recyView);
        waitFor(() -> "序列号：1720240003".equals(text(archive, R.id.tv_number)) && count(parts) == 2);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("90.00小时/100.00小时", text(row(parts, 1), R.id.tv_num));
    }

    /** Attend class: a drone that needs a check opens the fly-check dialog; no drone, or one without a serial, sends the coach to bind one. */
    @Test
    public void attendClassChecksTheDroneFirst() throws Exception {
        // The student is built from JSON with only an id and a name.
        PraticeStudentEnity student = new Gson().fromJson("{\"userId\":\"u1001\",\"realName\":\"张小飞\"}", PraticeStudentEnity.class);
        AttendClassActivity.toActivity(mApp, "k1", "t1", "2024 春季视距内一班", student);
        AttendClassActivity attend = attendClass();
        // With the backend's default drone the bottom button opens ChooseFlyCkeckDialog; its
        // arguments carry the student, the coach, the drone serial and the model.
        click(attend.findViewById(R.id.tv_bottom));
        Bundle args = dialog(attend, "ChooseFlyCkeckDialog").getArguments();
        assertEquals("u1001|张小飞|李教练|1720240001|m1", args.getString("studentId") + "|" + args.getString("student") + "|"
                + args.getString("coach") + "|" + args.getString("planeNum") + "|" + args.getString("planeType"));
        // The dialog is dismissed so the next taps reach the screen underneath.
        dialog(attend, "ChooseFlyCkeckDialog").dismiss();

        // With an empty serial, attend class opens the archive with a null mEnity and shows the
        // bind hint, which means binding a drone.
        drone().addProperty("serialNumber", "");
        click(attend.findViewById(R.id.tv_bottom));
        waitFor(() -> next(DroneInfoActivity2.class));
        assertNull(ReflectionHelpers.getStaticField(DroneInfoActivity2.class, "mEnity"));
        assertEquals(mApp.getString(R.string.bind_drone_hint), ShadowToast.getTextOfLatestToast());
        // The field-monitor tile on the coach tab follows the same route to binding for this
        // drone.
        View home = coachTab();
        click(home.findViewById(R.id.layout_field_monitor));
        waitFor(() -> next(DroneInfoActivity2.class));
        assertNull(ReflectionHelpers.getStaticField(DroneInfoActivity2.class, "mEnity"));

        // serialNumber is still empty here, so ownerId is cleared on top of that and the route is
        // checked again.
        drone().addProperty("ownerId", "");
        click(attend.findViewById(R.id.tv_bottom));
        waitFor(() -> next(DroneInfoActivity2.class));
        assertNull(ReflectionHelpers.getStaticField(DroneInfoActivity2.class, "mEnity"));
    }

    /** Part life: a drone chosen before the archive opens is taken once its tab is ready; an answer after the archive closed leaves the tab alone. */
    @Test
    public void partLifeTakesAPendingDroneAndALateAnswer() throws Exception {
        DroneInfoEntity drone = new Gson().fromJson("{\"serialNumber\":\"1720240001\",\"modelId\":\"m1\"}", DroneInfoEntity.class);
        // A sticky event with code 18 carrying the drone is posted before the archive exists.
        EventBus.getDefault().postSticky(new EventMsg<>(18, drone));
        String deteService = ApiConsts.getInstance().DETE_SERVICE;
        // DETE_SERVICE points at a socket that is bound but never accepts, so the archive's
        // requests stay unanswered while it is open.
        try (ServerSocket silent = new ServerSocket(0)) {
            ApiConsts.getInstance().DETE_SERVICE = "http://127.0.0.1:" + silent.getLocalPort();
            DroneInfoActivity2.toActivity(mApp, drone);
            ActivityController<DroneInfoActivity2> archive = Robolectric.buildActivity(DroneInfoActivity2.class, nextIntent()).setup();
            // The address is restored right after setup, so later requests go to the real backend.
            ApiConsts.getInstance().DETE_SERVICE = deteService;
            // The archive's part-life tab has taken the pending sticky event by the time setup
            // returns.
            assertNull(EventBus.getDefault().getStickyEvent(EventMsg.class));
            // The archive is destroyed while its request is still pending; closing the socket at
            // the end of the try then ends that request after the screen is gone.
            archive.pause().stop().destroy();
        }
        TestStandIns.answered();
    }

    // ------------------------------------------------------------------ helpers

    /** The attend-class screen of the last toActivity, with the course 多旋翼实操 and the chapter 定点悬停 chosen. */
    private AttendClassActivity attendClass() throws Exception {
        // Built from a plain intent, so the screen relies on what toActivity left for it, not on
        // intent extras.
        AttendClassActivity attend = start(AttendClassActivity.class, new Intent(mApp, AttendClassActivity.class));
        RecyclerView courses = attend.findViewById(R.id.act_attend_class_recy_course);
        ViewGroup chapters = attend.findViewById(R.id.id_flowlayout);
        // the practice list holds only the courses with practice items; the first comes preselected with its chapters
        waitFor(() -> count(courses) > 0 && chapters.getChildCount() == 4 && !loading());
        assertEquals(1, count(courses));
        // Chapter 2 of the four is the one the lesson in j42 expects.
        click(chapters.getChildAt(2));
        assertTrue(attend.findViewById(R.id.tv_bottom).isEnabled());
        return attend;
    }

    private View coachTab() throws Exception {
        // Starts a new HomeActivity each time and switches to the coach tab.
        HomeActivity home = start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        click(home.findViewById(R.id.tab_Coach));
        return fragment(home, HomeFragment_Coach.class).getView();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails right away if the intent targets another class, so a wrong navigation shows up
        // here rather than as a broken screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is kept so tearDown can close the
        // screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(controller);
        // Runs work posted during startup before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Intent nextIntent() {
        // Takes the oldest queued start, so callers must drain or consume earlier starts first.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return intent;
    }

    /** Whether an activity of this class has been started since the last look (other starts are passed over). */
    private boolean next(Class<?> cls) {
        // Drains the queue up to the first match and leaves later starts queued; intents without a
        // component are skipped, and an empty queue gives false.
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    private static JsonObject db() throws Exception {
        // The backend's live in-memory data: changes made here change what the backend answers
        // next.
        return ReflectionHelpers.getField(TestStandIns.backend(), "mDb");
    }

    private static JsonObject drone() throws Exception {
        // The first drone in the data, the one the coach account shows.
        return db().getAsJsonArray("drones").get(0).getAsJsonObject();
    }

    private static JsonObject flyCheckState(String userId) throws Exception {
        for (JsonElement e : db().getAsJsonArray("flyCheckStates")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) return e.getAsJsonObject();
        }
        // Returns null when no state exists for that user, so callers would then fail on the get
        // that follows.
        return null;
    }

    private static JsonObject last(com.google.gson.JsonArray array) {
        // Throws on an empty array; callers use it only after a write has been made.
        return array.get(array.size() - 1).getAsJsonObject();
    }

    private static AlertDialog alert() {
        // Searches from the most recently shown dialog, so a newer alert wins over an older one
        // that is still open.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    private static boolean loading() {
        // True while any DefaultLoadingDialog is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DefaultLoadingDialog && d.isShowing()) return true;
        return false;
    }

    /** Picks row i of the list dialog that is showing (or about to show once its request answers). */
    private static void pick(int i) throws Exception {
        // The list dialog may open only after its request answers, so the pick waits for it first.
        waitFor(() -> alert() != null);
        alert().getListView().performItemClick(null, i, i);
        // Runs the click handler's posted work before the next step reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        // Waits because showing a dialog fragment is committed asynchronously.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
