/*
 * Lets a coach pick a course and one of its practice chapters for a student, then checks the bound
 * drone and the training field before opening the practice monitor. toActivity stores the class
 * and student details in static fields, and onCreate builds the course list and the chapter tag
 * layout before loading the courses. The first course is selected automatically and its chapters
 * are fetched. Tapping a chapter enables the bottom button through checkContent. Pressing it
 * fetches drone info, which leads to a pre-flight check dialog, to the drone or field screens, or,
 * when the field is valid, to PraticeMonitorActivity2 with everything gathered in a
 * PraticeMonitorEnity.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.PraticeMonitorActivity2;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.enity.PraticeMonitorEnity;
import com.cn.talvivia.enity.PraticeStudentEnity;
import com.cn.talvivia.enity.SimpleEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.ChooseFlyCkeckDialog;
import com.cn.talvivia.widgets.flowlayout.FlowLayout;
import com.cn.talvivia.widgets.flowlayout.TagAdapter;
import com.cn.talvivia.widgets.flowlayout.TagFlowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上课
 */

public class AttendClassActivity extends BaseTitleBarActivity {

    @BindView(R.id.act_attend_class_recy_course)
    RecyclerView actAttendClassRecyCourse;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;
    private BaseQuickAdapter mCourseAdapter;
    /**
     * Null until getList_Course succeeds, then the same list object the adapter shows, so check
     * flags set on it appear after notifyDataSetChanged.
     */
    private List<SimpleEnity> mCourseList;
    private String mCourseId;
    private String mChapterId;
    /**
     * The tag adapter built in initView holds this list by reference, so getList_Chapter clears
     * and refills it in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<SimpleEnity> mDataList_Chapter = new ArrayList<>();
    private AlertDialog mCourseDialog;
    /**
     * These static fields are filled by toActivity before the activity starts and are not passed
     * as Intent extras, so every instance reads whatever the most recent toActivity call stored.
     */
    private static String mStudentId;
    private static String mLicenceTypeId;
    private static String mLicenceTypeName;
    private static String mClassName;
    private static String mClassId;
    private static String mStudentName;
    private static String mTenantId;
    private ChooseFlyCkeckDialog mChooseFlyCkeckDialog;
    private String mUavSubjectId;
    private String mCourseItemId;
    private String mChapterName;

    /**
     * The statics are assigned before startActivity so they are already set when onCreate and the
     * later requests read them; praticeStudentEnity is dereferenced and must not be null.
     */
    public static void toActivity(Context context, String classId, String tenantId, String className, PraticeStudentEnity praticeStudentEnity) {
        mClassName = className;
        mClassId = classId;
        mTenantId = tenantId;
        mStudentId = praticeStudentEnity.getUserId();
        mLicenceTypeId = praticeStudentEnity.getLicenseTypeId();
        mLicenceTypeName = praticeStudentEnity.getLicenseTypeLabel();
        mStudentName = praticeStudentEnity.getRealName();
        Intent intent = new Intent(context, AttendClassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_class);
        // Binding must come before initView, which configures the bound RecyclerView, flow layout
        // and button.
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.attend_class);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Runs after initView because its success callback hands the data to mCourseAdapter, which
        // initView creates.
        getList_Course();
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateData(EventMsg mssage) {

    }

