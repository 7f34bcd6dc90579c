/*
 * Shows a list of exam papers under a drop-down course selector. Row 0 of the selector is a fixed
 * "current test" entry that loads the general paper list, and any later row loads that course's
 * papers. onCreate loads the course list first. If a course name was preset through toActivity, it
 * loads that course's papers directly; otherwise the course-list callback starts the general load
 * when mCourseId is empty. mIsOtherCoursePaper records which of the two lists is showing, and
 * swipe refresh and EventBus type-8 messages reload that list. Tapping a paper opens a start
 * dialog or loads a finished paper's detail into CourseTestActivity, depending on its status.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseTestActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.PaperEnity;
import com.cn.talvivia.enity.ScoreTestEnity;
import com.cn.talvivia.enity.SimpleEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.cn.talvivia.widgets.StartTestPaperDialog;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaperListActivity extends BaseTitleBarActivity {

    /**
     * Filled by PaperListActivity_ViewBinding during ButterKnife.bind in onCreate, so these are
     * null before that call.
     */
    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    @BindView(R.id.layout_top)
    LinearLayout mLayoutTop;
    @BindView(R.id.layout_select)
    LinearLayout mLayoutSelect;
    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.img)
    ImageView mImgCourse;

    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    @BindView(R.id.recyView_1)
    RecyclerView mRecyView_Course;
    private LoadingAndRetryManager mLoadingManager;
    /**
     * mAdapter renders papers in mRecyView; mAdapter_Course renders the course drop-down in
     * mRecyView_Course.
     */
    private BaseQuickAdapter mAdapter, mAdapter_Course;
    /**
     * Backs mAdapter and is refilled in place with clear/addAll and then notifyDataSetChanged. The
     * paper click handler indexes it by adapter position, so it must match the rows shown.
     */
    private List<PaperEnity> mDataList;
    /**
     * Index 0 is always the "current test" entry added in initAdapter, and server courses are
     * appended after it. The course click handler therefore treats position 0 as general mode.
     */
    private List<SimpleEnity> mDataList_Course;
    /**
     * Kept so an open start dialog is dismissed before another is shown from this activity.
     */
    private StartTestPaperDialog mDialog;
    /**
     * Course id and name reach the new activity through these static fields rather than Intent
     * extras. They are shared by every instance and survive until onDestroy clears them (not on a
     * configuration change).
     */
    private static String mCourseId;
    private static String mCourseName;
    /**
     * True while papers of mCourseId are shown, false for the general list; read by refresh and
     * event handlers to pick getPaper or getPaper_Recommend.
     */
    private boolean mIsOtherCoursePaper;

    /**
     * Example: toActivity(ctx, "12", "Math") stores both values. onCreate then sees a non-empty
     * name, sets the header to "Math" and calls getPaper("12", true).
     */
    public static void toActivity(Context context, String courseId, String courseName) {
        mCourseId = courseId;
        mCourseName = courseName;
        context.startActivity(new Intent(context, PaperListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_progress);
        ButterKnife.bind(this);
        // Guarded so a second registration of the same subscriber cannot throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before any load, since the load methods use mLoadingManager and the adapters it
        // creates.
        initAdapter();
        getList_Course(true);
        // The preset mode is chosen by the name, while getList_Course checks the id. With both
        // set, that callback skips the general load and only this course's papers are fetched.
        if (!MTextUtils.getInstance().isEmpty(mCourseName)) {
            mIsOtherCoursePaper = true;
            mTvCourseName.setText(mCourseName);
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
            getPaper(mCourseId, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that a later launch without a course does not reuse this one's selection.
        // Kept across a configuration change, where the new instance reads them next.
        if (!isChangingConfigurations()) {
            mCourseId = null;
            mCourseName = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because the reload touches views; isShow true puts the loading view
     * over the list during the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(EventMsg eventMsg) {
        //刷新试卷---
        if (eventMsg.getType() == 8) {
            if (mIsOtherCoursePaper) {
                getPaper(mCourseId, true);
                Log.e("zzz", "刷新试卷 所选课程");
            } else {
                getPaper_Recommend(true);
                Log.e("zzz", "刷新试卷 正在进行");
            }
        }
    }

    private void initAdapter() {
        mLayoutTop.setVisibility(View.GONE);
        mLayoutSelect.setBackground(ContextCompat.getDrawable(getCurrentContext(), R.color.white));
        mTitleBar.setTitle(R.string.test);
        mDataList = new ArrayList<>();
        mDataList_Course = new ArrayList<>();
        // Fixed first row of the selector; getList_Course appends courses after it.
        mDataList_Course.add(new SimpleEnity(getString(R.string.current_test)));
        // Switches mRecyView between loading, empty, retry and content states for all three list
        // loads.
        mLoadingManager = new LoadingAndRetryManager(mRecyView, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // retry does nothing here
                    }
                });
            }
        });
        mAdapter_Course = new BaseQuickAdapter<SimpleEnity, BaseViewHolder>(R.layout.item_simple_text, mDataList_Course) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SimpleEnity item) {
                if (null == item) {
                    return;
                }
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(item.getName()));
            }
        };
        mAdapter = new BaseQuickAdapter<PaperEnity, BaseViewHolder>(R.layout.item_paper, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PaperEnity item) {
                if (null == item) {
                    return;
                }
                //试卷名称
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(item.getExamName()));
                //结束时间
                helper.setText(R.id.tv_end_time, "结束时间：" + MTextUtils.getInstance().getNotNullData(item.getEndTimeLabel()));
                //考试总时长
                helper.setText(R.id.tv_time, "测试时间：" + TimeUtil.getInstance().time2Str_Min(item.getCountdown()));
                //开始时间
                helper.setText(R.id.tv_start_time, "开始时间：" + MTextUtils.getInstance().getNotNullData(item.getStartTimeLabel()));

                TextView mTv_Score = helper.getView(R.id.tv_score);
                // Status 4 shows the score with a pass or fail line, for example score 85 passed
                // gives "85分\n通过" in blue. Status 5 shows the status label in red, and any other
                // status shows it in grey.
                if (item.getStatus() == 4) {
                    if (item.isPass()) {
                        mTv_Score.setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.blue));
                        mTv_Score.setText(item.getScore() + "分\n通过");
                    } else {
                        mTv_Score.setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.color_E55353));
                        mTv_Score.setText(item.getScore() + "分\n未通过");
                    }

                } else {
                    mTv_Score.setTextColor(item.getStatus() == 5 ? ContextCompat.getColor(getCurrentContext(), R.color.color_E55353) : ContextCompat.getColor(getCurrentContext(), R.color.color_AAA));
                    mTv_Score.setText(MTextUtils.getInstance().getNotNullData(item.getStatusLabel()));
                }
            }
        };
        mRecyView.setLayoutManager(new MLinearLayoutManager(getCurrentContext()));
        mRecyView_Course.setLayoutManager(new MLinearLayoutManager(getCurrentContext()));
        mRecyView.setAdapter(mAdapter);
        mRecyView_Course.setAdapter(mAdapter_Course);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        // Passes isShow false because the swipe spinner already shows progress; each load callback
        // stops the spinner.
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mIsOtherCoursePaper) {
                    getPaper(mCourseId, false);
                    Log.e("zzz", "刷新试卷 所选课程");
                } else {
                    getPaper_Recommend(false);
                    Log.e("zzz", "刷新试卷 正在进行");
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 1 or 2 opens the start dialog, status 4 loads the finished paper, and any
                // other status is ignored.
                PaperEnity item = mDataList.get(position);
                if (item.getStatus() == 1 || item.getStatus() == 2) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mDialog = StartTestPaperDialog.newInstance(item.getExamId());
                    mDialog.show(getSupportFragmentManager(), "StartTestPaperDialog");
                } else if (item.getStatus() == 4) {
                    getHistoryExamPaper(item.getExamId());
                }
            }
        });
        mAdapter_Course.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hides the drop-down on any pick. For position 0, getPaper_Recommend resets the
                // header text and arrow itself.
                mRecyView_Course.setVisibility(View.GONE);
                if (position == 0) {
                    mIsOtherCoursePaper = false;
                    getPaper_Recommend(true);
                } else {
                    mIsOtherCoursePaper = true;
                    SimpleEnity item = mDataList_Course.get(position);
                    mTvCourseName.setText(MTextUtils.getInstance().getNotNullData(item.getName()));
                    mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
                    // Overwrites the selected course so later refreshes and type-8 events reload
                    // this course.
                    mCourseId = item.getId();
                    getPaper(mCourseId, true);
                }
            }
        });
    }

    /**
     * Loads the general paper list with no course filter. It also resets the header to "current
     * test" with a down arrow, since it is entered from the selector and from refreshes.
     */
    private void getPaper_Recommend(boolean isShow) {
        if (isShow) {
            mLoadingManager.showLoading();
        }
        mTvCourseName.setText(R.string.current_test);
        mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
        OkGo.<ResponseBean<ResponseListBean<PaperEnity>>>get(ApiConsts.getInstance().paperList())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<PaperEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<PaperEnity>> response) {
                        // Stopped before the null check so a swipe refresh ends even when the body
                        // has no data; in that case the list and state view are left as they were.
                        mSwipLayout.setRefreshing(false);
                        ResponseListBean<PaperEnity> data = response.getData();
                        if (null == data) {
                            return;
                        }
                        List<PaperEnity> content = data.getContent();
                        // Old rows are cleared in both branches; the single notifyDataSetChanged
                        // below redraws either an empty list or the new rows.
                        if (null == content || content.size() == 0) {
                            mDataList.clear();
                            mLoadingManager.setEmpty(R.string.no_data_paper, R.mipmap.empty_img_1, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {
                            mDataList.clear();
                            mDataList.addAll(content);
                            mLoadingManager.showContent();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<PaperEnity>>> response) {
                        // Calls the base callback's error handling first, then stops the spinner
                        // and shows the retry view.
                        super.onError(response);
                        mSwipLayout.setRefreshing(false);
                        mLoadingManager.showRetry();
                    }
                });
    }

    /**
     * Fetches one finished paper's detail by examId and opens CourseTestActivity in history mode
     * with its question and answer list. An empty id or missing data does nothing.
     */
    private void getHistoryExamPaper(String examId) {
        if (MTextUtils.getInstance().isEmpty(examId)) {
            return;
        }
        OkGo.<ResponseBean<ScoreTestEnity>>get(ApiConsts.getInstance().examPaper_Detail())
                .params("examId", examId)
                .execute(new DialogCallback<ResponseBean<ScoreTestEnity>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<ScoreTestEnity> response) {
                        ScoreTestEnity data = response.getData();
                        if (null == data) {
                            return;
                        }
                        //查看历史考试试卷-----
                        CourseTestActivity.toActivity(getCurrentContext(), data.getQuestionAnswerList(), CourseTestActivity.TYPE_HISTORT_PAPER);
                    }
                });
    }

    /**
     * Same flow as getPaper_Recommend but sends courseId to the per-course endpoint and leaves the
     * header to the caller. An empty id returns before any loading view is shown.
     */
    private void getPaper(String courseId, boolean isShow) {
        if (MTextUtils.getInstance().isEmpty(courseId)) {
            return;
        }
        if (isShow) {
            mLoadingManager.showLoading();
        }
        OkGo.<ResponseBean<ResponseListBean<PaperEnity>>>get(ApiConsts.getInstance().paperList_Course())
                .params("courseId", courseId)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<PaperEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<PaperEnity>> response) {
                        mSwipLayout.setRefreshing(false);
                        ResponseListBean<PaperEnity> data = response.getData();
                        if (null == data) {
                            return;
                        }
                        List<PaperEnity> content = data.getContent();
                        if (null == content || content.size() == 0) {
                            mDataList.clear();
                            mLoadingManager.setEmpty(R.string.no_data_paper, R.mipmap.empty_img_1, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {
                            mDataList.clear();
                            mDataList.addAll(content);
                            mLoadingManager.showContent();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<PaperEnity>>> response) {
                        super.onError(response);
                        mSwipLayout.setRefreshing(false);
                        mLoadingManager.showRetry();
                    }
                });
    }

    /**
     * Toggles the course drop-down and flips the arrow. isShown is false when the list or any
     * ancestor is hidden, so it then opens.
     */
    @OnClick(R.id.layout_select)
    public void onViewClicked() {
        if (mRecyView_Course.isShown()) {
            mRecyView_Course.setVisibility(View.GONE);
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
        } else {
            mRecyView_Course.setVisibility(View.VISIBLE);
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_top));
        }
    }

    /**
     * Loads the course list once from onCreate. It appends courses after the fixed first row, so
     * an empty response leaves only "current test". It then starts the general paper load when
     * mCourseId is empty.
     */
    private void getList_Course(boolean isShow) {
        if (isShow) {
            mLoadingManager.showLoading();
        }
        OkGo.<ResponseBean<ResponseListBean<SimpleEnity>>>get(ApiConsts.getInstance().examCourse())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<SimpleEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<SimpleEnity>> response) {
                        ResponseListBean<SimpleEnity> data = response.getData();
                        if (null == data) {
                            return;
                        }
                        List<SimpleEnity> content = data.getContent();
                        if (null != content && content.size() != 0) {
                            // Appended rather than replaced so the fixed entry stays at index 0.
                            mDataList_Course.addAll(content);
                            mLoadingManager.showContent();
                            mAdapter_Course.notifyDataSetChanged();
                        }
                        // Runs even when no courses came back; an error skips it and shows only
                        // the retry view.
                        if (MTextUtils.getInstance().isEmpty(mCourseId)) {
                            getPaper_Recommend(true);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<SimpleEnity>>> response) {
                        super.onError(response);
                        mLoadingManager.showRetry();
                    }
                });
    }
}
