/*
 * Robolectric tests for the student's account screens: password change, profile and avatar edit,
 * version check and logout, the Mine tab, the message list and the API host chooser, plus the
 * login gate and the avatar rules. Each test starts logged in as the student and builds its
 * screens with Robolectric.buildActivity. Started screens are read off the shadow application with
 * next(), and clear() drains the queue first when earlier starts would get in the way. Results are
 * checked directly against the backend through api() and token(), and tests that change account
 * data or settings put them back in finally blocks. Avatar picks go through pickAvatar, which
 * registers the Gallery provider and answers the pick with its content URI.
 */
package com.cn.talvivia.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.websocket.WebSocketManager;
import com.cn.talvivia.enity.WebSockentEnity;
import com.cn.talvivia.fragment.MineFragment;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.widgets.ChooseApiDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.BackendServer;
import standin.NoticeSocketServer;

import static com.cn.talvivia.TestStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4-J8, J11 (J10: ExamNoticeSocketTest) and the rules they rest on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Storage permissions are granted so the avatar pick can read the picked file without a
        // prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestStandIns.login(TestStandIns.STUDENT);
    }

    @Test
    public void j4_changePasswordFromSettings() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.layout_pwd));
        // next() returns the UpdatePwdActivity intent started by the click above.
        UpdatePwdActivity pwd = Robolectric.buildActivity(UpdatePwdActivity.class, next()).setup().get();
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("abc123");
        ((EditText) pwd.findViewById(R.id.et_again)).setText("abc123");
        click(pwd.findViewById(R.id.tv_bottom));
        waitFor(pwd::isFinishing);
        try {
            // Logging in through the API with the new password proves that the change reached the
            // backend.
            assertEquals(200, api(new Request.Builder().url(ApiConsts.getInstance().login()).post(new FormBody.Builder()
                    .add("username", TestStandIns.STUDENT).add("password", "abc123").build())).get("code").getAsInt());
        } finally {
            // Sets the password back to 123456 with the current token whether or not the check
            // passed, so the other tests can still log in.
            api(new Request.Builder().url(ApiConsts.getInstance().password() + token()).put(new FormBody.Builder().add("password", "123456").build()));
        }
    }

    @Test
    public void j5_editProfileAndAvatar() throws Exception {
        // The current avatar URL is kept so the finally block can restore it.
        String avatar = AccountUtil.getInstance().getUserEnity().getAvatar();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        pickAvatar(edit);
        ((EditText) edit.findViewById(R.id.et_id_number)).setText("110101200001011234");
        click(edit.findViewById(R.id.tv_bottom));
        try {
            waitFor(edit::isFinishing);
            JsonObject user = api(new Request.Builder().url(ApiConsts.getInstance().userDetail() + token())).getAsJsonObject("data");
            assertEquals("110101200001011234", user.get("identity").getAsString());
            String url = user.get("avatar").getAsString();
            // The new avatar URL must lie under fileHost, match the account's stored copy, and
            // answer 200, which shows the file was really uploaded.
            assertTrue(url.startsWith(ApiConsts.getInstance().fileHost()));
            assertEquals(url, AccountUtil.getInstance().getUserEnity().getAvatar());
            assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code());
        } finally {
            // Restores the name, the ID number and the avatar on the backend, so the next test
            // sees the original profile.
            api(new Request.Builder().url(ApiConsts.getInstance().updateUserInfo() + token()).post(new FormBody.Builder()
                    .add("realName", "张小飞").add("identity", "110101199901011234").build()));
            api(new Request.Builder().url(ApiConsts.getInstance().updateAvatar() + token()).post(new FormBody.Builder().add("avatar", avatar).build()));
        }
    }

    @Test
    public void j6_versionCheckThenLogout() throws Exception {
        // Port 0 lets the system choose a free port for the notice server.
        NoticeSocketServer socket = NoticeSocketServer.start(0);
        try {
            ApiConsts.getInstance().WEBSOCKET_URL = "ws://127.0.0.1:" + socket.port();
            WebSocketManager.getInstance().init(null);
            WebSocketManager.getInstance().reconnect();
            // Sends the open message with the current access token to register this client on the
            // socket.
            WebSocketManager.getInstance().sendMessage(new WebSockentEnity("open", "", AccountUtil.getInstance().getAccessToken()).toString());
            // Polls until pushExamNotice returns 1 with the client connected; after logout it is
            // polled until it returns 0.
            waitFor(() -> socket.pushExamNotice("-") == 1);

            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            click(setting.findViewById(R.id.layout_version));
            // String.valueOf turns a missing toast into "null", so the startsWith check cannot
            // throw before the toast appears.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("发现新版本 v1.4.2"));

            click(setting.findViewById(R.id.tv_login));
            waitFor(() -> socket.pushExamNotice("-") == 0);
            // Logout empties the access token and starts LoginActivity.
            assertEquals("", AccountUtil.getInstance().getAccessToken());
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            WebSocketManager.getInstance().close();
            socket.stop();
        }
    }

    @Test
    public void j7_mineTabShowsUserAndOpensScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = mineTab(home);
        assertEquals("张小飞", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // Drains the starts made while HomeActivity opened, so each next() below sees only the
        // start caused by its own click.
        clear();
        click(mine.findViewById(R.id.img_head));
        assertEquals(EditInfoActivity.class.getName(), next().getComponent().getClassName());
        click(mine.findViewById(R.id.layout_message));
        assertEquals(MessageListActivity.class.getName(), next().getComponent().getClassName());
        click(mine.findViewById(R.id.layout_setting));
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void j8_messageCentreStopsItsSpinner() throws Exception {
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        SwipeRefreshLayout swipe = messages.findViewById(R.id.swipLayout);
        // Runs pending main-thread work so the list's first load has finished before the spinner
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void j11_chooseApiDialogMovesEveryHost() throws Exception {
        ApiConsts api = ApiConsts.getInstance();
        String nettyHost = api.NETTY_HOST;
        int nettyPort = api.NETTY_PORT;
        String base = api.BASE_URL.replace("127.0.0.1", "localhost");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ChooseApiDialog dialog = new ChooseApiDialog();
            dialog.show(home.getSupportFragmentManager(), "api");
            shadowOf(Looper.getMainLooper()).idle();
            clear();
            ((EditText) dialog.getView().findViewById(R.id.et_http)).setText(base);
            ((EditText) dialog.getView().findViewById(R.id.et_netty)).setText("localhost");
            ((EditText) dialog.getView().findViewById(R.id.et_port)).setText("1909o");
            click(dialog.getView().findViewById(R.id.tv_bottom)); // a port that is no number moves nothing
            // The rejected port leaves the Netty host untouched, so nothing was moved.
            assertEquals(nettyHost, api.NETTY_HOST);
            ((EditText) dialog.getView().findViewById(R.id.et_port)).setText("19090");
            click(dialog.getView().findViewById(R.id.tv_bottom));

            // Every API path is rebuilt on the new base URL.
            assertEquals(base + "/eduapi/version", api.checkVersion());
            assertEquals(base + "/auth/login", api.login());
            assertEquals(base + "/dete-service/uav/mine", api.droneInfo());
            assertEquals(base + "/files/", api.fileHost());
            assertEquals("localhost", api.NETTY_HOST);
            assertEquals(19090, api.NETTY_PORT);
            // Applying the hosts restarts HomeActivity.
            assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
            // a later request goes to the new host
            assertEquals(200, api(new Request.Builder().url(api.userDetail() + token())).get("code").getAsInt());
        } finally {
            // Puts back the Netty host and port saved at the start.
            api.NETTY_HOST = nettyHost;
            api.NETTY_PORT = nettyPort;
            TestStandIns.backend();
        }
    }

    /** Without a token the Mine tab and settings open the login screen instead of the screen asked for. */
    @Test
    public void loginGateOnMineAndSettings() throws Exception {
        // Drops the session so there is no token when the screens open.
        AccountUtil.getInstance().againLogin();
        clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = mineTab(home);
        clear();
        for (int id : new int[]{R.id.img_head, R.id.layout_message}) {
            // img_head and layout_message belong to the Mine fragment and are found through the
            // activity's view tree.
            click(home.findViewById(id));
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without a token the settings screen hides the logout button.
        assertFalse(setting.findViewById(R.id.tv_login).isShown());
        for (int id : new int[]{R.id.layout_pwd, R.id.layout_info}) {
            click(setting.findViewById(id));
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    /** The avatar is saved only after its upload succeeds; a failed upload leaves the screen and the account as they were. */
    @Test
    public void avatarNotSavedWhenUploadFails() throws Exception {
        String avatar = AccountUtil.getInstance().getUserEnity().getAvatar();
        String uploadUrl = System.getProperty("qiniu.uploadUrl");
        // Points the upload address at a path the backend does not serve, so the upload fails.
        System.setProperty("qiniu.uploadUrl", ApiConsts.getInstance().BASE_URL + "/no-storage");
        try {
            EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
            pickAvatar(edit);
            click(edit.findViewById(R.id.tv_bottom));
            // the token request's dialog, then the upload's, which closes when the upload fails
            waitFor(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
            // Waits a little and runs the looper again, so a late callback would show up as a
            // third dialog or a finished screen.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            assertFalse(edit.isFinishing());
            assertEquals(avatar, AccountUtil.getInstance().getUserEnity().getAvatar());
            assertEquals(avatar, api(new Request.Builder().url(ApiConsts.getInstance().userDetail() + token())).getAsJsonObject("data").get("avatar").getAsString());
        } finally {
            // Puts back the upload address saved before the test.
            System.setProperty("qiniu.uploadUrl", uploadUrl);
        }
    }

    /** A picked avatar keeps submit enabled when the name is edited back; a pick that no provider answers changes nothing. */
    @Test
    public void avatarStaysPendingAndUnansweredPickIsIgnored() throws Exception {
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        pickAvatar(edit);
        EditText name = edit.findViewById(R.id.et_name);
        String before = name.getText().toString();
        // Edits the name away and back; submit stays enabled because the picked avatar is still
        // pending.
        name.setText(before + "1");
        name.setText(before);
        assertTrue(edit.findViewById(R.id.tv_bottom).isEnabled());
        // No provider is registered for that authority, so the pick yields nothing and submit
        // keeps its state.
        edit.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
        assertTrue(edit.findViewById(R.id.tv_bottom).isEnabled());
    }

    /** A newer versionCode on the backend than BuildConfig's is reported; an equal or older one is not. */
    @Test
    public void versionComparedByVersionCode() throws Exception {
        JsonObject version = db().getAsJsonObject("version");
        int code = version.get("versionCode").getAsInt();
        try {
            // The versionCode values tried here each lead to the "already latest" toast.
            for (int backendCode : new int[]{25, 24}) {
                version.addProperty("versionCode", backendCode);
                // Clearing toasts makes the wait below see only the toast from this round.
                ShadowToast.reset();
                click(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.layout_version));
                waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals("当前已是最新版本 v1.4.1", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Restores the backend's versionCode for later tests.
            version.addProperty("versionCode", code);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Gallery stand-in: the picked image's row gives its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * The file path that query returns, set by pickAvatar before the provider is registered.
         */
        static String sPath;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Returns one row holding sPath for any query, in the columns the caller asked for.
            cursor.addRow(new Object[]{sPath});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the avatar and answers the gallery pick with an image file. */
    private void pickAvatar(Activity edit) throws Exception {
        // Writes an 8x8 PNG into the cache directory as the picked image.
        File png = new File(mApp.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.sPath = png.getPath();
        // Registers Gallery under the authority "gallery", the one used in the URI of the pick
        // result below.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        click(edit.findViewById(R.id.layout_head));
        // The avatar tap starts an ACTION_PICK for result; answering it with the gallery URI makes
        // the screen read the file's path through Gallery.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        // A picked avatar is enough to enable submit.
        assertTrue(edit.findViewById(R.id.tv_bottom).isEnabled());
    }

    /** Clicks, then runs the main looper (ButterKnife takes no second click before that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View mineTab(HomeActivity home) {
        click(home.findViewById(R.id.tab_3));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    private Intent next() {
        // Returns null once no started activity is left in the queue.
        return shadowOf(mApp).getNextStartedActivity();
    }

    private void clear() {
        // Takes starts off the queue until it is empty.
        while (next() != null) {
        }
    }

    private static String token() {
        return "?accessToken=" + AccountUtil.getInstance().getAccessToken();
    }

    private static JsonObject api(Request.Builder request) throws Exception {
        // Sends the request synchronously and parses the response body as a JSON object.
        return new JsonParser().parse(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    /** The backend stand-in's data in memory, for a rule that needs another answer than its data file gives. */
    public static JsonObject db() throws Exception {
        // Reads the backend's private mDb by reflection; changes made to it alter what the backend
        // answers next.
        Field db = BackendServer.class.getDeclaredField("mDb");
        db.setAccessible(true);
        return (JsonObject) db.get(TestStandIns.backend());
    }
}
