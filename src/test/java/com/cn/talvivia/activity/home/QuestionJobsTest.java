/*
 * Drives the app's question and exam screens end to end under Robolectric, as a student who is
 * logged in before each test, and checks what the backend stored by reading it back over HTTP. A
 * test launches an activity through a static toActivity. next() then takes the intent Robolectric
 * recorded, builds and sets up that activity, and keeps its controller in mStarted so tearDown can
 * shut it down. Helpers find a question page by its QuestionFragment's "position" argument, wait
 * for a dialog fragment by tag, and query the server through get and fetch with the account's
 * access token. Methods run in name order, so every j-test runs before every rules-test.
 */
package com.cn.talvivia.activity.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.activity.home_coach.PaperListActivity;
import com.cn.talvivia.activity.mine.AccountJobsTest;
import com.cn.talvivia.activity.study.MyCollectActivity;
import com.cn.talvivia.activity.study.WrongRecordActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.enity.AnswerDTOEnity;
import com.cn.talvivia.enity.QuesAnsAttachmentDTOS;
import com.cn.talvivia.enity.QuestionEnity;
import com.cn.talvivia.fragment.QuestionFragment;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.widgets.QuestionView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.cn.talvivia.TestStandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30–J36: questions and exams (CourseTestActivity, QuestionView, paper list, wrong record, collections). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // j32 starts an exam that later tests submit
public class QuestionJobsTest {
    /**
     * Controllers built by next(), in start order. A test that shuts an activity down itself
     * removes that controller from here, so tearDown does not drive it a second time.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The student account set here supplies the access token that get() appends, so
        // collected() and examAnswers() read this user's data.
        TestStandIns.login(TestStandIns.STUDENT);
    }

    @After
    public void tearDown() {
        // mStarted is an instance field, and JUnit makes a new instance for each test, so this
        // loop only touches activities that the current test started.
        for (ActivityController<?> c : mStarted) c.pause().stop().destroy();
    }

    @Test
    public void j30_rememberModeShowsAnswers() throws Exception {
        // Remember mode for course item i13: no answering, and the key is shown.
        CourseTestActivity.toActivity(app(), "i13", CourseTestActivity.TYPE_REMEMBER);
        CourseTestActivity a = loaded(next(CourseTestActivity.class));
        assertEquals("飞行原理习题", title(a));
        // The first page's view exists as soon as loaded() returns, so it can be read without
        // turning the pager.
        QuestionView q1 = page(a, 0);
        assertEquals("正确答案：B", text(q1, R.id.m_tv_answer));
        RadioGroup options = q1.findViewById(R.id.m_rg_answers);
        assertEquals(4, options.getChildCount());
        // Option index 1 (B) is the correct answer: it is shown checked but disabled, so the
        // student cannot change it.
        assertFalse(options.getChildAt(1).isEnabled());
        assertTrue(((CompoundButton) options.getChildAt(1)).isChecked());
    }

    @Test
    public void j31_answerModeSubmits() throws Exception {
        // Answer mode takes the student's input and submits it, which is checked against the
        // server's scores below.
        CourseTestActivity.toActivity(app(), "i13", CourseTestActivity.TYPE_ANSWER);
        CourseTestActivity a = loaded(next(CourseTestActivity.class));
        answerI13(a);
        // In answer mode a back press does not close the page; it opens the submit dialog tagged
        // "mSubmitDialog".
        a.onBackPressed();
        DialogFragment dialog = dialog(a, "mSubmitDialog");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        TestStandIns.waitFor(a::isFinishing); // EventMsg 2 closes the test
        // The URL has no query, so get() adds "?accessToken=". A maxScore of 30 reflects the three
        // answers entered by answerI13.
        JsonObject scores = get(ApiConsts.getInstance().courseDetail_Item() + "i13/scores");
        assertEquals(30, scores.get("maxScore").getAsDouble(), 0);
    }

    @Test
    public void j32_paperListByCourseAndExamStart() throws Exception {
        // With no course id and no name, the list shows papers from all courses: two rows.
        PaperListActivity.toActivity(app(), null, null);
        PaperListActivity list = next(PaperListActivity.class);
        RecyclerView papers = list.findViewById(R.id.recyView);
        TestStandIns.waitFor(() -> papers.getChildCount() == 2);
        // layout_select opens a course picker (recyView_1) with three rows. Choosing row 1 narrows
        // the papers to one and writes that course's name in the header.
        list.findViewById(R.id.layout_select).performClick();
        RecyclerView courses = list.findViewById(R.id.recyView_1);
        TestStandIns.waitFor(() -> courses.getChildCount() == 3);
        courses.getChildAt(1).performClick();
        TestStandIns.waitFor(() -> papers.getChildCount() == 1);
        assertEquals("无人机基础理论", text(list.getWindow().getDecorView(), R.id.tv_course_name));
        assertEquals("理论模拟考试（一）", text(papers.getChildAt(0), R.id.tv_name));
        papers.getChildAt(0).performClick();
        // Clicking a paper opens StartTestPaperDialog. Its submit button launches
        // CourseTestActivity in exam mode, which next() then builds.
        DialogFragment start = dialog(list, "StartTestPaperDialog");
        start.getView().findViewById(R.id.tv_submit).performClick();
        CourseTestActivity exam = loaded(next(CourseTestActivity.class));
        // mTestType is a static field on the activity class, so it is read from the class, not
        // from the instance.
        assertEquals(CourseTestActivity.TYPE_EXAM_PAPER, CourseTestActivity.mTestType);
        assertEquals("1/5", text(exam.getWindow().getDecorView(), R.id.tv_ques_directory));
        assertTrue(title(exam).matches("\\d\\d:\\d\\d")); // 倒计时
    }

    @Test
    public void j33_examWithAttachmentSubmitsAndRefreshesList() throws Exception {
        // Launched with course c2 and its name, so this list is tied to that course and reloads it
        // after a submit.
        PaperListActivity.toActivity(app(), "c2", "多旋翼实操");
        PaperListActivity list = next(PaperListActivity.class);
        RecyclerView papers = list.findViewById(R.id.recyView);
        TestStandIns.waitFor(() -> papers.getChildCount() == 1);
        // The exam is started straight from the list's context rather than by clicking a row; the
        // list stays alive to be checked afterwards.
        CourseTestActivity.toActivity(list, "e2", CourseTestActivity.TYPE_EXAM_PAPER);
        CourseTestActivity exam = loaded(next(CourseTestActivity.class));
        ((ViewPager) exam.findViewById(R.id.m_viewpager)).setCurrentItem(1);
        // Page 1 of e2 is an essay question, which offers an upload control.
        QuestionView essay = page(exam, 1);
        assertEquals(View.VISIBLE, essay.findViewById(R.id.tv_upload).getVisibility());
        ((EditText) essay.findViewById(R.id.et)).setText("自动返航");
        File picked = file("plan.txt", "失控返航预案");
        // Request code 1 with a file Uri plays the part of a file-picker result. The picked file
        // then appears as one row in the essay's attachment list.
        exam.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestStandIns.waitFor(() -> ((RecyclerView) essay.findViewById(R.id.recyView)).getChildCount() == 1);
        exam.onBackPressed();
        // Exam mode uses its own submit dialog tag, "mSubmitDialog_Exam".
        dialog(exam, "mSubmitDialog_Exam").getView().findViewById(R.id.tv_submit).performClick();
        TestStandIns.waitFor(exam::isFinishing);
        // EventMsg 8: the list launched with a course reloads that course's papers
        TestStandIns.waitFor(() -> "20.0分\n通过".equals(text(papers.getChildAt(0), R.id.tv_score)));
        // Still exactly one row after the reload, so the refreshed list replaced its data instead
        // of appending to it.
        assertEquals(1, papers.getAdapter().getItemCount());
        // Index 1 of questionAnswerList is the essay. Fetching its stored attachmentUrl returns
        // the picked file's text, which proves the bytes were uploaded.
        JsonObject q6 = examAnswers("e2").get(1).getAsJsonObject();
        assertEquals("自动返航", q6.get("userAnswer").getAsString());
        String url = q6.getAsJsonArray("attachmentVOList").get(0).getAsJsonObject().get("attachmentUrl").getAsString();
        assertEquals("失控返航预案", fetch(url));
    }

    @Test
    public void j34_wrongRecordReview() throws Exception {
        // Built directly instead of through next(), so this activity is not in mStarted and
        // tearDown leaves it alone.
        WrongRecordActivity w = Robolectric.buildActivity(WrongRecordActivity.class).setup().get();
        RecyclerView papers = w.findViewById(R.id.recyView);
        TestStandIns.waitFor(() -> papers.getChildCount() > 0);
        assertEquals("1.3-飞行原理习题", text(papers.getChildAt(0), R.id.tv_name));
        // Clicking a wrong-record row opens CourseTestActivity. next() checks that class before
        // building it.
        papers.getChildAt(0).performClick();
        CourseTestActivity a = loaded(next(CourseTestActivity.class));
        assertEquals("我的错题", title(a));
        QuestionView q2 = page(a, 0);
        assertEquals("回答错误", text(q2, R.id.m_tv_answer_tip)); // the student's "A,B" against "A,B,D"
        RadioGroup options = q2.findViewById(R.id.m_rg_answers);
        // Option 1 is checked, restoring the student's earlier choice on the review page.
        assertTrue(((CompoundButton) options.getChildAt(1)).isChecked());
    }

    @Test
    public void j35_collectedQuestion() throws Exception {
        // Built directly, like the wrong-record page. Pager tab 1 holds collected questions.
        MyCollectActivity m = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((ViewPager) m.findViewById(R.id.viewPager)).setCurrentItem(1);
        // A one-element array lets the waitFor lambda store the view it finds, since a lambda can
        // only capture effectively final locals.
        View[] row = new View[1];
        TestStandIns.waitFor(() -> (row[0] = withText(m.getWindow().getDecorView(), "起飞前必须检查的项目有哪些？")) != null);
        while (!row[0].isClickable()) row[0] = (View) row[0].getParent();
        // The text view itself is not clickable, so the loop above climbs to the first clickable
        // ancestor, the row, before clicking.
        row[0].performClick();
        CourseTestActivity a = loaded(next(CourseTestActivity.class));
        assertEquals("我的收藏", title(a));
        // Only the collected question is handed over, so the directory reads 1 of 1.
        assertEquals("1/1", text(a.getWindow().getDecorView(), R.id.tv_ques_directory));
        assertEquals("正确答案：A,B,D", text(page(a, 0), R.id.m_tv_answer));
    }

    @Test
    public void j36_navigatorAndCollect() throws Exception {
        CourseTestActivity.toActivity(app(), "i13", CourseTestActivity.TYPE_ANSWER);
        CourseTestActivity a = loaded(next(CourseTestActivity.class));
        // tv_selection opens the navigator dialog "mChoosePositionDialog", which has one cell for
        // each question: three for i13.
        a.findViewById(R.id.tv_selection).performClick();
        DialogFragment nav = dialog(a, "mChoosePositionDialog");
        RecyclerView cells = nav.getView().findViewById(R.id.recyView);
        TestStandIns.waitFor(() -> cells.getChildCount() == 3);
        // Cell 2 jumps to the third question, shown as "3/3".
        cells.getChildAt(2).performClick();
        TestStandIns.waitFor(() -> "3/3".equals(text(a.getWindow().getDecorView(), R.id.tv_ques_directory)));
        // The starting state is read from the server, so the test holds whether q3 begins
        // collected or not. The top-bar toggle must flip it, and the bottom button must flip it
        // back.
        boolean before = collected("q3");
        a.findViewById(R.id.layout_img_right_left).performClick();
        TestStandIns.waitFor(() -> collected("q3") != before);
        a.findViewById(R.id.tv_like_count).performClick(); // 底部收藏
        // The second condition also requires that the latest shown dialog is no longer showing
        // once the un-collect has finished.
        TestStandIns.waitFor(() -> collected("q3") == before && !ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- the rules these jobs rest on

    /** Options come from `options` or the `selection` JSON; a single choice moves on, and on the last question opens the submit dialog. */
    @Test
    public void rules_answerCollectionPerType() throws Exception {
        // i13 answered in answer mode; the submit dialog's list is then compared per question
        // type.
        CourseTestActivity.toActivity(app(), "i13", CourseTestActivity.TYPE_ANSWER);
        CourseTestActivity a = loaded(next(CourseTestActivity.class));
        answerI13(a);
        a.onBackPressed();
        List<String> answers = new ArrayList<>();
        // dtos() reads the serialized answer list the dialog was given, in question order.
        for (AnswerDTOEnity d : dtos(dialog(a, "mSubmitDialog"))) answers.add(d.getAnswer());
        assertEquals(Arrays.asList("B", "A,B,D", "4"), answers); // labels in option order

        // i23's options come from its selection JSON instead of an options list: three radio
        // buttons.
        CourseTestActivity.toActivity(app(), "i23", CourseTestActivity.TYPE_ANSWER);
        CourseTestActivity b = loaded(next(CourseTestActivity.class));
        assertEquals(3, ((RadioGroup) page(b, 0).findViewById(R.id.m_rg_answers)).getChildCount()); // from selection
        check(page(b, 0), 0);
        // Choosing one option of a single-choice question moves on by itself, from 1/2 to 2/2.
        TestStandIns.waitFor(() -> "2/2".equals(text(b.getWindow().getDecorView(), R.id.tv_ques_directory)));
        check(page(b, 1), 1);
        // On the last question, a single choice opens the submit dialog without a back press.
        DialogFragment submit = dialog(b, "mSubmitDialog");
        assertEquals("A", dtos(submit).get(0).getAnswer());
        assertEquals("B", dtos(submit).get(1).getAnswer());
    }

