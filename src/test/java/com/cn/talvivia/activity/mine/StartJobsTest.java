package com.cn.talvivia.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.websocket.WebSocketManager;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.ToastUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.NoticeSocketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 launch, J2 password login (and the forced password change), J3 SMS-code login, J9 exit, the tabs with data. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Every test in the class shares this server; startNotice starts it once and stopNotice stops
     * it once, so no test may stop it.
     */
    private static NoticeSocketServer sNotice;
    private Application mApp;

    @BeforeClass
    public static void startNotice() throws Exception {
        // Port 0 is passed, and setUp reads the real port back through port() rather than assuming
        // a number.
        sNotice = NoticeSocketServer.start(0);
    }

    @AfterClass
    public static void stopNotice() {
        sNotice.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestStandIns.fresh();
        // This is assigned before any activity is built in the test, so websocket connections
        // opened later reach this class's notice server.
        ApiConsts.getInstance().WEBSOCKET_URL = "ws://127.0.0.1:" + sNotice.port();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 每个用例像新启动的应用一样，没有旧的 websocket 连接
        WebSocketManager.getInstance().close();
        // ToastUtil 复用一个 Toast；换了 Application 的用例要重新建
        Field toast = ToastUtil.class.getDeclaredField("toast");
        // The field is not public, so setAccessible is required; because it is static, set takes
        // null as the target object.
        toast.setAccessible(true);
        toast.set(null, null);
    }

    @Test
    public void j1_splashOpensLoginOrHome() throws Exception {
        // 未登录：通知权限关闭时先提示，取消后继续，一秒后打开登录页
        shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // setup() takes the activity through create, start and resume. With notifications
        // disabled, the splash screen shows its prompt dialog during this step.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The negative button dismisses the notification prompt, after which the splash screen
        // carries on to its delayed navigation.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The next screen opens after a delay, so the test polls until splash finishes instead of
        // checking at once.
        TestStandIns.waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted());

        // 已登录：websocket 以令牌登录，一秒后打开主页
        shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        TestStandIns.login(TestStandIns.STUDENT);
        // The connection opened by login is closed so the splash screen must open its own with the
        // stored token, as on a cold start.
        WebSocketManager.getInstance().close();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestStandIns.waitFor(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted());
        // This retries until pushExamNotice returns a positive count, showing that the websocket
        // the splash screen opened has reached sNotice.
        TestStandIns.waitFor(() -> sNotice.pushExamNotice("j1") > 0);
    }

    @Test
    public void j2_passwordLoginAndForcedChange() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, TestStandIns.STUDENT);
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.tv_login);
        // A wrong password must produce exactly this toast text and leave the login screen open.
        TestStandIns.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        TestStandIns.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted());
        // The user entity holds the profile returned by the successful login.
        assertEquals("张小飞", AccountUtil.getInstance().getUserEnity().getRealName());

        // 初始密码的账号：先到强制修改密码，改好后进主页
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13700000003");
        type(login, R.id.et_pwd, "000000");
        click(login, R.id.tv_login);
        TestStandIns.waitFor(login::isFinishing);
        // The intent is read directly instead of through nextStarted because it is passed to
        // buildActivity, so UpdatePwdActivity gets its extras.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(UpdatePwdActivity.class, next).setup().get();
        type(update, R.id.et_pwd, "abc123");
        type(update, R.id.et_again, "abc123");
        // tv_bottom submits the new password, which is typed identically in both fields.
        click(update, R.id.tv_bottom);
        TestStandIns.waitFor(update::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted());
    }

    @Test
    public void j3_smsCodeLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This switches the form to SMS-code login before the code button is used.
        click(login, R.id.tv_login_type);
        TextView getCode = login.findViewById(R.id.tv_getCode);
        // 未注册的号码：倒计时停止，按钮恢复
        type(login, R.id.et_phone, "13000000000");
        click(login, R.id.tv_getCode);
        // For an unregistered number the request fails, and the button becomes enabled again with
        // its original label.
        TestStandIns.waitFor(getCode::isEnabled);
        assertEquals(login.getString(R.string.get_auth_code), getCode.getText().toString());

        type(login, R.id.et_phone, TestStandIns.COACH);
        click(login, R.id.tv_getCode);
        // click has already idled the looper, so the running countdown is what disables the button
        // here.
        assertFalse(getCode.isEnabled());
        // 倒计时显示秒数；验证码从后端替身读取（用户在手机上看到的那条）
        TestStandIns.waitFor(() -> TestStandIns.backend().smsCode(TestStandIns.COACH) != null
                && getCode.getText().toString().endsWith(" s"));
        type(login, R.id.et_code, TestStandIns.backend().smsCode(TestStandIns.COACH));
        click(login, R.id.tv_login);
        TestStandIns.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted());
        // The SMS login was for the coach account, so the account must now report a coach.
        assertTrue(AccountUtil.isCoach());
    }

    /** On the login screen a release on the phone's text beside the clear icon keeps the text; one on the icon clears it. */
    @Test
    public void j2_phoneClearIcon() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, TestStandIns.STUDENT);
        // Pending main-looper work runs before the view's width and padding are read below.
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = login.findViewById(R.id.et_phone);
        // The clear icon starts where the right padding begins. For example, with a width of 600
        // and a total right padding of 80, icon is 520, so x = 518 lands on the text and x = 522
        // lands on the icon.
        int icon = phone.getWidth() - phone.getTotalPaddingRight();
        int[] at = new int[2];
        phone.getLocationOnScreen(at);
        for (int x : new int[]{icon - 2, icon + 2}) {
            // The event is created with screen coordinates so its raw values are screen-based.
            // offsetLocation then turns getX and getY into view-local values, so a check that uses
            // either kind sees a consistent position.
            MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + x, at[1] + 1, 0); // raw: screen
            up.offsetLocation(-at[0], -at[1]);
            phone.onTouchEvent(up);
            // A release left of the icon keeps the number, and a release at or right of it clears
            // the field.
            assertEquals(x < icon ? TestStandIns.STUDENT : "", phone.getText().toString());
        }
    }

    @Test
    public void j9_twoBacksExit() throws Exception {
        TestStandIns.login(TestStandIns.STUDENT);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // Idling lets the first back press show its toast before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabsOpenWithData() throws Exception {
        TestStandIns.login(TestStandIns.STUDENT);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A student account has no visible coach tab.
        assertFalse(home.findViewById(R.id.tab_Coach).isShown());
        TestStandIns.waitFor(() -> texts(home).contains("北京总校") && texts(home).contains("多旋翼视距内驾驶员"));
        click(home, R.id.tab_1);
        TestStandIns.waitFor(() -> texts(home).contains(home.getString(R.string.find)));
        click(home, R.id.tab_2);
        TestStandIns.waitFor(() -> texts(home).contains("最近学习") && texts(home).contains("多旋翼实操"));
        click(home, R.id.tab_3);
        TestStandIns.waitFor(() -> texts(home).contains("张小飞"));

        // The account switches to the coach, and a new HomeActivity is built so the coach tab
        // appears.
        TestStandIns.login(TestStandIns.COACH);
        Activity coach = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(coach, R.id.tab_Coach);
        TestStandIns.waitFor(() -> texts(coach).contains("2024 春季视距内一班"));
    }

    /**
     * Each call consumes one recorded intent, so successive calls see successive launches.
     */
    private String nextStarted() {
        return shadowOf(mApp).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks and lets the main looper run (ButterKnife takes one click per looper turn). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText fills the field directly, without key events or focus changes.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of the visible views, one a line. */
    private static String texts(Activity activity) {
        // The helper walks depth-first from the decor view, so dialogs in other windows are not
        // included.
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown is false when this view or any ancestor is not visible, so returning here prunes
        // a whole hidden subtree.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            // EditText subclasses TextView, so typed field contents are collected too.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
