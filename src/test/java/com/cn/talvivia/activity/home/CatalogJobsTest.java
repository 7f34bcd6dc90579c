/*
 * Runs the student catalog screens under Robolectric after setUp logs in as STUDENT. start builds
 * an activity from an intent, checks the intent targets that class, and records the controller so
 * tearDown can unwind it. Navigation is followed by reading the next started intent with next()
 * and passing it back to start, so every tap that should open a screen is checked through its
 * intent. Loads from the backend are asynchronous, so tests wait with waitFor on list counts, text
 * or refresh state rather than sleeping. The expected counts, names and prices are those of the
 * backend data the app reads.
 */
package com.cn.talvivia.activity.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.home_coach.PaperListActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.fragment.CourseFragment_Appraise;
import com.cn.talvivia.fragment.CourseFragment_Directory;
import com.cn.talvivia.fragment.FindFragment;
import com.cn.talvivia.fragment.HomeFragment;
import com.cn.talvivia.widgets.ChooseSchoolDialog;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.cn.talvivia.TestStandIns.click;
import static com.cn.talvivia.TestStandIns.count;
import static com.cn.talvivia.TestStandIns.fragment;
import static com.cn.talvivia.TestStandIns.row;
import static com.cn.talvivia.TestStandIns.text;
import static com.cn.talvivia.TestStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12–J21: the student catalog (home, schools, search, professional and course screens, pay way, find) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Controllers in start order; tearDown destroys them newest first.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestStandIns.login(TestStandIns.STUDENT);
    }

    @After
    public void tearDown() {
        // Walks backwards so a screen opened from another is closed before its opener; each
        // controller goes through pause, stop and destroy.
        for (int i = mStarted.size() - 1; i >= 0; i--) mStarted.get(i).pause().stop().destroy();
    }

    @Test
    public void j12_homeTabShowsBannerProfessionalsCoursesAndSchool() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        RecyclerView professionals = home.findViewById(R.id.recyView);
        RecyclerView courses = home.findViewById(R.id.recyView_1);
        // The banner view's first child is the ViewPager whose adapter count is the number of
        // banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipLayout);
        // All four loads must finish and the swipe spinner must stop before rows are read.
        waitFor(() -> count(courses) == 2 && count(professionals) == 2 && banner.getAdapter().getCount() == 2
                && text(home, R.id.tv_school).length() > 0 && !swipe.isRefreshing());
        assertEquals("多旋翼视距内驾驶员", ((TextView) row(professionals, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("无人机基础理论", ((TextView) row(courses, 0).findViewById(R.id.tv_name)).getText().toString());

        // Tapping the first banner page opens the professional home screen.
        banner.getChildAt(0).performClick();
        assertEquals(ProfessionalHomeActivity.class.getName(), next().getComponent().getClassName());
        // The second course row carries course id c2.
        row(courses, 1).performClick();
        assertEquals("c2", course(next()));

        // Sets the spinner by hand and calls onRefresh directly, so the wait below passes only
        // once the reload clears the spinner again.
        swipe.setRefreshing(true);
        ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content)).onRefresh();
        waitFor(() -> !swipe.isRefreshing() && count(courses) == 2);
    }

    @Test
    public void j13_switchBranchSchool() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.content);
        // Fetched once and reused across both school switches.
        RecyclerView professionals = home.findViewById(R.id.recyView), courses = home.findViewById(R.id.recyView_1);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> text(home, R.id.tv_school).length() > 0);
        // Switches to 昌平分校 and then back to 北京总校, so the test ends on the school it started with.
        for (String school : new String[]{"昌平分校", "北京总校"}) {
            click(home.findViewById(R.id.tv_school));
            // The dialog is a child fragment of the home fragment, found by its tag once added.
            waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("ChooseSchoolDialog") != null);
            ChooseSchoolDialog dialog = (ChooseSchoolDialog) fragment.getChildFragmentManager().findFragmentByTag("ChooseSchoolDialog");
            RecyclerView list = dialog.getView().findViewById(R.id.recyView);
            waitFor(() -> count(list) == 2);
            // Row 1 of the two-school list is 昌平分校 and row 0 is 北京总校.
            row(list, school.equals("昌平分校") ? 1 : 0).performClick();
            // 换校后首页是该校的横幅、专业与课程（昌平分校各有 1 个横幅、1 个专业）
            int n = school.equals("昌平分校") ? 1 : 2;
            String course = school.equals("昌平分校") ? "植保作业实训" : "无人机基础理论";
            // Also requires the dialog to be gone and both the banner count and the professional
            // count to equal n: 1 for 昌平分校 and 2 for 北京总校.
            waitFor(() -> school.equals(text(home, R.id.tv_school)) && !dialog.isAdded() && banner.getAdapter().getCount() == n
                    && count(professionals) == n && count(courses) > 0
                    && course.equals(((TextView) row(courses, 0).findViewById(R.id.tv_name)).getText().toString()));
        }
    }

    @Test
    public void j14_searchCoursesPages() throws Exception {
        SearchMoreActivity search = start(SearchMoreActivity.class, new Intent(mApp, SearchMoreActivity.class));
        RecyclerView list = search.findViewById(R.id.recyView);
        // The first page of all courses has 14 rows; the keyword 航拍 narrows it to 3.
        waitFor(() -> count(list) == 14);
        ((EditText) search.findViewById(R.id.et)).setText("航拍");
        click(search.findViewById(R.id.tv_search));
        waitFor(() -> count(list) == 3);
        assertEquals("航拍构图基础", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        row(list, 0).performClick();
        assertEquals("c4", course(next()));
    }

    @Test
    public void j15_searchProfessionals() throws Exception {
        SearchMoreActivity_Professional search = start(SearchMoreActivity_Professional.class,
                new Intent(mApp, SearchMoreActivity_Professional.class));
        RecyclerView list = search.findViewById(R.id.recyView);
        // The unfiltered list has 3 professionals and 超视距 matches 1, whose id is p2.
        waitFor(() -> count(list) == 3);
        ((EditText) search.findViewById(R.id.et)).setText("超视距");
        click(search.findViewById(R.id.tv_search));
        waitFor(() -> count(list) == 1);
        row(list, 0).performClick();
        assertEquals(ProfessionalHomeActivity.class.getName(), next().getComponent().getClassName());
        // The opened screen keeps its id in a static field, so it is read by reflection instead of
        // from the intent.
        assertEquals("p2", ReflectionHelpers.getStaticField(ProfessionalHomeActivity.class, "mId"));
    }

    @Test
    public void j16_professionalDetailWithCourses() throws Exception {
        // toActivity starts through the application, so next() picks up the intent it created.
        ProfessionalHomeActivity.toActivity("p1", "多旋翼视距内驾驶员", mApp);
        ProfessionalHomeActivity detail = start(ProfessionalHomeActivity.class, next());
        RecyclerView courses = detail.findViewById(R.id.recyView);
        waitFor(() -> count(courses) == 2);
        assertEquals("128人参与", text(detail, R.id.tv_num));
        assertTrue(text(detail, R.id.tv_introduce).startsWith("面向零基础学员"));
        // Price text is "¥ " followed by the decimal value, as 5980.0 gives "¥ 5980.0".
        assertEquals("¥ 5980.0", text(detail, R.id.tv_price));
        click(detail.findViewById(R.id.tv_pay));
        // The pay screen shows the same price as the detail it came from.
        assertEquals("¥ 5980.0", text(start(PayWayActivity.class, next()), R.id.tv_1));
        row(courses, 0).performClick();
        assertEquals("c1", course(next()));
    }

    @Test
    public void j17_courseIntroAndCollect() throws Exception {
        CourseHomeActivity.toActivity("c1", "无人机基础理论", mApp);
        CourseHomeActivity course = start(CourseHomeActivity.class, next());
        waitFor(() -> "空气动力学基础、飞行原理、气象与法规。".equals(text(course, R.id.tv_introduce)));
        assertEquals("86人参与", text(course, R.id.tv_num));
        assertEquals("5.0分", text(course, R.id.tv_score));
        // Starts from whichever state the course is in and toggles twice, so the check holds
        // either way and the collect state ends as it began.
        String before = text(course, R.id.tv_status), after = before.equals("收藏") ? "已收藏" : "收藏";
        for (String status : new String[]{after, before}) {
            click(course.findViewById(R.id.layout_collect));
            waitFor(() -> status.equals(text(course, R.id.tv_status)));
        }
    }

    @Test
    public void j18_directoryTreeOpensEachItemType() throws Exception {
        CourseHomeActivity.toActivity("c1", "无人机基础理论", mApp);
        CourseHomeActivity c1 = start(CourseHomeActivity.class, next());
        RecyclerView tree = directory(c1);
        // Two chapters; opening the first adds its three items, giving 5 rows, so rows 1 to 3 are
        // that chapter's video, document and test.
        waitFor(() -> count(tree) == 2);
        row(tree, 0).performClick();
        waitFor(() -> count(tree) == 5);
        assertEquals("1.1- 升力的产生", ((TextView) row(tree, 1).findViewById(R.id.tv_name)).getText().toString());

        row(tree, 1).performClick();
        assertEquals(VideoViewActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("c1", ReflectionHelpers.getStaticField(VideoViewActivity.class, "mCourseId"));
        assertEquals("i11", ReflectionHelpers.getStaticField(VideoViewActivity.class, "mChapterId"));
        row(tree, 2).performClick();
        // The document row starts its screen later than the video row, so the test waits for the
        // intent.
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        assertEquals(FileViewActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(((String) ReflectionHelpers.getStaticField(FileViewActivity.class, "mFilePath")).endsWith("/files/handout.pdf"));
        row(tree, 3).performClick();
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 1 in the dialog's mode list, which reaches CourseTestActivity as
        // mTestType 1.
        modes.getListView().performItemClick(null, 1, 1);
        assertEquals(CourseTestActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("i13", ReflectionHelpers.getStaticField(CourseTestActivity.class, "mId"));
        assertEquals(1, (int) ReflectionHelpers.getStaticField(CourseTestActivity.class, "mTestType"));

        CourseHomeActivity.toActivity("c2", "多旋翼实操", mApp);
        CourseHomeActivity c2 = start(CourseHomeActivity.class, next());
        RecyclerView tree2 = directory(c2);
        waitFor(() -> count(tree2) == 2);
        // The second chapter is opened before the first, and with both open the tree has 7 rows.
        row(tree2, 1).performClick();
        row(tree2, 0).performClick();
        waitFor(() -> count(tree2) == 7);
        row(tree2, 1).performClick();
        assertEquals(GroundRecordActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("i31", ReflectionHelpers.getStaticField(GroundRecordActivity.class, "mId"));
        row(tree2, 4).performClick();
        assertEquals(FlyRecordActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("i41", ReflectionHelpers.getStaticField(FlyRecordActivity.class, "mId"));
        assertEquals("多旋翼实操", ReflectionHelpers.getStaticField(FlyRecordActivity.class, "mCourseName"));
        // c1 is still open, and its right title button must use c1's id even after c2 was opened.
        click(c1.findViewById(R.id.layout_tv_right)); // 先开的页面仍是自己的课程
        assertEquals(PaperListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("c1", ReflectionHelpers.getStaticField(PaperListActivity.class, "mCourseId"));
    }

    @Test
    public void j19_courseCommentsListAndPublish() throws Exception {
        CourseHomeActivity.toActivity("c2", "多旋翼实操", mApp);
        CourseHomeActivity course = start(CourseHomeActivity.class, next());
        ((ViewPager) course.findViewById(R.id.viewPager)).setCurrentItem(2);
        CourseFragment_Appraise appraise = fragment(course, CourseFragment_Appraise.class);
        View view = appraise.getView();
        RecyclerView list = view.findViewById(R.id.recyView);
        // The course starts with no comments and the publish form visible; after one publish the
        // count reads 1 and the form is hidden.
        waitFor(() -> "0".equals(((TextView) view.findViewById(R.id.tv_num)).getText().toString()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.group).getVisibility());
        ((RatingBar) view.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) view.findViewById(R.id.et)).setText("实操讲得很细");
        click(view.findViewById(R.id.tv_publish));
        waitFor(() -> count(list) == 1);
        assertEquals("1", ((TextView) view.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("实操讲得很细", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.group).getVisibility());
    }

    @Test
    public void j20_payWayShowsNameAndPriceAndChoosesAWay() throws Exception {
        CourseHomeActivity.toActivity("c1", "无人机基础理论", mApp);
        CourseHomeActivity course = start(CourseHomeActivity.class, next());
        waitFor(() -> text(course, R.id.tv_introduce).length() > 0);
        assertEquals("¥ 1980.0", text(course, R.id.tv_price));
        click(course.findViewById(R.id.tv_pay));
        PayWayActivity pay = start(PayWayActivity.class, next());
        assertEquals("无人机基础理论", text(pay, R.id.tv_name));
        assertEquals("¥ 1980.0", text(pay, R.id.tv_1));
        RadioButton wechat = pay.findViewById(R.id.rb_wechat), alipay = pay.findViewById(R.id.rb_alipay);
        click(pay.findViewById(R.id.layout_alipay));
        assertTrue(alipay.isChecked() && !wechat.isChecked());
        click(pay.findViewById(R.id.layout_wechat));
        assertTrue(wechat.isChecked() && !alipay.isChecked());
    }

    @Test
    public void j21_findTab() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        click(home.findViewById(R.id.tab_1));
        FindFragment find = fragment(home, FindFragment.class);
        assertTrue(find.isVisible());
        assertEquals("发现", ((TextView) find.getView().findViewById(R.id.tv)).getText().toString());
    }

    /** Paging of the course search: load more appends the next page and stops at the last; a new keyword starts again at page 0. */
    @Test
    public void searchPagingAppendsStopsAtLastPageAndNewSearchResets() throws Exception {
        SearchMoreActivity search = start(SearchMoreActivity.class, new Intent(mApp, SearchMoreActivity.class));
        RecyclerView list = search.findViewById(R.id.recyView);
        waitFor(() -> count(list) == 14);
        // Scrolling far past the end asks for the next page, which adds one row for 15 in all.
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 15);
        // Scrolling up and down again at the last page must add nothing; idling the main looper
        // flushes any load before the count and page index are checked.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, count(list));
        assertEquals(1, (int) ReflectionHelpers.getField(search, "mPageIndex"));

        ((EditText) search.findViewById(R.id.et)).setText("航");
        click(search.findViewById(R.id.tv_search));
        waitFor(() -> count(list) == 5);
        assertEquals(0, (int) ReflectionHelpers.getField(search, "mPageIndex"));
    }

    /** Home takes a school switch chosen before it opened; a banner tapped while a refresh runs opens its page. */
    @Test
    public void homePendingSchoolSwitchAndBannerTapDuringRefresh() throws Exception {
        // Posted sticky before home exists; home must apply it while opening and remove it, so no
        // sticky EventMsg is left.
        EventBus.getDefault().postSticky(new EventMsg<>(14, "北京总校"));
        HomeActivity home = start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        assertNull(EventBus.getDefault().getStickyEvent(EventMsg.class));
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter().getCount() == 2);
        ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content)).onRefresh();
        banner.getChildAt(0).performClick();
        assertEquals(ProfessionalHomeActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A second course's directory opens while the first course's detail is still posted, and takes it without a failure. */
    @Test
    public void directoryOpensOverAPostedCourseDetail() throws Exception {
        // c1's screen stays open while c2's is opened, so both directory fragments are alive
        // together.
        for (String id : new String[]{"c1", "c2"}) {
            CourseHomeActivity.toActivity(id, "课程", mApp);
            RecyclerView tree = directory(start(CourseHomeActivity.class, next()));
            waitFor(() -> count(tree) == 2);
        }
        TestStandIns.noSubscriberFailure(CourseFragment_Directory.class);
    }

    /** A comment answered after its course screen closed leaves the unbound form alone. */
    @Test
    public void commentAnsweredAfterLeaving() throws Exception {
        CourseHomeActivity.toActivity("c2", "多旋翼实操", mApp);
        // Built without start so this test destroys the screen itself and tearDown does not
        // destroy it a second time.
        ActivityController<CourseHomeActivity> controller = Robolectric.buildActivity(CourseHomeActivity.class, next()).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        View view = fragment(controller.get(), CourseFragment_Appraise.class).getView();
        ((EditText) view.findViewById(R.id.et)).setText("好");
        view.findViewById(R.id.tv_publish).performClick();
        // Destroyed after publishing and before the reply comes.
        controller.pause().stop().destroy();
        TestStandIns.answered();
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(controller);
        // Runs work posted to the main thread during setup so the returned activity has handled
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started screen.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return intent;
    }

    private static String course(Intent intent) {
        assertEquals(CourseHomeActivity.class.getName(), intent.getComponent().getClassName());
        // Course screens carry their id in the "id" extra.
        return intent.getStringExtra("id");
    }

    private static RecyclerView directory(CourseHomeActivity course) throws Exception {
        return fragment(course, CourseFragment_Directory.class).getView().findViewById(R.id.recyView);
    }
}
