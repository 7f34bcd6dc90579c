/*
 * Runs one pager of question pages in five modes, chosen by the static mTestType set before
 * launch: memorising or answering a course's questions, sitting an exam that may be timed,
 * reviewing a past paper, listing wrong questions, or listing collected ones. A static toActivity
 * overload stores an id, a past-paper id or a ready list in static fields and starts the activity.
 * initView then picks the loader for the mode, and each loader hands its list to handleQuestion,
 * which fills mQuestionList and the pager. Page changes update mCurrentPosition, the counter, the
 * arrow buttons and the collect icon. In answer and exam modes the paper and a resume flag are
 * kept in SharedPreferences named per user and per id, so a later launch can offer to continue.
 * Back, the submit title button and the end of the timer all lead to a submit dialog.
 */
package com.cn.talvivia.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.AnswerDTOEnity;
import com.cn.talvivia.enity.ExamPaperQuestionEnity;
import com.cn.talvivia.enity.QuesAnsAttachmentDTOS;
import com.cn.talvivia.enity.QuestionEnity;
import com.cn.talvivia.enity.QuestionEnity_Out;
import com.cn.talvivia.enity.QuestionEnity_Out1;
import com.cn.talvivia.enity.ScoreTestEnity;
import com.cn.talvivia.fragment.QuestionFragment;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.FileUtil;
import com.cn.talvivia.utils.FileUtils;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.ChooseTestPositionDialog;
import com.cn.talvivia.widgets.SubmitTestDialog;
import com.cn.talvivia.widgets.SubmitTestDialog_Exam;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Title: CourseTestActivity
 * <p>
 * Description: 该页面还应用于我的错题记录,我的收藏,做题，考试四种类型
 */
public class CourseTestActivity extends BaseTitleBarActivity {
    @BindView(R.id.tv_previous_ques)
    TextView mTvPrevious;
    /**
     * Opens the jump-to-question dialog; it is hidden in collection mode.
     */
    @BindView(R.id.tv_selection)
    TextView mTvRightBottom;
    @BindView(R.id.tv_ques_directory)
    TextView mTvQuesDirectory;

    /**
     * Tapping it collects the current question; it is made invisible in wrong-question mode.
     */
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    @BindView(R.id.tv_next_ques)
    TextView mTvNext;
    private SubmitTestDialog mSubmitDialog;
    private SubmitTestDialog_Exam mSubmitDialog_Exam;
    /**
     * Wraps the pager and switches it between the loading, content, retry and empty views.
     */
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private ChooseTestPositionDialog mChoosePositionDialog;
    /**
     * The one list that the pager, counter, collect call and submit dialogs all read.
     * handleQuestion appends to it and nothing shown here clears it.
     */
    private List<QuestionEnity> mQuestionList = new ArrayList<>();
    List<QuestionEnity> wrongQuestionList = new ArrayList<>();

    @BindView(R.id.m_viewpager)
    ViewPager mPager;

    private QuestionPagerAdapter mQuesAdapter;
    /**
     * Set by getOnlineTest. On submit, its id is the paper id unless a resumed paper id exists.
     */
    private QuestionEnity_Out mEnity;
    /**
     * Holds a course id, an exam id or a wrong-record id, depending on the mode. It is also part
     * of the preference file name, so each id keeps its own resume data. Static fields outlive the
     * activity, so whichever toActivity call ran last decides the value.
     */
    private static String mId;
    /**
     * Appended to the flyTrack URL when a past paper has to be fetched.
     */
    private static String mHistoryPaperId;
    /**
     * Paper id read back when the user resumes. When it is non-empty it replaces mEnity's id in
     * the answer submit dialog.
     */
    private String mId_LastPaper;
    /**
     * Read as soon as the activity is created, so it must be set before the activity starts. The
     * toActivity overloads do this.
     */
    public static int mTestType;
    /**
     * Values compared in the switch statements: 5 is the collection list, 6 a past paper and -1
     * the wrong-question list.
     */
    public static final int TYPE_REMEMBER = 0;
    public static final int TYPE_ANSWER = 1;
    public static final int TYPE_EXAM_PAPER = 2;
    public static final int TYPE_WATCH_COLLEACT = 5;
    public static final int TYPE_HISTORT_PAPER = 6;
    public static final int TYPE_WATCH_WRONG = -1;