    /** Leaving mid-test offers to continue: confirm restores the answers of every type, cancel loads a fresh paper. */
    @Test
    public void rules_resumeState() throws Exception {
        CourseTestActivity.toActivity(app(), "i13", CourseTestActivity.TYPE_ANSWER);
        // Built from the recorded intent without next(), so it stays out of mStarted; this test
        // destroys it itself.
        ActivityController<CourseTestActivity> first = Robolectric.buildActivity(CourseTestActivity.class, nextIntent()).setup();
        loaded(first.get());
        answerI13(first.get());
        // Saving state and then destroying the page mid-test is what makes the next launch of i13
        // ask whether to continue.
        first.pause().saveInstanceState(new Bundle()).stop().destroy();

        // Two runs: first confirm, then cancel. Each starts i13 afresh and reads the resulting
        // submit list.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            CourseTestActivity.toActivity(app(), "i13", CourseTestActivity.TYPE_ANSWER);
            CourseTestActivity a = next(CourseTestActivity.class);
            // The continue prompt is an AlertDialog shown before the pages load. Its text must
            // match the connitue_message resource.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(a.getString(R.string.connitue_message), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(button).performClick();
            loaded(a);
            a.onBackPressed();
            List<AnswerDTOEnity> dtos = dtos(dialog(a, "mSubmitDialog"));
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals("继续答题", title(a));
                // Confirm restores the multiple choice (index 1), the fill-in "4" (index 2), and
                // the checked B on page 0.
                assertEquals("A,B,D", dtos.get(1).getAnswer());
                assertEquals("4", dtos.get(2).getAnswer());
                assertTrue(((CompoundButton) ((RadioGroup) page(a, 0).findViewById(R.id.m_rg_answers)).getChildAt(1)).isChecked());
            } else {
                assertEquals("飞行原理习题", title(a));
                // Cancel loads a fresh paper, so the fill-in answer is null.
                assertNull(dtos.get(2).getAnswer());
            }
            // Removes the controller next() just added and shuts it down, so tearDown never
            // touches it.
            mStarted.remove(mStarted.size() - 1).pause().stop().destroy();
        }
    }

    /** When the countdown ends the exam is submitted without a click, once, and the page closes. */
    @Test
    public void rules_countdownAutoSubmit() throws Exception {
        CourseTestActivity.toActivity(app(), "e1", CourseTestActivity.TYPE_EXAM_PAPER);
        CourseTestActivity exam = loaded(next(CourseTestActivity.class));
        check(page(exam, 0), 1);
        // Advances the main looper by 30 minutes, enough for e1's countdown to end, so every timer
        // posted to it fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        DialogFragment submit = dialog(exam, "mSubmitDialog_Exam");
        assertEquals("时间已到。", text(submit.getView(), R.id.tv_title));
        // With time up, the cancel button is hidden: the submit cannot be refused.
        assertEquals(View.GONE, submit.getView().findViewById(R.id.tv_cancel).getVisibility());
        TestStandIns.waitFor(exam::isFinishing);
        // Option 1 chosen before the timeout is on the server as "B".
        assertEquals("B", examAnswers("e1").get(0).getAsJsonObject().get("userAnswer").getAsString());
        int[] clicks = {0};
        // Swaps in a click counter so any later automatic click on this button would show up as a
        // count.
        submit.getView().findViewById(R.id.tv_submit).setOnClickListener(v -> clicks[0]++);
        // The last controller is the exam. Pausing, stopping and coming back must not trigger a
        // second submit.
        mStarted.get(mStarted.size() - 1).pause().stop().start().resume(); // back from the background
        assertEquals(0, clicks[0]); // submitted once
    }

    /** A resumed exam keeps its countdown; one ending in the background is submitted when the page returns. */
    @Test
    public void rules_countdownResumedAndInBackground() throws Exception {
        CourseTestActivity.toActivity(app(), "e1", CourseTestActivity.TYPE_EXAM_PAPER);
        loaded(next(CourseTestActivity.class));
        // The first exam is the only controller so far, index 0. Saving and destroying it leaves a
        // resumable exam.
        mStarted.remove(0).pause().saveInstanceState(new Bundle()).stop().destroy();
        CourseTestActivity.toActivity(app(), "e1", CourseTestActivity.TYPE_EXAM_PAPER);
        CourseTestActivity exam = next(CourseTestActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two seconds are enough for the countdown to tick and write mm:ss into the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(title(exam).matches("\\d\\d:\\d\\d"));
        // After the removal above, index 0 is the resumed exam. It is stopped, not destroyed, so
        // it can come back.
        mStarted.get(0).pause().saveInstanceState(new Bundle()).stop();
        // The countdown's time runs out while the page is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // Coming back to the foreground must submit and close the page.
        mStarted.get(0).start().resume();
        TestStandIns.waitFor(exam::isFinishing);
    }

    /** Every local attachment is uploaded (missing files skipped) before the answers are posted with the stored files' URLs. */
    @Test
    public void rules_uploadCountingBeforeSubmit() throws Exception {
        CourseTestActivity exam = examAtEssay();
        QuestionView essay = page(exam, 1);
        ((EditText) essay.findViewById(R.id.et)).setText("返航");
        // The page's tag holds its QuestionEnity. setData_File adds each attachment to that
        // entity's list, including the one whose path does not exist, hence three.
        QuestionEnity q6 = (QuestionEnity) essay.getTag();
        essay.setData_File(new QuesAnsAttachmentDTOS("a.txt", 1, file("a.txt", "A").getPath(), ".txt"));
        essay.setData_File(new QuesAnsAttachmentDTOS("gone.txt", 1, "/nonexistent/gone.txt", ".txt"));
        essay.setData_File(new QuesAnsAttachmentDTOS("b.pdf", 1, file("b.pdf", "B").getPath(), ".pdf"));
        assertEquals(3, q6.getAttachmentVOList().size());
        exam.onBackPressed();
        dialog(exam, "mSubmitDialog_Exam").getView().findViewById(R.id.tv_submit).performClick();
        TestStandIns.waitFor(exam::isFinishing);
        JsonArray stored = examAnswers("e2").get(1).getAsJsonObject().getAsJsonArray("attachmentVOList");
        // Only the two existing files are uploaded and stored; the missing path is skipped.
        assertEquals(2, stored.size());
        List<String> bodies = new ArrayList<>();
        for (JsonElement e : stored) bodies.add(fetch(e.getAsJsonObject().get("attachmentUrl").getAsString()));
        // Upload order is not fixed, so the fetched bodies are sorted before comparing.
        Collections.sort(bodies);
        assertEquals(Arrays.asList("A", "B"), bodies);
    }

    /** An attachment that cannot be uploaded (its file gone before the upload, the upload refused, or no upload token) is counted, and the exam is still submitted. */
    @Test
    public void rules_failedUploadsStillSubmit() throws Exception {
        ApiConsts api = ApiConsts.getInstance();
        // Both settings are saved so the finally block can put them back for later tests.
        String upload = System.getProperty("qiniu.uploadUrl"), base = api.BASE_URL;
        // Two rounds with different answer text, so the final check proves that each round's own
        // submit reached the server.
        for (String answer : new String[]{"返航", "降落"}) {
            CourseTestActivity exam = examAtEssay();
            QuestionView essay = page(exam, 1);
            ((EditText) essay.findViewById(R.id.et)).setText(answer);
            File gone = file("gone.txt", "G");
            essay.setData_File(new QuesAnsAttachmentDTOS("a.txt", 1, file("a.txt", "A").getPath(), ".txt"));
            essay.setData_File(new QuesAnsAttachmentDTOS("gone.txt", 1, gone.getPath(), ".txt"));
            exam.onBackPressed();
            // First round: the upload endpoint refuses. Second round: BASE_URL points elsewhere,
            // so requests for the upload token fail.
            if (answer.equals("返航")) System.setProperty("qiniu.uploadUrl", upload + "/refused");
            else api.BASE_URL = base + "/refused"; // the token requests fail
            try {
                dialog(exam, "mSubmitDialog_Exam").getView().findViewById(R.id.tv_submit).performClick();
                // The second file is deleted after the click but before its upload can run, giving
                // the case of a file gone mid-submit.
                assertTrue(gone.delete());
                TestStandIns.waitFor(exam::isFinishing);
            } finally {
                System.setProperty("qiniu.uploadUrl", upload);
                api.BASE_URL = base;
            }
            // Despite the failed attachments, the answer text was still posted.
            assertEquals(answer, examAnswers("e2").get(1).getAsJsonObject().get("userAnswer").getAsString());
        }
    }

    /** A second click while uploading starts no new round, and an attachment already on the server stays beside the uploaded one. */
    @Test
    public void rules_resubmitKeepsRemoteAttachment() throws Exception {
        CourseTestActivity exam = examAtEssay();
        QuestionView essay = page(exam, 1);
        // A path under fileHost() counts as already on the server, so it is kept as it is rather
        // than uploaded.
        String remote = ApiConsts.getInstance().fileHost() + "old.txt";
        essay.setData_File(new QuesAnsAttachmentDTOS("old.txt", 1, remote, ".txt"));
        essay.setData_File(new QuesAnsAttachmentDTOS("a.txt", 1, file("a.txt", "A").getPath(), ".txt"));
        exam.onBackPressed();
        View submit = dialog(exam, "mSubmitDialog_Exam").getView().findViewById(R.id.tv_submit);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // ButterKnife's click debounce ends; the uploads still run
        // A second click while the first round of uploads is still running must not start another
        // round.
        submit.performClick();
        TestStandIns.waitFor(exam::isFinishing);
        JsonArray stored = examAnswers("e2").get(1).getAsJsonObject().getAsJsonArray("attachmentVOList");
        // Two stored attachments: the remote one kept beside the newly uploaded a.txt, with no
        // duplicates from the second click.
        assertEquals(2, stored.size());
        assertTrue(stored.toString().contains(remote));
    }

    /** Unchecking every option of a multiple choice clears its answer; reviewing a fill-in answer lists each saved attachment once. */
    @Test
    public void rules_answerStateMatchesScreen() throws Exception {
        CourseTestActivity.toActivity(app(), "i13", CourseTestActivity.TYPE_ANSWER);
        QuestionView q2 = page(loaded(next(CourseTestActivity.class)), 1);
        // Clicking option 0 twice checks it and then unchecks it, leaving no option chosen.
        check(q2, 0);
        check(q2, 0);
        // With every option unchecked, the question's userAnswer goes back to null rather than an
        // empty label list.
        assertNull(((QuestionEnity) q2.getTag()).getUserAnswer());

        QuestionEnity q = new QuestionEnity();
        q.setId("q9");
        // Type 2 is given with one already-remote attachment and reviewed in history mode. The
        // page must list it once, not twice.
        q.setType(2);
        q.setAttachmentVOList(new ArrayList<>(Collections.singletonList(new QuesAnsAttachmentDTOS("a.txt", 1, "http://h/a.txt", ".txt"))));
        CourseTestActivity.toActivity(app(), Collections.singletonList(q), CourseTestActivity.TYPE_HISTORT_PAPER);
        RecyclerView files = page(loaded(next(CourseTestActivity.class)), 0).findViewById(R.id.recyView);
        assertEquals(1, files.getAdapter().getItemCount());
    }

    /** An attachment posted before the exam's pages exist reaches its own page, on page 1 (type 100) and on page 0 (type 99). */
    @Test
    public void rules_attachmentPostedBeforePagesReachesItsPage() throws Exception {
        // Page 1 first, then page 0. The sticky event code is 99 + position: 100 targets page 1
        // and 99 targets page 0.
        for (int position : new int[]{1, 0}) {
            if (position == 0) {
                // Reorders exam e2 in the backend's data so the essay question q6 comes first,
                // placing it on page 0.
                AccountJobsTest.db().getAsJsonArray("exams").get(1).getAsJsonObject().add("questionIds", new JsonParser().parse("[\"q6\",\"q2\"]"));
            }
            // postSticky keeps the event until a subscriber registers, so it is posted before the
            // activity and its pages exist.
            EventBus.getDefault().postSticky(new EventMsg<>(99 + position, new QuesAnsAttachmentDTOS("a.txt", 1, file("a.txt", "A").getPath(), ".txt")));
            CourseTestActivity.toActivity(app(), "e2", CourseTestActivity.TYPE_EXAM_PAPER);
            // Built outside next(), so this loop shuts each exam down itself.
            ActivityController<CourseTestActivity> exam = Robolectric.buildActivity(CourseTestActivity.class, nextIntent()).setup();
            TestStandIns.waitFor(() -> page(exam.get(), position) != null);
            assertEquals(1, ((RecyclerView) page(exam.get(), position).findViewById(R.id.recyView)).getAdapter().getItemCount());
            exam.pause().stop().destroy();
        }
    }

    /** A question answered but with no options gives the stored choice index. */
    @Test
    public void rules_chooseIndexWithoutOptions() {
        QuestionEnity question = new QuestionEnity();
        question.setUserAnswer("A");
        // The answer "A" is set, but with no options to match against, getChooseIndex returns -1.
        assertEquals(-1, question.getChooseIndex());
    }

    /** A history launch by id must not show the list an earlier launch handed over. */
    @Test
    public void rules_historyLaunchDropsOldList() throws Exception {
        QuestionEnity one = new QuestionEnity();
        one.setId("q9");
        // A one-question list handed over for viewing collections; the intent is consumed below
        // without being started.
        CourseTestActivity.toActivity(app(), Collections.singletonList(one), CourseTestActivity.TYPE_WATCH_COLLEACT);
        nextIntent();
        // This overload takes the type before the id. A history launch by paper id "ps1" must load
        // that paper's three questions, not the earlier one-item list.
        CourseTestActivity.toActivity(app(), CourseTestActivity.TYPE_HISTORT_PAPER, "ps1");
        CourseTestActivity a = loaded(next(CourseTestActivity.class));
        assertEquals("1/3", text(a.getWindow().getDecorView(), R.id.tv_ques_directory));
    }

    // ---- helpers

    /** Answers i13 as a student: B (moves on by itself), A+B+D, and "4". */
    private static void answerI13(CourseTestActivity a) throws Exception {
        // Option 1 (B) on the single-choice first page moves the pager to 2 of 3 by itself.
        check(page(a, 0), 1);
        TestStandIns.waitFor(() -> "2/3".equals(text(a.getWindow().getDecorView(), R.id.tv_ques_directory)));
        QuestionView q2 = page(a, 1);
        // Clicking D, A, then B still yields "A,B,D", because labels are joined in option order,
        // not click order.
        for (int i : new int[]{3, 0, 1}) check(q2, i);
        ((ViewPager) a.findViewById(R.id.m_viewpager)).setCurrentItem(2);
        ((EditText) page(a, 2).findViewById(R.id.et)).setText("4");
    }

    /**
     * Clicks a radio button by index; single choices and multiple choices are both driven through
     * this RadioGroup.
     */
    private static void check(QuestionView q, int option) {
        ((RadioGroup) q.findViewById(R.id.m_rg_answers)).getChildAt(option).performClick();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call takes the next intent Robolectric recorded for the application, so every launch
     * must be consumed exactly once.
     */
    private static Intent nextIntent() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Checks that the recorded intent targets the expected class, then builds and sets up the
     * activity and records its controller for tearDown.
     */
    private <T extends Activity> T next(Class<T> c) {
        Intent i = nextIntent();
        assertEquals(c.getName(), i.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, i).setup();
        mStarted.add(controller);
        return controller.get();
    }

    /** Starts exam e2 and turns it to its essay question, page 1. */
    private CourseTestActivity examAtEssay() throws Exception {
        CourseTestActivity.toActivity(app(), "e2", CourseTestActivity.TYPE_EXAM_PAPER);
        CourseTestActivity exam = loaded(next(CourseTestActivity.class));
        ((ViewPager) exam.findViewById(R.id.m_viewpager)).setCurrentItem(1);
        return exam;
    }

    /**
     * The first page's view appears only after the questions have loaded, so tests wait for it
     * before touching the page.
     */
    private static CourseTestActivity loaded(CourseTestActivity a) throws Exception {
        TestStandIns.waitFor(() -> page(a, 0) != null);
        return a;
    }

    /**
     * Matches on the fragment's "position" argument, not on the pager's index. Returns null while
     * that page's fragment or view does not yet exist.
     */
    private static QuestionView page(FragmentActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && f.getView() != null && f.getArguments().getInt("position") == position) {
                return (QuestionView) f.getView();
            }
        }
        return null;
    }

    /**
     * Dialog fragments are added asynchronously, so this waits until the tag resolves and the
     * dialog has a view to click.
     */
    private static DialogFragment dialog(FragmentActivity a, String tag) throws Exception {
        TestStandIns.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @SuppressWarnings("unchecked")
    private static List<AnswerDTOEnity> dtos(DialogFragment d) {
        // The submit dialogs carry the answers as a Serializable list under "list".
        return (List<AnswerDTOEnity>) d.getArguments().getSerializable("list");
    }

    private static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_title);
    }


    /**
     * Depth-first search in child order; returns the first TextView whose whole text equals the
     * given string, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Writes the content as UTF-8 into the app's cache directory, replacing any file with that
     * name, and returns the file.
     */
    private static File file(String name, String content) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    private static boolean collected(String questionId) throws Exception {
        // Reads only the first page, up to 50 collected questions of topicType 1, and matches each
        // entry's id.
        JsonArray mine = get(ApiConsts.getInstance().myCollect() + "?topicType=1&size=50").getAsJsonArray("content");
        for (JsonElement q : mine) if (questionId.equals(q.getAsJsonObject().get("id").getAsString())) return true;
        return false;
    }

    private static JsonArray examAnswers(String examId) throws Exception {
        // The exam's stored answers, one entry per question, in the order the exam lists its
        // questions.
        return get(ApiConsts.getInstance().examPaper_Detail() + "?examId=" + examId).getAsJsonArray("questionAnswerList");
    }

    private static JsonObject get(String url) throws Exception {
        // Adds the current access token with "&" or "?" depending on whether the URL already has a
        // query.
        String withToken = url + (url.contains("?") ? "&" : "?") + "accessToken=" + AccountUtil.getInstance().getAccessToken();
        // Returns the "data" object of the JSON envelope.
        return new JsonParser().parse(fetch(withToken)).getAsJsonObject().getAsJsonObject("data");
    }

    private static String fetch(String url) throws Exception {
        // Blocking GET that returns the raw response body as text.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
