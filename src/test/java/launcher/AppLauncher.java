/*
 * Drives the app as an interactive session. One Robolectric test starts three local servers,
 * launches the app's launcher activity and then loops on commands that a daemon thread reads from
 * stdin. Between commands and while idle, settle advances the main looper in 25 ms steps against
 * wall-clock time. Meanwhile tick keeps mStack and mCodes in step with the activities the app
 * starts and finishes, and delivers results to the activity left on top. Commands that look up
 * views search from root(), the top showing dialog's window or else the top activity's. After each
 * command the loop settles for 800 ms and prints the top activity and whether a dialog is showing;
 * a failed command prints a line starting with ! and the loop goes on.
 */
package launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import cn.jzvd.Jzvd;
import com.cn.jalnevel.lib_netty.ymodem.Modem;
import standin.BackendServer;
import standin.MonitorServer;
import standin.NoticeSocketServer;
import standin.YmodemExample;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start (run by start.sh): starts the stand-in servers on 127.0.0.1, starts
 * the app from its launcher activity under Robolectric and drives it from commands typed on stdin:
 * screen | tap ID [N] | text TEXT | type ID TEXT | back | pick FILE | refresh | end ID | shot FILE.png | notice TIP
 * | ymodem FILE | wait MS | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Started activities, bottom to top; mCodes holds the request code at the same index, and
     * start and tick always add or remove entries in both lists together.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /** The request code each activity of the stack was started with (-1: not for a result). */
    private final List<Integer> mCodes = new ArrayList<>();
    /**
     * How many toasts have been printed; tick compares it with Robolectric's shown count so that
     * only new toasts are printed.
     */
    private int mToasts;
    /**
     * Static because Gallery, which is built by Robolectric rather than by this class, reads it;
     * it is also null until the first pick, which is how the provider gets built only once.
     */
    private static File sPicked;
    /** The request code of the request open outside the app (a picker), or null. */
    private Integer mOutside;
    /**
     * The player TextureView already reported as available, so each surface gets
     * onSurfaceTextureAvailable only once.
     */
    private View mShownSurface;

    @Test
    public void run() throws Exception {
        // Ports come from the system properties backend.port, monitor.port and notice.port, or
        // 8080, 9090 and 8111 when those are not set.
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 8080));
        MonitorServer monitor = MonitorServer.start(Integer.getInteger("monitor.port", 9090));
        NoticeSocketServer notice = NoticeSocketServer.start(Integer.getInteger("notice.port", 8111));
        System.out.println("stand-ins: backend :" + backend.port() + ", monitor :" + monitor.port() + ", notice :" + notice.port());
        Application app = RuntimeEnvironment.getApplication();
        // the host's user allows what the app asks for
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        // stdin is read on its own thread so the main loop can keep running the looper while no
        // line has arrived; end of input or a read error queues quit.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    commands.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            commands.add("quit");
        });
        // A daemon thread, so a reader still blocked on stdin does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // Request code -1 marks the first activity as not started for a result, so answer never
        // calls its onActivityResult.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(1500);
        while (true) {
            // While no command arrives, the 50 ms poll plus settle(50) keeps the app running at
            // roughly real time.
            String line = commands.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                settle(50);
                continue;
            }
            // The line is split into at most three parts, so the text of type keeps its spaces;
            // text and notice take the rest of the line by offset instead (5 skips "text ", 7
            // skips "notice ").
            String[] a = line.split(" ", 3);
            try {
                switch (a[0]) {
                    case "quit":
                        notice.stop();
                        monitor.stop();
                        backend.stop();
                        return;
                    case "screen":
                        print(root(), "");
                        break;
                    case "tap":
                        // The optional N picks the Nth visible view with that id, counted from 0
                        // in depth-first order.
                        click(find(root(), id(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0));
                        break;
                    case "text":
                        clickText(root(), line.substring(5));
                        break;
                    case "type":
                        ((TextView) find(root(), id(a[1]), 0)).setText(a.length > 2 ? a[2] : "");
                        break;
                    case "back":
                        // Back goes first to a request open outside the app, which is answered as
                        // cancelled, then to the topmost showing dialog, and only then to the top
                        // activity.
                        Dialog d = dialog();
                        if (mOutside != null) {
                            answer(mOutside, Activity.RESULT_CANCELED, null);
                        } else if (d != null) {
                            d.onBackPressed();
                        } else {
                            top().onBackPressed();
                        }
                        break;
                    case "shot":
                        View v = root();
                        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                        v.draw(new Canvas(b));
                        // The PNG is written at quality 100 to the path given, resolved against
                        // the working directory when it is relative.
                        try (FileOutputStream out = new FileOutputStream(a[1])) {
                            b.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        System.out.println("saved " + a[1]);
                        break;
                    case "pick":
                        if (sPicked == null) {
                            Robolectric.buildContentProvider(Gallery.class).create("media");
                        }
                        sPicked = new File(a[1]).getAbsoluteFile();
                        Uri picked = Uri.parse("content://media/external/file/" + sPicked.getName());
                        // This expects a request to be open outside the app: mOutside is unboxed
                        // here, so when none is open the command ends in a ! line.
                        answer(mOutside, Activity.RESULT_OK, new Intent().setData(picked));
                        break;
                    case "refresh":
                        List<View> pulls = new ArrayList<>();
                        // Takes the first SwipeRefreshLayout in tree order that has some part on
                        // screen; setRefreshing alone does not call the listener, so the listener
                        // is read from the private mListener field and called as a pull would call
                        // it.
                        collect(root(), p -> p instanceof SwipeRefreshLayout && p.getGlobalVisibleRect(new Rect()), pulls);
                        SwipeRefreshLayout pull = (SwipeRefreshLayout) pulls.get(0);
                        pull.setRefreshing(true);
                        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
                        break;
                    case "end":
                        View list = find(root(), id(a[1]), 0);
                        // List views jump to their last item; other views are scrolled by 1 << 20
                        // = 1048576 pixels.
                        if (list instanceof AbsListView) {
                            ((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
                        } else {
                            list.scrollBy(0, 1 << 20);
                        }
                        break;
                    case "ymodem":
                        // Uploads the file through YmodemExample and prints each progress report;
                        // the bytes that come back are then compared with the file's.
                        byte[] got = YmodemExample.upload(new File(a[1]), new Modem.OnUpdatePercentListener() {
                            @Override
                            public void updatePercent(double percent) {
                                System.out.println("progress " + percent + "%");
                            }

                            @Override
                            public void updateSuccess() {
                                System.out.println("upgrade success");
                            }
                        });
                        System.out.println("flight controller received " + got.length + " bytes, same as the file: "
                                + Arrays.equals(got, Files.readAllBytes(new File(a[1]).toPath())));
                        break;
                    case "notice":
                        // The rest of the line after "notice " is pushed through the notice server
                        // as the exam tip.
                        notice.pushExamNotice(line.substring(7));
                        break;
                    case "wait":
                        settle(Long.parseLong(a[1]));
                        break;
                    default:
                        System.out.println("? " + line);
                }
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            // Each command gets 800 ms of app time, so requests and screen changes it started have
            // run before the status line is printed.
            settle(800);
            System.out.println("> " + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : ""));
        }
    }

    /** Runs the main looper along with real time and keeps the activity stack as Android would. */
    private void settle(long ms) throws Exception {
        // ms is rounded up to whole 25 ms steps: settle(50) runs two ticks, settle(60) three (at t
        // = 0, 25 and 50).
        for (long t = 0; t < ms; t += 25) {
            try {
                tick(t);
            } catch (Throwable e) {
                // what the app throws on its main thread is shown, and the host goes on
                System.out.println("! the app threw " + e);
            }
            Thread.sleep(25);
        }
    }

    private void tick(long t) throws Exception {
        // Advances the looper's clock by the same 25 ms that settle sleeps, so delayed messages
        // fall due at about real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        ShadowActivity.IntentForResult next;
        // Every activity the top one has started is stacked in turn, after the one below is paused
        // and stopped; plain starts carry request code -1, and an intent without a component goes
        // to mOutside instead.
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            mStack.get(mStack.size() - 1).pause().stop();
            start(next.intent, next.requestCode);
        }
        ShadowActivity gone = null;
        int goneCode = -1;
        // Walks from the top down, so a removal by index does not shift the entries still to be
        // visited.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> c = mStack.remove(i);
                int code = mCodes.remove(i);
                // After the removal, i equals the size only if the finished activity was on top;
                // only such an activity is paused and stopped, and gone keeps the highest one.
                // With A, B, C where C finishes, i = 2 and the size drops to 2, so C's result and
                // request code go to B.
                if (i == mStack.size()) {
                    c.pause().stop();
                    if (gone == null) {
                        gone = shadowOf(c.get());
                        goneCode = code;
                    }
                }
                c.destroy();
            }
        }
        // Once the last activity has finished, the JVM exits at once with status 0.
        if (mStack.isEmpty()) {
            System.out.println("the app has closed");
            System.exit(0);
        }
        if (gone != null) {
            // The activity now on top is restarted and gets onActivityResult when the finished one
            // was started for a result; answer then resumes it.
            answer(goneCode, gone.getResultCode(), gone.getResultIntent());
        }
        showVideo();
        // t advances in steps of 25, so a frame is drawn every fourth step: at t = 0, 100, 200 and
        // so on.
        if (t % 100 == 0) {
            frame();
        }
        // Each toast shown since the last step is counted once; the text printed each time is that
        // of the latest toast.
        while (ShadowToast.shownToastCount() > mToasts) {
            mToasts++;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The host's display draws a frame of the screen: scrolls and animations advance in drawing. */
    private void frame() {
        View v = root();
        // A root that has not been laid out has zero size and is skipped, because a bitmap needs
        // both sides above zero.
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The host's display and decoder for the video player: its surface appears, then its first frame. */
    private void showVideo() {
        Jzvd player = Jzvd.CURRENT_JZVD;
        if (player == null || player.textureView == null) {
            return;
        }
        // A new TextureView is reported as available once, at 320 by 180 on a SurfaceTexture with
        // texture name 0; the listener check waits until the player has set one.
        if (player.textureView != mShownSurface && player.textureView.getSurfaceTextureListener() != null) {
            mShownSurface = player.textureView;
            player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        }
        // For as long as the player stays prepared, each tick sends it the rendering-start info,
        // the report a real decoder would give.
        if (player.state == Jzvd.STATE_PREPARED) {
            player.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int code) throws ClassNotFoundException {
        // An intent with no explicit component, such as a picker, is not resolved inside the app;
        // its request code is kept in mOutside for pick or back to answer.
        if (intent.getComponent() == null) {
            System.out.println("opens outside the app: " + intent);
            mOutside = code;
            return;
        }
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the new activity is on
        // screen at once.
        mStack.add(Robolectric.buildActivity(c, intent).setup());
        mCodes.add(code);
    }

    /** The screen on top comes back to the front, with the result it asked for, as when the one over it closes. */
    private void answer(int code, int resultCode, Intent data) {
        // Clears any request open outside the app first, so a later back goes to the dialog or the
        // activity.
        mOutside = null;
        ActivityController<? extends Activity> c = mStack.get(mStack.size() - 1);
        c.restart();
        // A negative code, such as the -1 of a plain start, gets no onActivityResult, as on a
        // device.
        if (code >= 0) {
            shadowOf(c.get()).callOnActivityResult(code, resultCode, data);
        }
        c.resume();
    }

    /** A finger's tap: as on a device, the view that takes it decides; one that is not enabled does nothing. */
    private void click(View v) {
        if (!v.isEnabled()) {
            System.out.println("not enabled: " + v);
            return;
        }
        // performClick calls the click handling directly, without touch events, so a view lying
        // under another still gets the click.
        v.performClick();
    }

    private Activity top() {
        return mStack.get(mStack.size() - 1).get();
    }

    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the most recently shown dialog and skips those no longer showing, so the
        // topmost showing dialog is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // A name not found among the app's ids is looked up among Android's own; an unknown name
        // gives 0, which no view with a set id carries, so find then fails on an empty list.
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private View find(View v, int id, int n) {
        List<View> found = new ArrayList<>();
        collect(v, p -> p.getId() == id, found);
        // n counts matches in depth-first order; with fewer than n + 1 visible matches this
        // throws, and the loop prints the error.
        return found.get(n);
    }

    /** Clicks the view showing the text: its clickable parent, or its row in a list. */
    private void clickText(View v, String text) {
        List<View> found = new ArrayList<>();
        // Only an exact match of the whole text counts, and the first match in tree order is used.
        collect(v, p -> p instanceof TextView && text.equals(((TextView) p).getText().toString()), found);
        View hit = found.get(0);
        // Climbs to the first clickable ancestor; a row inside an AdapterView is clicked through
        // the list instead, so the item click listener runs with that row's position and id.
        while (!hit.isClickable() && hit.getParent() instanceof View) {
            if (hit.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) hit.getParent();
                int position = list.getPositionForView(hit);
                list.performItemClick(hit, position, list.getItemIdAtPosition(position));
                return;
            }
            hit = (View) hit.getParent();
        }
        click(hit);
    }

    private void collect(View v, Predicate<View> hit, List<View> found) {
        // A view that is not VISIBLE is skipped along with all its children; views that are merely
        // off screen are still collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (hit.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), hit, found);
            }
        }
    }

    private void print(View v, String indent) {
        // Unlike collect, this also leaves out views with no part on screen.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // An id whose top byte is 0 is not a resource id (generateViewId gives such ids) and has
        // no entry name, so the view is printed without a name.
        String name = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
        // Text views are always printed with their text and any hint; other views only when they
        // have a name and are either clickable or not a ViewGroup.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String hint = t.getHint() != null ? " (" + t.getHint() + ")" : "";
            System.out.println(indent + name + " \"" + t.getText() + "\"" + hint);
        } else if (!name.isEmpty() && (v.isClickable() || !(v instanceof ViewGroup))) {
            System.out.println(indent + name + " [" + v.getClass().getSimpleName() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }

    /** The host's gallery: serves the picked file under a content:// Uri, with its path as _data. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With no projection all three columns are returned; any column other than _data and
            // _size gets the file name.
            String[] columns = projection != null ? projection : new String[]{"_data", "_display_name", "_size"};
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = "_data".equals(columns[i]) ? sPicked.getPath() : "_size".equals(columns[i]) ? sPicked.length() : sPicked.getName();
            }
            c.addRow(row);
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every Uri opens the same picked file, read-only.
            return ParcelFileDescriptor.open(sPicked, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