    /**
     * List passed in by the list form of toActivity. Collection mode shows only this list;
     * past-paper mode uses it when it is non-empty and otherwise fetches the paper.
     */
    private static List<QuestionEnity> mHistoryQuestionList;
    /**
     * Set only when the countdown finishes. It is passed to the submit dialogs so they know the
     * time ran out.
     */
    private boolean mIsTimeOver;
    /**
     * Created once. Later calls to timmerTest_New do nothing while a timer exists.
     */
    private CountDownTimer mTimer;
    /**
     * Opened in initView. Every method that reads or writes it must run after initView.
     */
    private SharedPreferences mSP_Continue;
    private String spContinueName;
    /**
     * True in answer and exam modes until time runs out. onSaveInstanceState stores answers and
     * the resume flag only while it is true.
     */
    private boolean mIsContinueTestTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_new);
        ButterKnife.bind(this);
        // Registered before loading starts and unregistered in onDestroy. receiveData can close
        // the page from another screen.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // Answer and memorise modes get a collect icon and a score-record icon. Answer mode also
        // gets a submit label that calls onBackPressed, so submitting and leaving share the same
        // dialog.
        if (mTestType == TYPE_ANSWER || mTestType == TYPE_REMEMBER) {
            mTitleBar.set2RightIcon(R.mipmap.collect_false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect();
                }
            }, R.mipmap.broken_line, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The score-record screen needs the course id, so nothing opens without it.
                    if (MTextUtils.getInstance().isEmpty(mId)) return;
                    ScoreRecordActivity.toActivity(getCurrentContext(), mId);
                }
            });
            if (mTestType == TYPE_ANSWER)
                mTitleBar.setRightText(R.string.submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        } else if (mTestType == TYPE_EXAM_PAPER) {
            mTitleBar.setRightText(R.string.submit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            mTitleBar.setIcon_RightLeft(R.mipmap.collect_false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect();
                }
            });
        }
        // A retry reruns the loader for the current mode. Collection mode has no case because its
        // list comes only from the caller.
        mLoadingAndRetryManager = new LoadingAndRetryManager(mPager, new OnLoadingAndRetryListener() {
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mLoadingAndRetryManager.showLoading();
                        // 请求数据接口及处理。
                        switch (mTestType) {
                            case TYPE_ANSWER:
                            case TYPE_REMEMBER:
                                getOnlineTest();
                                break;
                            case TYPE_HISTORT_PAPER:
                                getHistoryPaper();
                                break;
                            case TYPE_WATCH_WRONG:
                                getWrongQuestonRecord();
                                break;
                            case TYPE_EXAM_PAPER:
                                getExamPaper();
                                break;
                        }
                    }
                });
            }
        });
        mPager.addOnPageChangeListener(myOnPageChangeListener);
        // The name joins the user id and mId. For example, user "u1" and id "42" give
        // "user_course_record_continueu142". Each user and paper therefore resume separately.
        spContinueName = "user_course_record_continue" + AccountUtil.getInstance().getUserEnity().getId() + mId;
        mSP_Continue = getSharedPreferences(spContinueName, MODE_PRIVATE);
        // Stays visible until a loader calls handleQuestion or shows the retry view.
        mLoadingAndRetryManager.showLoading();
        switch (mTestType) {
            case TYPE_REMEMBER://背题
                getOnlineTest();
                break;
            case TYPE_ANSWER://作业
                mIsContinueTestTag = true;
                // A saved resume flag makes the user choose first. The two right icons are hidden
                // while the dialog decides.
                if (getIsContinue()) {
                    mTitleBar.set2RightIcon_GONE();
                    showContinueTestDialog();
                } else
                    getOnlineTest();
                break;
            case TYPE_HISTORT_PAPER://历史考卷
                mTitleBar.setTitle(R.string.check_paper);
                // A list handed in by the caller is shown directly; otherwise the paper is fetched
                // by mHistoryPaperId.
                if (mHistoryQuestionList != null && mHistoryQuestionList.size() > 0)
                    handleQuestion(mHistoryQuestionList);
                else getHistoryPaper();
                break;
            case TYPE_WATCH_WRONG://错题
                mTitleBar.setTitle(R.string.my_wrong_questions);
                mTvLikeCount.setVisibility(View.INVISIBLE);
                getWrongQuestonRecord();
                break;
            case TYPE_EXAM_PAPER://考试
                mIsContinueTestTag = true;
                if (getIsContinue())
                    showContinueTestDialog();
                else
                    getExamPaper();
                break;
            case TYPE_WATCH_COLLEACT:
                mTitleBar.setTitle(R.string.my_collections);
                mTvRightBottom.setVisibility(View.GONE);
                mTvQuesDirectory.setVisibility(View.GONE);
                // Relies only on the list handed in. A null or empty list shows the empty view.
                handleQuestion(mHistoryQuestionList);
                break;
        }
    }

    private void getHistoryPaper() {
        // GETs the flyTrack base URL plus the past-paper id. If the data is null, the loading view
        // stays.
        OkGo.<ResponseBean<ScoreTestEnity>>get(ApiConsts.getInstance().flyTrack() + mHistoryPaperId)
                .execute(new JsonCallback<ResponseBean<ScoreTestEnity>>() {

                    @Override
                    protected void onSuccessd(ResponseBean<ScoreTestEnity> response) {
                        ScoreTestEnity data = response.getData();
                        if (data == null) return;
                        handleQuestion(data.getQuestionAnswerList());
                    }

                    @Override
                    public void onError(Response<ResponseBean<ScoreTestEnity>> response) {
                        super.onError(response);
                        mLoadingAndRetryManager.showRetry();
                    }
                });
    }

    private void getExamPaper() {
        // Fetches the exam's paper with examId set to mId.
        OkGo.<ResponseBean<ExamPaperQuestionEnity>>get(ApiConsts.getInstance().examPaper())
                .params("examId", mId)
                .execute(new JsonCallback<ResponseBean<ExamPaperQuestionEnity>>() {

                    @Override
                    protected void onSuccessd(ResponseBean<ExamPaperQuestionEnity> response) {
                        ExamPaperQuestionEnity data = response.getData();
                        if (data == null) return;
                        // The list is saved after it is shown, so a resumed exam loads the same
                        // questions. The countdown is added to currentTimeMillis, so it is taken
                        // as milliseconds. For example, 3,600,000 sets the end one hour ahead.
                        handleQuestion(data.getQuestionList());

                        //存储考试的试卷
                        mSP_Continue.edit().putString("entities_course", new Gson().toJson(data.getQuestionList())).apply();
                        //开启计时器
                        if (data.getCountdown() > 0) {
                            // The end time is stored so a resumed exam keeps the same limit.
                            mSP_Continue.edit().putLong("end_time", System.currentTimeMillis() + data.getCountdown()).apply();
                            timmerTest_New(data.getCountdown());
                        } else {
                            // An untimed exam shows its paper name in the title, or the default
                            // test title if the name is empty.
                            mTitleBar.setTitle(MTextUtils.getInstance().isEmpty(data.getPaperName()) ? getString(R.string.test) : data.getPaperName());
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ExamPaperQuestionEnity>> response) {
                        super.onError(response);
                        mTitleBar.setTitle(R.string.test);
                        mLoadingAndRetryManager.showRetry();
                    }
                });
    }

    private void collect() {
        // Sends a collect request for the question on the current page, with topic type 1. It does
        // nothing when no questions are loaded.
        if (mQuestionList == null || mQuestionList.size() == 0) return;
        final QuestionEnity enity = mQuestionList.get(mCurrentPosition);
        if (enity == null) return;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("topicId", enity.getId());
        hashMap.put("topicType", 1);
        OkGo.<ResponseBean>post(ApiConsts.getInstance().collect())
                .upJson(GsonUtils.toString(hashMap))
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {

                    @Override
                    protected void onSuccessd(ResponseBean response) {
                        // The server's data is shown as the toast text. The local flag is then
                        // flipped and the title icon redrawn to match.
                        ToastUtil.showMessage(response.getData().toString());
                        enity.setCollect(!enity.getIsCollected());
                        checkCollectStatus();
                    }
                });
    }

    private void getWrongQuestonRecord() {
        mLoadingAndRetryManager.showLoading();
        // The URL is the base plus mId plus "/questions". A null list from the server goes to
        // handleQuestion, which shows the empty view.
        OkGo.<ResponseBean<List<QuestionEnity>>>get(ApiConsts.getInstance().courseList_Wrong_Detail() + mId + "/questions").execute(new JsonCallback<ResponseBean<List<QuestionEnity>>>() {

            @Override
            protected void onSuccessd(ResponseBean<List<QuestionEnity>> response) {
                handleQuestion(response.getData());
            }

            @Override
            public void onError(Response<ResponseBean<List<QuestionEnity>>> response) {
                super.onError(response);
                mLoadingAndRetryManager.showRetry();
            }
        });
    }

    private void showContinueTestDialog() {
        // The dialog cannot be cancelled, so one of the two buttons must decide between a fresh
        // start and resuming.
        new AlertDialog.Builder(getCurrentContext()).setCancelable(false)
                .setTitle(R.string.tip)
                .setMessage(R.string.connitue_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel wipes the whole preference file for this user and id, then loads
                        // a fresh paper for the mode.
                        clearContinueData();
                        if (mTestType == TYPE_ANSWER)
                            getOnlineTest();
                        else if (mTestType == TYPE_EXAM_PAPER)
                            getExamPaper();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mTitleBar.setTitle(mTestType == TYPE_ANSWER ? "继续答题" : "继续考试");
                        // Restores the saved position, defaulting to 0, together with the saved
                        // question list and paper id.
                        int position = mSP_Continue.getInt("position_course", 0);
                        String entitiesJson = mSP_Continue.getString("entities_course", "");
                        mId_LastPaper = mSP_Continue.getString("paper_id", "");
                        List<QuestionEnity> entities = new Gson().fromJson(entitiesJson, new TypeToken<List<QuestionEnity>>() {
                        }.getType());
                        if (entities != null && entities.size() > 0)
                            handleQuestion(entities, position);
                        // A timed exam counts down to its stored end time; one already past it is
                        // submitted at once.
                        if (mTestType == TYPE_EXAM_PAPER && mSP_Continue.contains("end_time"))
                            timmerTest_New(mSP_Continue.getLong("end_time", 0) - System.currentTimeMillis());
                    }
                }).create().show();
    }

    /**
     * The three overloads differ only by parameter order and type. The String-then-int form sets
     * mId, this one sets mHistoryPaperId and drops a list left by the list form.
     */
    public static void toActivity(Context context, int testType, String historyPaper) {
        CourseTestActivity.mHistoryPaperId = historyPaper;
        CourseTestActivity.mHistoryQuestionList = null;
        CourseTestActivity.mTestType = testType;
        context.startActivity(new Intent(context, CourseTestActivity.class));
    }

    /**
     * Leaves mHistoryQuestionList as it is, so a list from an earlier list-form launch is still
     * held.
     */
    public static void toActivity(Context context, String examId, int testType) {
        CourseTestActivity.mId = examId;
        CourseTestActivity.mTestType = testType;
        context.startActivity(new Intent(context, CourseTestActivity.class));
    }

    /**
     * Leaves mId as it is, so the preference file name uses the id from the previous launch.
     */
    public static void toActivity(Context context, List<QuestionEnity> entities, int testType) {
        CourseTestActivity.mHistoryQuestionList = entities;
        CourseTestActivity.mTestType = testType;
        context.startActivity(new Intent(context, CourseTestActivity.class));
    }

    private void getOnlineTest() {
        // GETs the course item by mId. If there is no content, the method returns and the loading
        // view stays.
        OkGo.<ResponseBean<QuestionEnity_Out1>>get(ApiConsts.getInstance().courseDetail_Item() + mId)
                .execute(new JsonCallback<ResponseBean<QuestionEnity_Out1>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<QuestionEnity_Out1> response) {
                        QuestionEnity_Out1 data = response.getData();
                        if (data != null) {
                            mEnity = data.getContent();//这里可能为空
                            if (mEnity == null) return;
                            mTitleBar.setTitle(MTextUtils.getInstance().isEmpty(mEnity.getTitle()) ? getString(R.string.course_test) : mEnity.getTitle());
                            // Only answer mode stores the paper and its id, because only answer
                            // mode can be resumed or submitted. Memorise mode keeps nothing.
                            if (mTestType == TYPE_ANSWER) {
                                if (mEnity.getQuestionList() != null && mEnity.getQuestionList().size() > 0) {
                                    //存储答题的试卷
                                    mSP_Continue.edit().putString("entities_course", new Gson().toJson(mEnity.getQuestionList())).apply();
                                    mSP_Continue.edit().putString("paper_id", mEnity.getId()).apply();
                                }
                            }

                            handleQuestion(mEnity.getQuestionList());
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<QuestionEnity_Out1>> response) {
                        super.onError(response);
                        mTitleBar.setTitle(R.string.course_test);
                        mLoadingAndRetryManager.showRetry();
                    }
                });
    }

    /**
     * Appends to mQuestionList instead of replacing it, and builds a new adapter over that same
     * list on every call.
     */
    private void handleQuestion(List<QuestionEnity> questionList) {
        if (questionList != null && questionList.size() > 0) {
            mLoadingAndRetryManager.showContent();
            mQuestionList.addAll(questionList);
            mQuesAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), mQuestionList);
            mPager.setAdapter(mQuesAdapter);
            mQuesAdapter.notifyDataSetChanged();
            // On a first load mCurrentPosition is still 0, so the icon shows the first question's
            // collect state.
            checkCollectStatus();
            mTvQuesDirectory.setText("1/" + mQuestionList.size());
            checkPosition(0);
        } else {
            // Used for both a null list and an empty list.
            mLoadingAndRetryManager.setEmpty(R.string.no_data, R.mipmap.empty_img_2, this);
            mLoadingAndRetryManager.showEmpty();
        }
    }

    /**
     * Resume variant. The counter shows position plus one; for example, saved position 4 in 20
     * questions shows "5/20". setCurrentItem then moves the pager, and the page listener updates
     * mCurrentPosition when the page changes.
     */
    private void handleQuestion(List<QuestionEnity> questionList, int currentPosition) {
        if (questionList != null && questionList.size() > 0) {
            mLoadingAndRetryManager.showContent();
            mQuestionList.addAll(questionList);
            mQuesAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), mQuestionList);
            mPager.setAdapter(mQuesAdapter);
            checkCollectStatus();
            mTvQuesDirectory.setText((currentPosition + 1) + "/" + mQuestionList.size());
            checkPosition(currentPosition);
            mPager.setCurrentItem(currentPosition);
            mQuesAdapter.notifyDataSetChanged();
        } else {
            mLoadingAndRetryManager.setEmpty(R.string.no_data, R.mipmap.empty_img_2, this);
            mLoadingAndRetryManager.showEmpty();
        }
    }

    private void showChoosePositionDialog(List<QuestionEnity> questionEntities) {
        // Dismisses any earlier dialog so only one is open. The picked position moves the pager
        // through onQuesItemClick.
        if (mChoosePositionDialog != null)
            mChoosePositionDialog.dismiss();
        mChoosePositionDialog = ChooseTestPositionDialog.newInstance(mTestType, mCurrentPosition, questionEntities, new ChooseTestPositionDialog.OnItemClickCallBackListener() {
            @Override
            public void ItemClicked(int position) {
                onQuesItemClick(position);
            }
        });
        mChoosePositionDialog.show(getSupportFragmentManager(), "mChoosePositionDialog");
    }

    @OnClick({R.id.tv_previous_ques, R.id.tv_next_ques, R.id.tv_selection, R.id.tv_like_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_previous_ques:
                // On the first page a toast is shown instead of moving.
                if (mCurrentPosition > 0)
                    mPager.setCurrentItem(mCurrentPosition - 1);
                else ToastUtil.showMessage(R.string.first_question_tip);
                break;
            case R.id.tv_next_ques:
                goToNextQuestion(true);
                break;
            case R.id.tv_selection:
                showChoosePositionDialog(mQuestionList);
                break;
            case R.id.tv_like_count:
                collect();
                break;
        }
    }

    /**
     * With 10 questions the last index is 9. At that index, showWarm true shows a toast, while
     * false calls onBackPressed, which opens the submit dialog in answer and exam modes.
     */
    public void goToNextQuestion(boolean showWarm) {
        if (mCurrentPosition < mQuestionList.size() - 1)
            mPager.setCurrentItem(mCurrentPosition + 1);
        else if (showWarm)
            ToastUtil.showMessage(R.string.last_question_tip);
        else onBackPressed();
    }

    private void onQuesItemClick(int position) {
        mPager.setCurrentItem(position);
    }

    /**
     * Fragment pager over the shared question list. getItemPosition returns POSITION_NONE, so
     * notifyDataSetChanged makes the pager rebuild its pages.
     */
    public class QuestionPagerAdapter extends FragmentPagerAdapter {

        private List<QuestionEnity> questionEntityList;
        private SparseArray<QuestionFragment> mCachedFragments = new SparseArray<>();

        public QuestionPagerAdapter(FragmentManager fm, List<QuestionEnity> questionEntityList) {
            super(fm);
            this.questionEntityList = questionEntityList;
        }

        @Override
        public int getCount() {
            return questionEntityList != null ? questionEntityList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                QuestionFragment item = mCachedFragments.get(position);
                // Each page gets its index, its question and the preference file name, so the
                // fragment can use the same resume store. Any exception is printed and null is
                // returned.
                return questionEntityList.size() > 0 ? QuestionFragment.newInstance(position, questionEntityList.get(position), spContinueName) : item;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Stays 0 until the first page change. collect, the collect icon, the jump dialog and
     * onActivityResult all read it.
     */
    private int mCurrentPosition;
    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            getPositionData(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The position is stored before checkCollectStatus runs, because that method reads
     * mCurrentPosition.
     */
    private void getPositionData(int currentPosition) {
        mTvQuesDirectory.setText((currentPosition + 1) + "/" + mQuestionList.size());
        this.mCurrentPosition = currentPosition;
        checkPosition(currentPosition);
        checkCollectStatus();
    }

    /**
     * The last-page test comes first. With a single question, position 0 therefore disables Next
     * and enables Previous.
     */
    private void checkPosition(int position) {
        if (position == mQuestionList.size() - 1) {
            mTvNext.setEnabled(false);
            mTvPrevious.setEnabled(true);
        } else if (position == 0) {
            mTvPrevious.setEnabled(false);
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(true);
            mTvPrevious.setEnabled(true);
        }
    }

    /**
     * Exam mode shows no collect state. Other modes read the question at mCurrentPosition, which
     * must be a valid index.
     */
    private void checkCollectStatus() {
        if (mTestType == TYPE_EXAM_PAPER) return;
        if (mQuestionList.get(mCurrentPosition).getIsCollected()) {
            mTitleBar.setIcon_RightLeft(R.mipmap.collect_true);
        } else mTitleBar.setIcon_RightLeft(R.mipmap.collect_false);
    }

    /**
     * Answer and exam modes open their submit dialog instead of leaving. Every other mode leaves
     * at once.
     */
    @Override
    public void onBackPressed() {
        if (mTestType == TYPE_ANSWER) {
            showSubmitDialog(mIsTimeOver);
        } else if (mTestType == TYPE_EXAM_PAPER) {
            showSubmitDialog_Exam(mIsTimeOver);
        } else {
            super.onBackPressed();
        }
    }

    public void updateAnswer(int position, int answerIndex, boolean checked) {
        mQuestionList.size();
    }

    /**
     * Writes the whole current list over the saved paper as JSON, with whatever answers its items
     * hold, so a resume restores them.
     */
    public void updateAnswer() {
        mSP_Continue.edit().putString("entities_course", new Gson().toJson(mQuestionList)).apply();
    }

    private double score;//总得分
    private int rightCount;
    private int wrongCount;
    private int nullCount;

    /**
     * 按答对题数计算百分制得分，保留两位小数
     */
    private double checkExamStatus() {
        wrongQuestionList.clear();
        rightCount = 0;
        wrongCount = 0;
        nullCount = 0;
        if (this.mQuestionList == null || this.mQuestionList.size() == 0)
            return 0;

        if (rightCount == 0) return 0;
        else {
            double rateOfSuccess = (rightCount * 100.0f / mQuestionList.size());
            BigDecimal percent = new BigDecimal(rateOfSuccess);
            return percent.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * With no questions there is nothing to submit, so the page just closes.
     */
    private void showSubmitDialog(boolean timeIsOver) {
        if (mQuestionList == null || mQuestionList.size() == 0) {
            super.onBackPressed();
            return;
        }
        if (mSubmitDialog != null)
            mSubmitDialog.dismiss();
        List<AnswerDTOEnity> answerDTOEnities = new ArrayList<>();
        // Builds one answer entry per question, in list order, with its score, the user's answer
        // and its id.
        for (int i = 0; i < mQuestionList.size(); i++) {
            QuestionEnity question = mQuestionList.get(i);
            answerDTOEnities.add(new AnswerDTOEnity(question.getScore(), question.getUserAnswer(), question.getId()));
        }
        // Uses the resumed paper id when there is one, otherwise the id of the paper loaded by
        // getOnlineTest. mId is passed alongside.
        mSubmitDialog = SubmitTestDialog.newInstance(timeIsOver, MTextUtils.getInstance().isEmpty(mId_LastPaper) ? mEnity.getId() : mId_LastPaper, mId, answerDTOEnities);
        mSubmitDialog.show(getSupportFragmentManager(), "mSubmitDialog");
    }

    private void showSubmitDialog_Exam(boolean timeIsOver) {
        if (mQuestionList == null || mQuestionList.size() == 0) {
            super.onBackPressed();
            return;
        }
        if (mSubmitDialog_Exam != null)
            mSubmitDialog_Exam.dismissAllowingStateLoss();
        List<QuestionEnity> tempQuestionList = new ArrayList<>();
        // The exam entries are built from a copy of the list and also carry each question's
        // attachment list.
        tempQuestionList.addAll(mQuestionList);
        List<AnswerDTOEnity> answerDTOEnities = new ArrayList<>();
        for (int i = 0; i < tempQuestionList.size(); i++) {
            QuestionEnity question = tempQuestionList.get(i);
            answerDTOEnities.add(new AnswerDTOEnity(question.getAttachmentVOList(), question.getScore(), question.getUserAnswer(), question.getId()));
        }
        mSubmitDialog_Exam = SubmitTestDialog_Exam.newInstance(timeIsOver, mId, answerDTOEnities);
        // The countdown may end while the page is in the background, after its state was saved.
        getSupportFragmentManager().beginTransaction().add(mSubmitDialog_Exam, "mSubmitDialog_Exam").commitAllowingStateLoss();
    }

    private void clearContinueData() {
        // Clearing removes the stored paper, end time, paper id and flag. The flag is then written
        // back as false.
        mSP_Continue.edit().clear().apply();
        setIsContinue(false);
    }

    private void setIsContinue(boolean isContinue) {
        mSP_Continue.edit().putBoolean("is_continue_course_records", isContinue).apply();
    }

    private boolean getIsContinue() {
        return mSP_Continue.getBoolean("is_continue_course_records", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mIsContinueTestTag) {
            // 多选、填空的作答不经 updateAnswer 保存，离开时一并存下
            if (mQuestionList.size() > 0) updateAnswer();
            // Raising the flag makes the next launch with the same user and id offer to continue.
            setIsContinue(true);
        }
    }

    /**
     * 考试倒计时，时间到后自动提交
     */
    private void timmerTest_New(Long millisInFuture) {
        // Ticks every 1000 ms and shows the remaining time in the title.
        if (mTimer == null)
            mTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTitleBar.setTitle(TimeUtil.getInstance().mill2Date(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    mTitleBar.setTitle("时间已到");
                    // Marks the time as over and stops further saving before the stored data is
                    // wiped, so onSaveInstanceState cannot set the resume flag again.
                    // onBackPressed then opens the submit dialog with timeIsOver true.
                    mIsTimeOver = true;
                    mIsContinueTestTag = false;
                    clearContinueData();
                    onBackPressed();
                }
            }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Cancelling stops onFinish from running after the activity is gone.
            mTimer.cancel();
            mTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg msg) {
        // Event types 2 and 8 wipe this paper's resume data and close the page.
        if (msg.getType() == 2 || msg.getType() == 8) {
            clearContinueData();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a file picked under request code 1. The path must point to an existing file, and
        // the file must pass the size check and the type check.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            Uri uri = data.getData();
            if (uri == null) return;
            String path = FileUtils.getInstance().getPath(getCurrentContext(), uri);
            if (!MTextUtils.getInstance().isEmpty(path)) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {//这里判断是否是文件夹
                    if (FileUtil.isOverSizeLimit(file.toString())) {
                        ToastUtil.showMessage("单个文件最大10M");
                        return;
                    }
                    if (FileUtil.isSupportType(file.getName())) {
                        // The attachment records the file's name, size, path and its type with a
                        // leading dot.
                        QuesAnsAttachmentDTOS fileDTO = new QuesAnsAttachmentDTOS(file.getName(), file.length(), file.toString(), "." + FileUtil.getFileType(file.getName()));
                        Log.i("zzz", "选择的文件：" + fileDTO.toString());
                        // The event type is mCurrentPosition plus 99; for example, page 3 gives
                        // 102. It is posted sticky, so a subscriber that registers later still
                        // receives it.
                        EventMsg eventMsg = new EventMsg<>(mCurrentPosition + 99, fileDTO);
                        EventBus.getDefault().postSticky(eventMsg);
                    } else {
                        ToastUtil.showMessage("不支持该类型");
                    }
                }
            }
        }

    }
}
