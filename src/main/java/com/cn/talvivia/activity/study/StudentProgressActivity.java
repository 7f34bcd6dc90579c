/*
 * Shows how far each student of one class has got in a chosen course. toActivity stores the class
 * entity, its id and its name in static fields before it starts the activity. init reads them back
 * to fill the header and the course dropdown, and to send the first student request. Picking a
 * course in the dropdown, or taking the first course at start, calls getStudentData, which queries
 * studentProgress with the class and course ids and refills the student list. The layout_select
 * header toggles the dropdown and its arrow icon.
 */
package com.cn.talvivia.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.MineClassEnity;
import com.cn.talvivia.enity.StudentProgressEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述
 * 学生进度
 */

public class StudentProgressActivity extends BaseTitleBarActivity {

    @BindView(R.id.tv_class)
    TextView mTvClassName;
    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.img)
    ImageView mImgCourse;
    @BindView(R.id.recyView_1)
    RecyclerView mRecyView_Course;
    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;

    /**
     * These are static so that toActivity can set them before the activity exists. Each call to
     * toActivity overwrites them, and any instance reads whatever the last call left.
     */
    private static String mClassName;
    private static String mClassId;
    private static MineClassEnity mEnity;//班级实体

    /**
     * Holds a copy of the entity's course list and backs mAdapter_Course; clicks index into it by
     * position.
     */
    private List<MineClassEnity.CourseListBean> mCourseList;//课程列表数据源
    private BaseQuickAdapter mAdapter_Course;//课程选择列表适配器

    private BaseQuickAdapter mAdapter;//学生进度适配器
    private List<StudentProgressEnity> mDataList;//学生进度数据源

    /**
     * Switches mRecyView between its loading, empty, content and retry views; it is created with a
     * null listener.
     */
    private LoadingAndRetryManager mLoadingManager;

    /**
     * enity must be non-null, since it is dereferenced at once. If its class info is null,
     * mClassId and mClassName stay null, so no earlier class's students are shown.
     */
    public static void toActivity(Context activity, MineClassEnity enity) {

        mEnity = enity;
        mClassId = null;
        mClassName = null;
        if (mEnity.getClassInfo() != null) {
            mClassId = mEnity.getClassInfo().getId();//学生列表参数中的classId
            mClassName = mEnity.getClassInfo().getName();//班级名
        }
        activity.startActivity(new Intent(activity, StudentProgressActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_progress);
        ButterKnife.bind(this);

        init();
    }

    /**
     * 根据id获取学生进度列表
     */
    private void getStudentData(String courseId) {

        // With no course id or no class id, no request is sent and the views stay as they were;
        // for example, an entity without class info leaves mClassId null.
        if (MTextUtils.getInstance().isEmpty(courseId)) return;
        if (MTextUtils.getInstance().isEmpty(mClassId)) return;

        mLoadingManager.showLoading();

        OkGo.get(ApiConsts.getInstance().studentProgress())
                .params("classId", mClassId)//班级id
                .params("courseId", courseId)//课程id
                .execute(new JsonCallback<ResponseBean<ResponseListBean<StudentProgressEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<StudentProgressEnity>> data) {

                        ResponseListBean<StudentProgressEnity> responseListBean = data.getData();
                        // A null payload returns before the list is cleared or the loading state
                        // changes.
                        if (responseListBean == null) return;

                        List<StudentProgressEnity> content = responseListBean.getContent();

                        // Cleared before the refill, so switching courses replaces the previous
                        // course's students.
                        mDataList.clear();

                        if (content == null || content.size() == 0) {

                            mLoadingManager.setEmpty(R.string.no_data_record, R.mipmap.empty_img_2, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {

                            mDataList.addAll(content);
                            mLoadingManager.showContent();
                        }

                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<StudentProgressEnity>>> response) {
                        super.onError(response);
                        // An error leaves the previous students in mDataList and only switches to
                        // the retry view.
                        mLoadingManager.showRetry();
                    }
                });
    }

    private void init() {

        mTitleBar.setTitle(R.string.class_progress);
        // The static entity is null after the process was recreated, and its class info can be
        // null; the count then shows 0.
        mTvClassName.setText("您所在班级为" + MTextUtils.getInstance().getNotNullData(mClassName) + " (共" + (mEnity == null || mEnity.getClassInfo() == null ? 0 : mEnity.getClassInfo().getEnrolledNum()) + "人)");
        // Loading shows until the entity's courses are applied; if mEnity is null or has no
        // courses, init ends with it still showing.
        mLoadingManager = new LoadingAndRetryManager(mRecyView, null);
        mLoadingManager.showLoading();
        // Disabling the layout turns off its pull-to-refresh gesture; nothing here reloads on
        // swipe.
        mSwipLayout.setEnabled(false);

        mDataList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<StudentProgressEnity, BaseViewHolder>(R.layout.item_student_progress, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, StudentProgressEnity item) {

                if (item == null) return;

                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(item.getRealName()));

                ImageView imgHead = helper.getView(R.id.img_head);
                Picassoo.loadAvatar(getCurrentContext(), item.getAvatar(), imgHead);

                TextView progress = helper.getView(R.id.progress);
                // Width 0 with the finish percent as layout weight makes the bar's share of the
                // row's spare width grow in proportion to that percent.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, item.getOneCourseFinishPercent());
                progress.setLayoutParams(lp);

                // Positive values keep one decimal place, so a value of 45.67 shows as 45.7%. Zero
                // or negative values take the else branch and print the number as it comes.
                if (item.getOneCourseFinishPercent() > 0) {
                    helper.setText(R.id.tv_desc, new DecimalFormat(".0").format(item.getOneCourseFinishPercent()) + "%");//0.1保留
                } else {
                    helper.setText(R.id.tv_desc, item.getOneCourseFinishPercent() + "%");
                }
            }
        };
        mRecyView.setLayoutManager(new MLinearLayoutManager(getCurrentContext()));
        mRecyView.setAdapter(mAdapter);


        mCourseList = new ArrayList<>();
        // Dropdown rows show only the course name; a null item leaves its row unset.
        mAdapter_Course = new BaseQuickAdapter<MineClassEnity.CourseListBean, BaseViewHolder>(R.layout.item_simple_text, mCourseList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MineClassEnity.CourseListBean item) {

                if (item == null) return;

                holder.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(item.getName()));
            }
        };
        mAdapter_Course.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position is used directly as an index into mCourseList, the list this adapter
                // was built on.
                MineClassEnity.CourseListBean listBean = mCourseList.get(position);
                if (listBean == null) return;

                // A selection loads that course's students, puts the course name in the header,
                // collapses the dropdown and resets the arrow to point down. onViewClicked treats
                // that state as closed.
                getStudentData(listBean.getId());

                mTvCourseName.setText(MTextUtils.getInstance().getNotNullData(listBean.getName()));
                mRecyView_Course.setVisibility(View.GONE);
                mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
            }
        });
        mRecyView_Course.setLayoutManager(new MLinearLayoutManager(getCurrentContext()));
        mRecyView_Course.setAdapter(mAdapter_Course);

        // With no entity, the dropdown stays empty and no student request is sent.
        if (mEnity == null) return;
        List<MineClassEnity.CourseListBean> courseList = mEnity.getCourseList();
        if (courseList != null && courseList.size() > 0) {

            mCourseList.addAll(courseList);
            // Content is shown here, and then getStudentData shows loading again whenever it
            // actually sends a request.
            mLoadingManager.showContent();
            mAdapter_Course.notifyDataSetChanged();
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));

            // The first course is selected automatically; a null first entry stops here with no
            // course selected and no request sent.
            MineClassEnity.CourseListBean listBean = courseList.get(0);
            if (listBean == null) return;

            getStudentData(listBean.getId());
            mTvCourseName.setText(MTextUtils.getInstance().getNotNullData(listBean.getName()));
        }
    }

    @OnClick(R.id.layout_select)
    public void onViewClicked() {

        // isShown is true only when the dropdown and all its ancestors are visible, so each tap
        // flips between open with the up arrow and closed with the down arrow.
        if (mRecyView_Course.isShown()) {
            mRecyView_Course.setVisibility(View.GONE);
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
        } else {
            mRecyView_Course.setVisibility(View.VISIBLE);
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_top));
        }
    }
}
