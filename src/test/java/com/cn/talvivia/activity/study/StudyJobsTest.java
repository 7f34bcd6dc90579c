package com.cn.talvivia.activity.study;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.activity.home.CourseHomeActivity;
import com.cn.talvivia.activity.home.HomeActivity;
import com.cn.talvivia.activity.home_coach.FlyCheckActivity;
import com.cn.talvivia.activity.mine.AccountJobsTest;
import com.cn.talvivia.fragment.MyCollectFragment_Item;
import com.cn.talvivia.fragment.StudyFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import static com.cn.talvivia.TestStandIns.text;
import static com.cn.talvivia.TestStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37-J39: the Study tab, my class and my collections, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Every test in this class runs as the student account.
        TestStandIns.login(TestStandIns.STUDENT);
    }

    @Test
    public void j37_studyTabTimesRecordsAndFlyCheckBadge() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.tab_2));
        View study = fragment(home, StudyFragment.class).getView();
        RecyclerView records = study.findViewById(R.id.recyView);
        // The text must match exactly, including the two spaces before 天 and the line break.
        waitFor(() -> records.getAdapter().getItemCount() == 2 && study.findViewById(R.id.img_status).getVisibility() == View.VISIBLE
                && text(study, R.id.tv_total).equals("2  天\n累计学习"));
        assertEquals("2  天\n连续学习", text(study, R.id.tv_continuous));
        assertTrue(text(study, R.id.tv_today).endsWith("今日学习"));

        // Earlier launches are drained so the polling below can only match the launch caused by
        // this click.
        clear();
        click(study.findViewById(R.id.layout_check));
        // next pops one intent per poll, so waitFor retries until the popped intent names
        // FlyCheckActivity; other intents it pops are discarded.
        waitFor(() -> next(FlyCheckActivity.class));
        FlyCheckActivity check = Robolectric.buildActivity(FlyCheckActivity.class).setup().get();
        assertEquals("飞行前检查", ((TextView) check.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void j38_myClassListsClassAndOpensCourse() throws Exception {
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expand_lv);
        // The list adapter fills asynchronously, so the test waits for the single class group.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(list.isGroupExpanded(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        clear();
        // In an expandable list, flat position 0 is the expanded group header and position 1 is
        // its first child, whose id comes from getChildId(0, 0).
        list.performItemClick(null, 1, list.getExpandableListAdapter().getChildId(0, 0));
        assertEquals(CourseHomeActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j39_myCollectionsThreeTabs() throws Exception {
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        // count returns -1 while a tab has no view yet, so the polling keeps going instead of
        // failing.
        waitFor(() -> count(tabs.get(0)) == 1 && count(tabs.get(1)) == 1 && count(tabs.get(2)) == 1);
        assertEquals("无人机基础理论", rowText(tabs.get(0)));
        assertEquals("起飞前必须检查的项目有哪些？", rowText(tabs.get(1)));
        assertEquals("升力的产生", rowText(tabs.get(2)));
    }

    /** Pages of 15: load-more appends the next page, a pull to refresh starts again from page 0. */
    @Test
    public void collectionsPage() throws Exception {
        JsonObject db = AccountJobsTest.db();
        // A deep copy is kept because db.add in finally replaces the "collects" member with this
        // saved array.
        JsonArray saved = db.getAsJsonArray("collects").deepCopy();
        try {
            MyCollectFragment_Item courses = sixteenMoreCourseCollections(db);
            courses.onLoadMore();
            waitFor(() -> count(courses) == 17);
            SwipeRefreshLayout swipe = courses.getView().findViewById(R.id.swipLayout);
            // SwipeRefreshLayout exposes no getter for its listener, so reflection reads it and
            // onRefresh is called directly in place of a pull gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // A refresh reloads from page 0, so the list drops back to the first 15 rows.
            waitFor(() -> count(courses) == 15);
        } finally {
            db.add("collects", saved);
        }
    }

    /** A failed load-more asks for the same page again; a later page found empty keeps the rows and ends load-more. */
    @Test
    public void collectionsFailedAndEmptyPages() throws Exception {
        JsonObject db = AccountJobsTest.db();
        JsonArray saved = db.getAsJsonArray("collects").deepCopy();
        try {
            MyCollectFragment_Item courses = sixteenMoreCourseCollections(db);
            String eduApi = ApiConsts.getInstance().EDU_API;
            // The URL points at loopback port 1 so the load-more request fails to connect.
            ApiConsts.getInstance().EDU_API = "http://127.0.0.1:1/eduapi";
            courses.onLoadMore();
            // The URL is restored right after onLoadMore returns; the test relies on the request
            // already having taken its address.
            ApiConsts.getInstance().EDU_API = eduApi;
            TestStandIns.answered();
            // The page index stays at 0 after the failure, so the next load-more requests the same
            // page.
            assertEquals(0, (int) ReflectionHelpers.getField(courses, "mPageIndex"));

            // Restoring the saved array leaves one course collection, so the next page comes back
            // empty.
            db.add("collects", saved);
            courses.onLoadMore();
            TestStandIns.answered();
            View list = courses.getView().findViewById(R.id.recyView);
            assertEquals(15, count(courses));
            assertEquals(View.VISIBLE, list.getVisibility());
            // An empty later page keeps the 15 rows and the visible list, and turns load-more off.
            assertFalse(ReflectionHelpers.getField(list, "mLoadMore"));
        } finally {
            db.add("collects", saved);
        }
    }

    /** Answers that come after the collections screen closed leave its unbound views alone. */
    @Test
    public void collectionsAnsweredAfterLeaving() throws Exception {
        String eduApi = ApiConsts.getInstance().EDU_API;
        // This socket listens but never answers, so requests sent to it stay pending until it
        // closes at the end of the try block.
        try (ServerSocket silent = new ServerSocket(0)) {
            ApiConsts.getInstance().EDU_API = "http://127.0.0.1:" + silent.getLocalPort() + "/eduapi";
            ActivityController<MyCollectActivity> collect = Robolectric.buildActivity(MyCollectActivity.class).setup();
            // The URL is restored right away, so only requests made during setup go to the silent
            // socket.
            ApiConsts.getInstance().EDU_API = eduApi;
            // The screen is destroyed while its requests are still pending, so their answers
            // arrive after its views are unbound.
            collect.pause().stop().destroy();
        }
        // The test passes only if handling those late answers throws nothing.
        TestStandIns.answered();
    }

    // ------------------------------------------------------------------ helpers

    /** Adds 16 course collections (the caller restores "collects") and opens their tab at its first page of 15. */
    private static MyCollectFragment_Item sixteenMoreCourseCollections(JsonObject db) throws Exception {
        for (int i = 0; i < 16; i++) {
            // All 16 entries are identical, and the caller's finally block puts the saved array
            // back.
            db.getAsJsonArray("collects").add(new JsonParser().parse("{\"userId\":\"u1001\",\"topicType\":0,\"topicId\":\"c1\"}"));
        }
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Tab 0 is the course tab that j39 checks.
        MyCollectFragment_Item courses = (MyCollectFragment_Item) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> count(courses) == 15);
        return courses;
    }

    private static int count(Fragment tab) {
        // -1 stands for a tab whose view does not exist yet, which callers treat as not yet
        // loaded.
        return tab.getView() == null ? -1 : ((RecyclerView) tab.getView().findViewById(R.id.recyView)).getAdapter().getItemCount();
    }

    private static String rowText(Fragment tab) {
        // The first attached row child is read, which after loading is the first collection.
        return text(((RecyclerView) tab.getView().findViewById(R.id.recyView)).getChildAt(0), R.id.tv_name);
    }


    private static Fragment fragment(HomeActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // A missing fragment fails the test with the type's name in the message.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This consumes one intent per call, so callers poll it repeatedly.
     */
    private boolean next(Class<?> activity) {
        Intent next = shadowOf(mApp).getNextStartedActivity();
        return next != null && activity.getName().equals(next.getComponent().getClassName());
    }

    private void clear() {
        // The empty body is enough, because each getNextStartedActivity call removes one recorded
        // intent until none remain.
        while (shadowOf(mApp).getNextStartedActivity() != null) {
        }
    }
}
