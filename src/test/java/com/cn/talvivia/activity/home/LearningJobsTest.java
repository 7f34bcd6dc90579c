/*
 * Runs the learning screens under Robolectric as STUDENT, with storage write permission granted
 * and every media source reported as 60 seconds long. Screens whose static toActivity takes a
 * Context are opened through Caller, which keeps the intent instead of starting it, and open
 * builds the activity from that intent; screens started from within the app are read with
 * nextStarted. clickRow lays out a list and clicks the first row containing a text, and studyToday
 * reads the study total straight from the backend over HTTP. tearDown clears Jzvd's static player
 * state between tests.
 */
package com.cn.talvivia.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.exam.FlyTracksActivity2;
import com.cn.talvivia.activity.study.MyCollectActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.enity.QuestionEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.widgets.MJzVideo;
import com.cn.talvivia.widgets.SuperFileView2;
import com.cn.talvivia.widgets.TitleBarBuilder;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.jzvd.Jzvd;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.cn.talvivia.TestStandIns.text;
import static com.cn.talvivia.TestStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22–J29: chapter and collected video, documents, flight and ground records, track replay, scores and history paper. */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    /** Keeps the Intent a static toActivity(...) starts, as its caller's context would. */
    private static class Caller extends ContextWrapper {
        /**
         * Null until startActivity is called; a later call replaces it.
         */
        Intent started;

        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void startActivity(Intent intent) {
            started = intent;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestStandIns.login(TestStandIns.STUDENT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 宿主的解码器：每个地址都是 60 秒的视频
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Every data source reports a 60000 ms duration.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            return info;
        });
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // The controller is not kept, so these screens are never destroyed by the test.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent nextStarted() {
        // Removes the intent it returns, so repeated calls step through started screens in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }


    /** Clicks the row of the list showing this text (scrolled into view). */
    private static void clickRow(RecyclerView list, String text) {
        // Only rows bound as children can be clicked, so each position is scrolled to and the list
        // is measured and laid out at 1080x1920 before its children are searched; the first child
        // containing the text is clicked.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (contains(list.getChildAt(i), text)) {
                    list.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // Reached only when no position showed the text.
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View v, String text) {
        // Substring match on any TextView in the subtree, searched depth first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Today's study seconds as the Study tab reads them. */
    private static long studyToday() throws Exception {
        // Asks the backend directly with the app's token, bypassing the screens, and returns
        // data.todayStudyDuration as a long.
        String url = ApiConsts.getInstance().EDU_API + "/study/time?accessToken=" + AccountUtil.getInstance().getAccessToken();
        String json = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").get("todayStudyDuration").getAsLong();
    }

    /** The host shows the player's surface; the video then plays through JZMediaExo. */
    private static void play(MJzVideo video) throws Exception {
        waitFor(() -> video.textureView != null);
        // The surface listener is called directly with a 320x180 texture, which lets the player
        // reach the prepared state.
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> video.state == Jzvd.STATE_PREPARED);
        // 首帧画出（解码器的通知）
        video.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(Jzvd.STATE_PLAYING, video.state);
    }

    @org.junit.After
    public void tearDown() {
        // 播放器的静态状态不跨测试（各测试的页面不一定走到 onDestroy）
        Jzvd.CURRENT_JZVD = null;
        cn.jzvd.JZMediaInterface.SAVED_SURFACE = null;
    }

    @Test
    public void j22_chapterVideoPlaysCollectsAndPostsStudyTime() throws Exception {
        Caller directory = new Caller();
        // directory.started holds the intent that toActivity built.
        VideoViewActivity.toActivity(false, "多旋翼实操", "c2", "i43", directory);
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, directory.started).setup();
        VideoViewActivity act = controller.get();
        RecyclerView strip = act.findViewById(R.id.recyView);
        // Waits for the chapter strip's 5 items and the chapter title.
        waitFor(() -> strip.getAdapter().getItemCount() == 5 && "实操视频".equals(text(act.getWindow().getDecorView(), R.id.tv_title)));
        assertEquals("多旋翼实操", text(act.getWindow().getDecorView(), R.id.tv_course_name));

        act.findViewById(R.id.layout_collect).performClick();
        waitFor(() -> "已收藏".equals(text(act.getWindow().getDecorView(), R.id.tv_status)));

        // Baseline taken before playing, because the backend total builds up across calls.
        long before = studyToday();
        EventBus.getDefault().post(new EventMsg(7, System.currentTimeMillis())); // 未开始计时的播放完毕
        MJzVideo video = act.findViewById(R.id.video);
        play(video);
        // At least 2.1 seconds of real playing time pass before pausing, which should post at
        // least 2 seconds but well under the 60-second video length.
        Thread.sleep(2100);
        controller.pause();
        assertEquals(Jzvd.STATE_PAUSE, video.state);
        waitFor(() -> studyToday() - before >= 2);
        assertTrue(studyToday() - before < 60);
        controller.stop().destroy();
    }

    @Test
    public void j23_collectedVideoPlaysFromMyCollections() throws Exception {
        MyCollectActivity collections = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = collections.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        // Finds every RecyclerView in the window and tries clickRow on each; lists without the row
        // throw and are skipped, and waitFor retries until the collected-video tab has loaded it.
        waitFor(() -> {
            List<RecyclerView> lists = new ArrayList<>();
            find(collections.getWindow().getDecorView(), RecyclerView.class, lists);
            for (RecyclerView l : lists) {
                try {
                    clickRow(l, "升力的产生");
                    return true;
                } catch (AssertionError | NullPointerException notThisTab) {
                    // 课程、题目页里没有这一行
                }
            }
            return false;
        });
        VideoViewActivity act = open(VideoViewActivity.class, nextStarted());
        View root = act.getWindow().getDecorView();
        assertEquals("我的收藏", text(root, R.id.tv_title));
        assertEquals("升力的产生", text(root, R.id.tv_course_name));
        assertEquals("已收藏", text(root, R.id.tv_status));
        MJzVideo video = act.findViewById(R.id.video);
        // The collected entry plays its own source, a file ending in /files/lesson.avi.
        assertTrue(video.jzDataSource.getCurrentUrl().toString().endsWith("/files/lesson.avi"));
        play(video);

        act.findViewById(R.id.layout_collect).performClick();
        waitFor(() -> "收藏".equals(text(root, R.id.tv_status)));
    }

    private static <V extends View> void find(View v, Class<V> type, List<V> out) {
        // The root view is included when it matches.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    @Test
    public void j24_documentFromChapterStripDownloadsAndShows() throws Exception {
        Caller directory = new Caller();
        VideoViewActivity.toActivity(false, "无人机基础理论", "c1", "i21", directory);
        VideoViewActivity video = open(VideoViewActivity.class, directory.started);
        RecyclerView strip = video.findViewById(R.id.recyView);
        // This chapter's strip has 6 items, including the document and two tests.
        waitFor(() -> strip.getAdapter().getItemCount() == 6);
        clickRow(strip, "法规条文");
        // A one-element array lets the lambda store the intent it found.
        Intent[] file = new Intent[1];
        waitFor(() -> (file[0] = nextStarted()) != null);

        FileViewActivity act = open(FileViewActivity.class, file[0]);
        SuperFileView2 view = act.findViewById(R.id.mSuperFileView);
        waitFor(() -> contains(view, "无人机飞行法规"));

        for (String test : new String[]{"飞行原理习题", "气象与法规习题"}) { // 每次打开所点的习题
            clickRow(strip, test);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            nextStarted();
            assertEquals(test.equals("飞行原理习题") ? "i13" : "i23", ReflectionHelpers.getStaticField(CourseTestActivity.class, "mId"));
        }
    }

    /** A failed download frees the screen; a file that fails to show is dropped on back, not kept as the cache. */
    @Test
    public void documentFailuresLeaveNoBlockNorBrokenCache() throws Exception {
        // Each name leads to a failing file, and the loop waits until the progress dialog exists
        // and is no longer showing before pressing back.
        for (String name : new String[]{"missing.pdf", "rules.txt?.pdf"}) {
            Caller c = new Caller();
            FileViewActivity.toActivity(c, ApiConsts.getInstance().fileHost() + name);
            FileViewActivity act = open(FileViewActivity.class, c.started);
            waitFor(() -> ReflectionHelpers.getField(act, "mProgressDialog") != null
                    && !((android.app.Dialog) ReflectionHelpers.getField(act, "mProgressDialog")).isShowing());
            act.onBackPressed();
        }
        // No file may be left in TbsReaderTemp; a missing directory also passes.
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "TbsReaderTemp");
        waitFor(() -> dir.list() == null || dir.list().length == 0);
    }

    @Test
    public void j25_j26_flightRecordsThenTrackReplay() throws Exception {
        Caller directory = new Caller();
        FlyRecordActivity.toActivity(directory, "i41", "定点悬停", "多旋翼实操");
        FlyRecordActivity records = open(FlyRecordActivity.class, directory.started);
        View root = records.getWindow().getDecorView();
        RecyclerView list = records.findViewById(R.id.recyView);
        // Records load before the average and maximum are shown; the row with 92.0 opens the track
        // replay.
        waitFor(() -> text(root, R.id.tv_avg).equals("平均分  84.0"));
        assertEquals("最高分  92.0", text(root, R.id.tv_max));
        assertEquals("多旋翼实操详情", text(root, R.id.tv_title));
        clickRow(list, "92.0分");

        ActivityController<FlyTracksActivity2> controller = Robolectric.buildActivity(FlyTracksActivity2.class, nextStarted()).setup();
        FlyTracksActivity2 tracks = controller.get();
        View top = tracks.getWindow().getDecorView();
        waitFor(() -> text(top, R.id.tv_coach).startsWith("李教练"));
        assertTrue(text(top, R.id.tv_exam_msg).contains("高度偏差 1.2 米"));
        // The total replay time label for this record is 11 seconds.
        assertEquals("/00:11", text(top, R.id.act_map_tracks_total_time));
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) tracks.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // The longest line drawn on the map has 12 points.
        assertEquals(12, lineCoordinates(map[0]));

        View play = tracks.findViewById(R.id.act_map_tracks_start_or_stop);
        SeekBar seek = tracks.findViewById(R.id.act_map_tracks_seekbar);
        // Play selects the button and pause clears it; progress must move past 2000 without
        // reaching 11000 in between.
        play.performClick();
        assertTrue(play.isSelected());
        waitFor(() -> seek.getProgress() > 2000 && seek.getProgress() < 11000);
        play.performClick();
        assertTrue(!play.isSelected());

        // 回放中关掉页面：计时器随之停下
        play.performClick();
        // Destroyed while replaying; idling the main looper for 2 seconds afterwards must not move
        // the seek bar.
        controller.pause().stop().destroy();
        int left = seek.getProgress();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(left, seek.getProgress());
    }

    /**
     * Returns the most points of any LineString in the map's GeoJSON sources, counted by splitting
     * the JSON on "],[", so [[1,2],[3,4],[5,6]] splits into 3.
     */
    private static int lineCoordinates(MapboxMap map) {
        int most = 0;
        for (Source s : map.getSources()) {
            if (s instanceof GeoJsonSource && ((GeoJsonSource) s).getFeatureCollection() != null) {
                String json = ((GeoJsonSource) s).getFeatureCollection().toJson();
                if (json.contains("LineString")) {
                    most = Math.max(most, json.split("\\],\\[").length);
                }
            }
        }
        return most;
    }

    @Test
    public void j27_j28_groundRecordsThenOperationIntroduction() throws Exception {
        Caller directory = new Caller();
        GroundRecordActivity.toActivity(directory, "i31", "多旋翼实操", "起飞前检查");
        GroundRecordActivity records = open(GroundRecordActivity.class, directory.started);
        View root = records.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_avg).equals("平均分  88.0"));
        RecyclerView list = records.findViewById(R.id.recyView);
        clickRow(list, "88.0分");

        records.findViewById(R.id.layout_tv_right).performClick();
        OperationIntroductActivity intro = open(OperationIntroductActivity.class, nextStarted());
        waitFor(() -> text(intro.getWindow().getDecorView(), R.id.tv_desc).startsWith("1. 检查机臂"));
        assertTrue(text(intro.getWindow().getDecorView(), R.id.tv_desc).contains("\n2. 检查遥控器"));
    }

    /** A load more of ground records that fails is asked for again by the next one, so its rows still come. */
    @Test
    public void groundRecordsLoadMoreAfterAFailure() throws Exception {
        // The backend's private store is reached by reflection, and 15 extra ground records for
        // i31 are added so the list has a second page to load.
        com.google.gson.JsonObject db = ReflectionHelpers.getField(TestStandIns.backend(), "mDb");
        for (int i = 0; i < 15; i++) {
            db.getAsJsonArray("records").add(new JsonParser().parse("{\"id\":\"g" + i + "\",\"itemId\":\"i31\",\"userId\":\"u1001\",\"score\":80}"));
        }
        Caller directory = new Caller();
        GroundRecordActivity.toActivity(directory, "i31", "多旋翼实操", "起飞前检查");
        RecyclerView list = open(GroundRecordActivity.class, directory.started).findViewById(R.id.recyView);
        // The first page fills the list and leaves more to load.
        waitFor(() -> list.getAdapter().getItemCount() == 16); // 表头 + 第一页 15 条
        String api = ApiConsts.getInstance().EDU_API;
        ApiConsts.getInstance().EDU_API = "http://127.0.0.1:1/eduapi"; // 网络异常
        list.scrollBy(0, 100000);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Restored once the failure toast shows, so the retry reaches the backend.
        ApiConsts.getInstance().EDU_API = api;
        // Scrolling away and back asks for the next page again; 17 items show that the failed
        // page's row arrived.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
    }

    @Test
    public void j29_scoreRecordsThenHistoryPaper() throws Exception {
        // 先看过一道收藏的题（静态题目列表留着它）
        QuestionEnity collected = new QuestionEnity();
        CourseTestActivity.toActivity(new Caller(), Collections.singletonList(collected), CourseTestActivity.TYPE_WATCH_COLLEACT);

        Caller test = new Caller();
        // With TYPE_REMEMBER, the right title button opens the score records of i13.
        CourseTestActivity.toActivity(test, "i13", CourseTestActivity.TYPE_REMEMBER);
        CourseTestActivity remember = open(CourseTestActivity.class, test.started);
        remember.findViewById(R.id.layout_img_right_center).performClick();
        ScoreRecordActivity scores = open(ScoreRecordActivity.class, nextStarted());
        View root = scores.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_min).equals("最低分  20.0"));
        // The record with 20.0 opens that attempt's paper in view mode, which has 3 questions.
        clickRow((RecyclerView) scores.findViewById(R.id.recyView), "20.0分");

        CourseTestActivity history = open(CourseTestActivity.class, nextStarted());
        View top = history.getWindow().getDecorView();
        assertEquals("查看试卷", text(top, R.id.tv_title));
        waitFor(() -> text(top, R.id.tv_ques_directory).equals("1/3"));
    }

    @Test
    public void rules_timeLabelsAndStudyTime() {
        TimeUtil t = TimeUtil.getInstance();
        // mm:ss gives 60+23 = 83 seconds; hh:mm:ss gives 3600+60+23 = 3683; an empty string gives
        // 0.
        assertEquals(83, t.str2Time_Sec("01:23"));
        assertEquals(3683, t.str2Time_Sec("01:01:23"));
        assertEquals(0, t.str2Time_Sec(""));
        // 2999 ms gives 2 seconds, so partial seconds are dropped.
        assertEquals(Long.valueOf(2), t.time2_Sec(2999));
        assertEquals("1分5秒", TimeUtil.computingTime(65000));
        assertEquals("01:05", TimeUtil.computingTimeNew(65000));
        Locale locale = Locale.getDefault();
        // 5400 seconds is 1.5 hours, and the label must still use a point under a locale whose
        // decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY); // a comma as decimal separator
        try {
            assertEquals("1.5  小时\n今日学习", TimeUtil.time2Str(5400));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A title with an icon shows the icon at its own size. */
    @Test
    public void rules_titleIcon() {
        TitleBarBuilder bar = new TitleBarBuilder(RuntimeEnvironment.getApplication()).setTitle(R.mipmap.search, "搜索");
        // Index 0 of getCompoundDrawables is the left drawable, which must have nonzero bounds.
        assertTrue(((TextView) bar.findViewById(R.id.tv_title)).getCompoundDrawables()[0].getBounds().width() > 0);
    }
}
