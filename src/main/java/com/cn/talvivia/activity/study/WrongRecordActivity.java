/*
 * Shows the wrong-answer papers for each of the user's courses. onCreate binds the views, init
 * builds the loading manager and two adapters over the lists mCourseList and mDataList, then
 * getCoureList fetches the courses. On success it fills the course list, selects the first course
 * and calls getPaper, which fetches that course's papers into mDataList. Tapping the header
 * toggles the course dropdown, picking a course collapses it and reloads papers, and tapping a
 * paper opens CourseTestActivity in TYPE_WATCH_WRONG mode. init must run before any request,
 * because the callbacks write to the manager, lists and adapters it creates.
 */
package com.cn.talvivia.activity.study;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.cn.talvivia.activity.home.CourseTestActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.SimpleEnity;
import com.cn.talvivia.utils.DeviceUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的错题页面
 */
public class WrongRecordActivity extends BaseTitleBarActivity{
    @BindView(R.id.tv_class)
    TextView mTvCourseName;//课程名字
    @BindView(R.id.recyView)
    RecyclerView mRecyView;//错题试卷列表

    @BindView(R.id.recyView_1)
    RecyclerView mRecyView_Course;//课程列表

    @BindView(R.id.layout_top)
    LinearLayout mLayoutCourse;//点击展开课程列表，显示当前选中的课程

    @BindView(R.id.img_status)
    ImageView mImgCourse;//课程列表展开状态的图标

    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;

    private BaseQuickAdapter mAdapter;   //试卷列表
    private List<SimpleEnity> mDataList; //试卷列表数据
    private LoadingAndRetryManager mLoadingManager;//加载框和没数据布局管理器