    private void initView() {
        // mCourseList is still null here, so the adapter starts empty and gets its rows later
        // through setNewData in getList_Course.
        mCourseAdapter = new BaseQuickAdapter<SimpleEnity, BaseViewHolder>(
                R.layout.item_course_name, mCourseList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SimpleEnity item) {
                if (item == null) {
                    return;
                }
                helper.setText(R.id.tv_course_name, MTextUtils.getInstance().
                        getNotNullData(item.getName()));
                // The checked state comes from the item's flag, which the click listener keeps
                // true for one row at a time.
                helper.setChecked(R.id.tv_course_name, item.getIsCheck());
            }
        };
        actAttendClassRecyCourse.setAdapter(mCourseAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        actAttendClassRecyCourse.setLayoutManager(linearLayoutManager);
        mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: tapping position 2 of four courses sets the flags to false,
                // false, true, false before the redraw.
                for (int i = 0; i < mCourseList.size(); i++) {
                    mCourseList.get(i).setCheck((i == position ? true : false));
                }
                mCourseAdapter.notifyDataSetChanged();
                mCourseId = mCourseList.get(position).getId();
                // Clearing the chapter makes checkContent disable the button until a chapter of
                // the new course is tapped; the old tags stay visible until getList_Chapter
                // answers.
                mChapterId = null;
                checkContent();
                getList_Chapter();
            }
        });


        // Each tag inflates the same item layout as the course rows and casts it to
        // CheckedTextView; passing false lets the flow layout attach the view itself.
        mFlowLayout.setAdapter(new TagAdapter<SimpleEnity>(mDataList_Chapter) {

            @Override
            public View getView(FlowLayout parent, int position, SimpleEnity simpleEnity) {
                CheckedTextView tv = (CheckedTextView) LayoutInflater.from(getCurrentContext()).inflate(R.layout.item_course_name,
                        mFlowLayout, false);
                tv.setText(simpleEnity.getName());
                return tv;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SimpleEnity simpleEnity = mDataList_Chapter.get(position);
                // mChapterId and mUavSubjectId both take the content id and mCourseItemId takes
                // the item id; all three are later packed into the PraticeMonitorEnity.
                mChapterId = simpleEnity.getContentId();
                mChapterName = simpleEnity.getName();
                mCourseItemId = simpleEnity.getId();
                mUavSubjectId = simpleEnity.getContentId();
                checkContent();
                return true;
            }
        });

    }

    @OnClick(R.id.tv_bottom)
    public void onViewClicked(View view) {
        // Only the bottom button is wired here, and it is enabled only after checkContent has
        // found both a course and a chapter.
        switch (view.getId()) {
            case R.id.tv_bottom:
                getDroneInfo();
                break;
        }
    }

    private void getList_Chapter() {
        // The request path is the course detail base, then the selected course id, then
        // "/validate-items/practice".
        OkGo.<ResponseBean<ResponseListBean<SimpleEnity>>>get(ApiConsts.getInstance().courseDetail() + mCourseId + "/validate-items/practice")
                .execute(new DialogCallback<ResponseBean<ResponseListBean<SimpleEnity>>>
                        (getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<SimpleEnity>> bean) {
                        ResponseListBean<SimpleEnity> data = bean.getData();
                        // A null payload returns early and leaves the previous course's tags in
                        // place.
                        if (data == null)
                            return;
                        // The list is cleared before the empty check, so a course without chapters
                        // shows a toast and no leftover tags from the previously selected course.
                        mDataList_Chapter.clear();
                        List<SimpleEnity> list = data.getContent();
                        if (list == null || list.size() == 0) {
                            ToastUtil.showMessage("该课程下暂无章节");
                            mFlowLayout.getAdapter().notifyDataChanged();
                            return;
                        }
                        mDataList_Chapter.addAll(list);
                        mFlowLayout.getAdapter().notifyDataChanged();
                    }
                });
    }

    private void getList_Course() {
        // Courses are requested for the class id that toActivity stored.
        OkGo.<ResponseBean<List<SimpleEnity>>>get(ApiConsts.getInstance().courseList_Pratice())
                .params("classId", mClassId)
                .execute(new DialogCallback<ResponseBean<List<SimpleEnity>>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<List<SimpleEnity>> bean) {
                        if (bean == null)
                            return;
                        List<SimpleEnity> list = bean.getData();
                        if (list == null || list.size() == 0) {
                            ToastUtil.showMessage(R.string.no_data);
                            return;
                        }
                        // The first course is preselected and its id stored so its chapters load
                        // without a tap; the button stays disabled because no chapter is chosen
                        // yet.
                        list.get(0).setCheck(true);
                        mCourseId = list.get(0).getId();
                        mCourseList = list;
                        mCourseAdapter.setNewData(list);
                        getList_Chapter();
                    }
                });
    }

    private void checkContent() {
        // The button is enabled only when both ids are non-empty; for example, after a course tap
        // resets mChapterId to null it goes disabled.
        if (MTextUtils.getInstance().isEmpty(mCourseId) ||
                MTextUtils.getInstance().isEmpty(mChapterId)) {
            mTvBottom.setEnabled(false);
        } else {
            mTvBottom.setEnabled(true);
        }
    }

    private void getDroneInfo() {
        OkGo.<ResponseBean<DroneInfoEntity>>get(ApiConsts.getInstance().droneInfo())
                .execute(new DialogCallback<ResponseBean<DroneInfoEntity>>
                        (getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<DroneInfoEntity> bean) {
                        DroneInfoEntity data = bean.data;
                        // A missing drone or an empty serial number sends the user to the drone
                        // binding screen; the onError override below opens the same screen on a
                        // failed request.
                        if (data == null || MTextUtils.getInstance().isEmpty(data.getSerialNumber())) {
                            ToastUtil.showMessage(R.string.bind_drone_hint);
                            DroneInfoActivity2.toActivity(getCurrentContext(), null);
                        } else {
                            isCanFlyCheck(data);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<DroneInfoEntity>> response) {
                        super.onError(response);
                        DroneInfoActivity2.toActivity(getCurrentContext(), null);
                    }
                });
    }

    private void isCanFlyCheck(DroneInfoEntity droneInfoEnity) {

        // A check state of 0 goes straight to the field lookup; any other value opens the
        // pre-flight check dialog, dismissing the previous one first so only one is shown.
        if (droneInfoEnity.getCheckState() == 0) {
            getFieldInfo(droneInfoEnity);
        } else {
            if (mChooseFlyCkeckDialog != null) {
                mChooseFlyCkeckDialog.dismiss();
            }
            //学生id  教练员名称 学生名称  无人机类型  无人机编号
            mChooseFlyCkeckDialog = ChooseFlyCkeckDialog.newInstance(mStudentId, AccountUtil.getInstance().getUserEnity().getRealName(),
                    mStudentName, droneInfoEnity.getModelId(), droneInfoEnity.getSerialNumber());
            mChooseFlyCkeckDialog.show(getSupportFragmentManager(), "ChooseFlyCkeckDialog");
        }
    }

    private void getFieldInfo(DroneInfoEntity droneInfoEnity) {
        OkGo.<ResponseBean<FieldInfoEnity>>get(ApiConsts.getInstance().filedInfo())
                .execute(new DialogCallback<ResponseBean<FieldInfoEnity>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<FieldInfoEnity> bean) {
                        FieldInfoEnity data = bean.getData();
                        // With no field on record the user is sent to field management instead of
                        // continuing.
                        if (data == null) {
                            ToastUtil.showMessage(R.string.field_null);
                            startActivity(new Intent(getCurrentContext(), FieldManageActivity.class));
                            return;
                        }
                        // The monitor opens only when ExamUtils.isValidField accepts the field's
                        // points; otherwise this callback does nothing more.
                        if (ExamUtils.isValidField(data.getPoints(), getCurrentContext(), true)) {
                            PraticeMonitorActivity2.toActivity(getCurrentContext(),
                                    new PraticeMonitorEnity(mClassId, mClassName, mChapterName, mTenantId, mLicenceTypeId, mLicenceTypeName,
                                            mCourseItemId, mStudentId,mStudentName,mUavSubjectId,data, droneInfoEnity));
                        }
                    }

                });
    }
}