    private BaseQuickAdapter mAdapter_Course; //课程列表
    private List<SimpleEnity> mCourseList; //课程列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_progress);
        // Binding has to come before init, which reads bound views such as mTvCourseName and
        // mRecyView; binding fails if a required id is missing from student_progress.
        ButterKnife.bind(this);
        // init creates mLoadingManager, the lists and the adapters that the getCoureList callbacks
        // use, so it must run before the request is sent.
        init();
        getCoureList();
    }

    /**
     * 获取课程列表
     */
    private void getCoureList() {
        OkGo.get(ApiConsts.getInstance().courseList_Wrong())
                .execute(new JsonCallback<ResponseBean<List<SimpleEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<List<SimpleEnity>> responseBean) {
                        List<SimpleEnity> list = responseBean.getData();
                        // A null or empty course list shows the empty state with empty_img_1, and
                        // mLayoutCourse stays hidden as init left it, so no course selector
                        // appears.
                        if (list == null || list.size() == 0) {
                            mLoadingManager.setEmpty(R.string.no_data_record, R.mipmap.empty_img_1, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {
                            //显示列表布局
                            mLayoutCourse.setVisibility(View.VISIBLE);
                            // Clearing and refilling keeps the same list object the course adapter
                            // was built on, so notifyDataSetChanged sees the new rows; assigning a
                            // new list would leave the adapter showing the old one.
                            mCourseList.clear();
                            mCourseList.addAll(list);
                            //课程列表是关闭的
                            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
                            mLoadingManager.showContent();
                            mAdapter_Course.notifyDataSetChanged();
                            mRecyView_Course.setVisibility(View.GONE);
                            //默认选中第一门课程，展示其对应错题试卷列表
                            SimpleEnity simpleEnity = mCourseList.get(0);
                            if (simpleEnity == null)
                                return;
                            mTvCourseName.setText(MTextUtils.getInstance().getNotNullData(simpleEnity.getName()));
                            getPaper(simpleEnity.getId());
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<List<SimpleEnity>>> response) {
                        super.onError(response);
                        // A network or parse failure replaces the list area with the retry layout.
                        mLoadingManager.showRetry();
                    }
                });
    }

    /**
     * 获取错题试卷列表
     * @param courseId 课程ID
     */
    private void getPaper(String courseId) {
        //课程ID为空则不请求
        if (MTextUtils.getInstance().isEmpty(courseId)) return;

        // Each course selection shows loading again, and the callback then replaces it with the
        // content, empty or retry state.
        mLoadingManager.showLoading();
        // The URL joins the base path, the course id and "/items"; for a course id "12" the
        // request goes to the base path followed by "12/items".
        OkGo.get(ApiConsts.getInstance().courseList_Wrong_Item() + courseId + "/items")
                .execute(new JsonCallback<ResponseBean<List<SimpleEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<List<SimpleEnity>> responseBean) {
                        List<SimpleEnity> list = responseBean.getData();
                        if (list == null || list.size() == 0) {
                            // The empty state here uses empty_img_2, unlike the course-level empty
                            // state, which uses empty_img_1.
                            mLoadingManager.setEmpty(R.string.no_data_record, R.mipmap.empty_img_2, getCurrentContext());
                            mLoadingManager.showEmpty();
                        } else {
                            // Same clear-then-addAll pattern as the course list, so mAdapter,
                            // which holds mDataList, picks up the new papers.
                            mDataList.clear();
                            mDataList.addAll(list);
                            mLoadingManager.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<List<SimpleEnity>>> response) {
                        super.onError(response);
                        mLoadingManager.showRetry();
                    }
                });
    }

    private void init() {
        mTitleBar.setTitle(R.string.my_wrong_questions);
        // The manager is built around mRecyView, the paper list, so its loading, empty and retry
        // states are tied to that view.
        mLoadingManager = new LoadingAndRetryManager(mRecyView, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
        mLoadingManager.showLoading();
        // layout_select from the content layout is not used on this screen.
        findViewById(R.id.layout_select).setVisibility(View.GONE);
        mTvCourseName.setTypeface(null, Typeface.BOLD);
        //选中课程的布局，先隐藏，等拿到数据后显示
        mLayoutCourse.setGravity(Gravity.CENTER);
        mLayoutCourse.setVisibility(View.GONE);
        //修改列表的上侧边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyView.getLayoutParams();
        // The 16dp top margin is converted to pixels before it is applied to the paper list.
        layoutParams.setMargins(0, DeviceUtil.dp2px(16f), 0, 0);
        mRecyView.setLayoutParams(layoutParams);
        // Pull-to-refresh is off; papers are reloaded only by picking a course.
        mSwipLayout.setEnabled(false);
        //试卷列表
        mDataList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<SimpleEnity, BaseViewHolder>(R.layout.item_mine_class_child, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SimpleEnity item) {
                if (item == null) return;
                helper.getView(R.id.img).setVisibility(View.GONE);
                TextView tvName = helper.getView(R.id.tv_name);
                tvName.setTypeface(null, Typeface.NORMAL);
                // The row reads node number, a hyphen, then the name; a node number "3" and name
                // "Unit 1" give "3-Unit 1". Both values pass through getNotNullData, and the + ""
                // forces string concatenation.
                tvName.setText((MTextUtils.getInstance().getNotNullData(item.getNodeNumber()) + "") + "-" + MTextUtils.getInstance().getNotNullData(item.getName()));
                helper.setText(R.id.tv_detail, MTextUtils.getInstance().getNotNullData(item.getExplanatory()));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDataList directly, which matches the adapter because the
                // adapter was built on this same list.
                SimpleEnity simpleEnity = mDataList.get(position);
                if (simpleEnity == null)
                    return;
                CourseTestActivity.toActivity(getCurrentContext(), simpleEnity.getId(), CourseTestActivity.TYPE_WATCH_WRONG);
            }
        });
        mRecyView.setLayoutManager(new MLinearLayoutManager(getCurrentContext()));
        mRecyView.setAdapter(mAdapter);
        //课程列表
        mCourseList = new ArrayList<>();
        mAdapter_Course = new BaseQuickAdapter<SimpleEnity, BaseViewHolder>(R.layout.item_simple_text, mCourseList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SimpleEnity item) {
                if (item == null) return;
                helper.setText(R.id.tv_name, (MTextUtils.getInstance().getNotNullData(item.getName())));
            }
        };
        mAdapter_Course.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions map straight into mCourseList for the same reason as in the paper
                // list.
                SimpleEnity simpleEnity = mCourseList.get(position);
                if (simpleEnity == null)
                    return;
                mTvCourseName.setText(MTextUtils.getInstance().getNotNullData(simpleEnity.getName()));
                // Picking a course collapses the dropdown and resets the icon to select_down,
                // which is the closed state onViewClicked expects.
                mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
                mRecyView_Course.setVisibility(View.GONE);
                getPaper(simpleEnity.getId());
            }
        });
        mRecyView_Course.setLayoutManager(new MLinearLayoutManager(getCurrentContext()));
        mRecyView_Course.setAdapter(mAdapter_Course);
    }

    @OnClick(R.id.layout_top)
    public void onViewClicked() {
        // Open or closed is judged from the dropdown's current visibility; select_top marks open
        // and select_down marks closed, and every other path that hides the list also sets
        // select_down.
        if (mRecyView_Course.isShown()) {
            //列表展开状态，点的时候就隐藏 ，使图标朝下
            mRecyView_Course.setVisibility(View.GONE);
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_down));
        } else {
            //列表隐藏状态，点的时候就展开 ，使图标朝上
            mRecyView_Course.setVisibility(View.VISIBLE);
            mImgCourse.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.select_top));
        }
    }
}
