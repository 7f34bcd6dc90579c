/*
 * Lets a coach choose a class, student, course and chapter, enter a score and post it to the grade
 * endpoint. The class list is fetched once in onCreate, while course and chapter lists are fetched
 * when their views are tapped, and each list feeds showChooseDialog. A sticky EventBus event of
 * type 11 carrying a student sets the student. Each choice is kept twice, as an id field and as a
 * TextView label, and checkContent enables the submit view only when every id, every label and the
 * score are non-empty. Choosing a class clears student, course and chapter, choosing a student
 * clears the course and chapter labels, and choosing a course clears the chapter, so choices must
 * be made in that order.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.ClassManageEnity;
import com.cn.talvivia.enity.PraticeStudentEnity;
import com.cn.talvivia.enity.SimpleEnity;
import com.cn.talvivia.utils.DecimalDigitsInputFilter;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//手动打分页面
public class GradeActivity extends BaseTitleBarActivity {
    /**
     * Filled by GradeActivity_ViewBinding when ButterKnife.bind runs in onCreate, so none of these
     * views may be used before that call.
     */
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.tv_student)
    TextView mTvStudent;
    @BindView(R.id.tv_course_name)
    TextView mTvCourse;
    @BindView(R.id.tv_chapter)
    TextView mTvChapter;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;

    //班级信息
    private List<ClassManageEnity> mDataList_Class;
    /**
     * Names built from mDataList_Class in the same order, so a dialog position `which` indexes
     * straight back into the entity list.
     */
    private List<String> mStringList_Class;

    //学员信息
    private List<SimpleEnity> mDataList_Student;
    /**
     * Filled in the same order as mDataList_Student, from userName rather than name.
     */
    private List<String> mStringList_Student;


    //课程信息
    private List<SimpleEnity> mDataList_Course;
    /**
     * Kept in the same order as mDataList_Course, so a dialog position indexes straight back into
     * it.
     */
    private List<String> mStringList_Course;

    //章节信息
    private List<SimpleEnity> mDataList_Chapter;
    /**
     * Kept in the same order as mDataList_Chapter, so a dialog position indexes straight back into
     * it.
     */
    private List<String> mStringList_Chapter;


    /**
     * The current selections; checkContent needs all four non-empty, and a new class choice resets
     * the other three to null.
     */
    private String mClassId;
    private String mStudentId;
    private String mCourseId;
    private String mChapterId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);

        // The guard prevents registering twice; registering also delivers any pending sticky event
        // to updateData right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must run first so the score field's filter and watcher exist before any data
        // arrives.
        init();
        getClassList();
    }

    private void init() {
        mTitleBar.setTitle(R.string.manual_grade);
        // Caps the typed value at 100.
        DecimalDigitsInputFilter filter = new DecimalDigitsInputFilter();
        filter.setMaxValue(100);
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = filter;
        // setFilters replaces the whole filter array, so any filters set in the layout no longer
        // apply.
        mEt.setFilters(inputFilters);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the score disables the submit view again.
                checkContent();
            }
        });
    }

    /**
     * 获取班级列表
     */
    private void getClassList() {
        // The response is only stored here; the dialog opens when tv_class is tapped, and if this
        // request has not finished or returned nothing, showChooseDialog shows the no_data toast
        // instead.
        OkGo.<ResponseBean<ResponseListBean<ClassManageEnity>>>get(ApiConsts.getInstance().classList())
                .execute(new DialogCallback<ResponseBean<ResponseListBean<ClassManageEnity>>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<ClassManageEnity>> bean) {
                        ResponseListBean<ClassManageEnity> responseListBean = bean.getData();
                        if (responseListBean == null) return;
                        List<ClassManageEnity> classManageEnities = responseListBean.getContent();
                        // An empty or null list leaves both class lists null.
                        if (classManageEnities != null && classManageEnities.size() > 0) {
                            mDataList_Class = new ArrayList<>();
                            mDataList_Class.addAll(classManageEnities);

                            mStringList_Class = new ArrayList<>();
                            for (ClassManageEnity classManageEnity : mDataList_Class) {
                                mStringList_Class.add(MTextUtils.getInstance().getNotNullData(classManageEnity.getName()));
                            }
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * sticky = true means an event posted before this activity registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateData(EventMsg eventMsg) {
        // Every event type other than 11 is ignored.
        if (eventMsg.getType() == 11) {
            PraticeStudentEnity student = (PraticeStudentEnity) eventMsg.getData();
            mStudentId = student.getId();
            mTvStudent.setText(MTextUtils.getInstance().getNotNullData(student.getRealName()));
            // Removes every sticky event, not only this one, so the student is not delivered again
            // at the next registration.
            EventBus.getDefault().removeAllStickyEvents();
            // Only the labels are cleared and mCourseId and mChapterId stay set, but checkContent
            // still fails on the empty labels until course and chapter are picked again.
            mTvCourse.setText("");
            mTvChapter.setText("");
            checkContent();
        }
    }

    @OnClick({R.id.tv_class, R.id.tv_student, R.id.tv_course_name, R.id.tv_chapter, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_class:
                // mStringList_Class may still be null here; showChooseDialog handles that with a
                // toast.
                showChooseDialog(0, mStringList_Class);
                break;
            case R.id.tv_student:
                if (MTextUtils.getInstance().isEmpty(mClassId)) {
                    ToastUtil.showMessage(R.string.select_class_hint);
                    return;
                }
                // The student is chosen on another screen, and the choice comes back through
                // updateData.
                StudentListActivity.toActivity(getCurrentContext(), mClassId, 1);
                break;
            case R.id.tv_course_name:
                if (MTextUtils.getInstance().isEmpty(mClassId)) {
                    ToastUtil.showMessage(R.string.select_class_hint);
                    return;
                }
                getList_Course();
                break;
            case R.id.tv_chapter:
                if (MTextUtils.getInstance().isEmpty(mClassId)) {
                    ToastUtil.showMessage(R.string.select_class_hint);
                    return;
                }
                // Checks both the id and the label, because picking a student empties the label
                // while leaving mCourseId set.
                if (MTextUtils.getInstance().isEmpty(mCourseId)
                        || MTextUtils.getInstance().isEmpty(mTvCourse.getText().toString())) {
                    ToastUtil.showMessage(R.string.select_course_hint);
                    return;
                }
                getList_Chapter();
                break;
            case R.id.tv_bottom:
                // A disabled view gets no clicks, so this runs only after checkContent has enabled
                // tv_bottom with every field filled.
                grade();
                break;
        }

    }

    /**
     * 评分
     */
    private void grade() {
        Map<String, Object> paras = new HashMap<>();
        // The keys must match the JSON body the grade endpoint reads; the score is sent as the raw
        // text from the field, for example "87.5".
        paras.put("courseItemId", mChapterId);
        paras.put("studentId", mStudentId);
        paras.put("score", mEt.getText().toString());
        // Logs the whole request body under the tag "zzz".
        Log.i("zzz", "score->body：" + GsonUtils.toString(paras));

        OkGo.<ResponseBean>post(ApiConsts.getInstance().grade())
                .upJson(GsonUtils.toString(paras))
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean bean) {
                        // Shows the server's message and then closes the screen; failures are left
                        // to DialogCallback.
                        ToastUtil.showMessage(bean.msg);
                        finish();
                    }
                });
    }

    private void getList_Chapter() {
        // The URL is the courseDetail base, then the course id, then the fixed path segment.
        OkGo.<ResponseBean<ResponseListBean<SimpleEnity>>>get(ApiConsts.getInstance().courseDetail() + mCourseId + "/validate-items/coach-score")
                .execute(new DialogCallback<ResponseBean<ResponseListBean<SimpleEnity>>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<SimpleEnity>> bean) {
                        ResponseListBean<SimpleEnity> responseListBean = bean.getData();
                        if (responseListBean == null) return;
                        List<SimpleEnity> simpleEnities = responseListBean.getContent();
                        // On an empty result the earlier chapter list is kept and no dialog opens.
                        if (simpleEnities == null || simpleEnities.size() == 0) {
                            ToastUtil.showMessage(R.string.no_data);
                            return;
                        }
                        mDataList_Chapter = new ArrayList<>();
                        mDataList_Chapter.addAll(simpleEnities);

                        mStringList_Chapter = new ArrayList<>();
                        for (SimpleEnity simpleEnity : mDataList_Chapter) {
                            mStringList_Chapter.add(MTextUtils.getInstance().getNotNullData(simpleEnity.getName()));
                        }
                        showChooseDialog(3, mStringList_Chapter);
                    }
                });
    }

    private void getList_Course() {
        // Unlike the class and chapter calls, data here is a plain list rather than a
        // ResponseListBean with content.
        OkGo.<ResponseBean<List<SimpleEnity>>>get(ApiConsts.getInstance().courseList())
                .params("classId", mClassId)
                .execute(new DialogCallback<ResponseBean<List<SimpleEnity>>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<List<SimpleEnity>> bean) {
                        // A null bean returns silently, while an empty list shows the no_data
                        // toast.
                        if (bean == null) return;
                        List<SimpleEnity> simpleEnities = bean.getData();
                        if (simpleEnities == null || simpleEnities.size() == 0) {
                            ToastUtil.showMessage(R.string.no_data);
                            return;
                        }
                        mDataList_Course = new ArrayList<>();
                        mDataList_Course.addAll(simpleEnities);

                        mStringList_Course = new ArrayList<>();
                        for (SimpleEnity simpleEnity : mDataList_Course) {
                            mStringList_Course.add(MTextUtils.getInstance().getNotNullData(simpleEnity.getName()));
                        }

                        showChooseDialog(2, mStringList_Course);
                    }
                });
    }

    /**
     * 获取学生列表
     */
    private void getList_Student() {
        // Queries students of mClassId; an empty result returns silently, with no toast.
        OkGo.<ResponseBean<ResponseListBean<SimpleEnity>>>get(ApiConsts.getInstance().studentList())
                .params("classId", mClassId)
                .execute(new DialogCallback<ResponseBean<ResponseListBean<SimpleEnity>>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<SimpleEnity>> bean) {
                        ResponseListBean<SimpleEnity> responseListBean = bean.getData();
                        if (responseListBean == null) return;

                        List<SimpleEnity> simpleEnities = responseListBean.getContent();
                        if (simpleEnities == null || simpleEnities.size() == 0) return;

                        mDataList_Student = new ArrayList<>();
                        mDataList_Student.addAll(simpleEnities);

                        mStringList_Student = new ArrayList<>();
                        for (SimpleEnity simpleEnity : mDataList_Student) {
                            // Students are listed by userName, which is also the label set when
                            // one is chosen.
                            mStringList_Student.add(MTextUtils.getInstance().getNotNullData(simpleEnity.getUserName()));
                        }
                        showChooseDialog(1, mStringList_Student);
                    }
                });
    }

    /**
     * 显示选择对话框
     *
     * @param type            0 班级, 1 学员, 2 课程, 3 章节
     * @param stringArrayList 选项文字
     */
    private void showChooseDialog(int type, final List<String> stringArrayList) {
        // Null covers lists whose request never returned data; in both cases only a toast is
        // shown.
        if (stringArrayList == null || stringArrayList.size() == 0) {
            ToastUtil.showMessage(R.string.no_data);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());
        // An array of exact size lets toArray fill it in place and keep the list order.
        String[] stringArray = new String[stringArrayList.size()];
        stringArrayList.toArray(stringArray);

        // Type 0 and any unknown value fall to the class title.
        switch (type) {
            case 1:
                builder.setTitle("选择学员");
                break;
            case 2:
                builder.setTitle("选择课程");
                break;
            case 3:
                builder.setTitle("选择章节");
                break;
            default:
                builder.setTitle("选择班级");
                break;
        }

        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // `which` is a position in stringArray, which was built in the same order as the
                // matching entity list, so get(which) returns the tapped item.
                switch (type) {
                    case 0:
                        ClassManageEnity classManageEnity = mDataList_Class.get(which);
                        mTvClass.setText(classManageEnity.getName());
                        mClassId = classManageEnity.getId();

                        // Choosing a class invalidates everything below it, so both the labels and
                        // the ids are cleared.
                        mTvStudent.setText("");
                        mTvCourse.setText("");
                        mTvChapter.setText("");
                        mStudentId = null;
                        mCourseId = null;
                        mChapterId = null;
                        break;
                    case 1:
                        // Only the course and chapter labels are cleared here, not their ids.
                        SimpleEnity simpleEnity = mDataList_Student.get(which);
                        mTvStudent.setText(simpleEnity.getUserName());
                        mStudentId = simpleEnity.getId();

                        mTvCourse.setText("");
                        mTvChapter.setText("");
                        break;
                    case 2:
                        SimpleEnity simpleEnity_Course = mDataList_Course.get(which);
                        mTvCourse.setText(simpleEnity_Course.getName());
                        mCourseId = simpleEnity_Course.getId();

                        mTvChapter.setText("");
                        mChapterId = null;
                        break;
                    case 3:
                        SimpleEnity simpleEnity_Chapter = mDataList_Chapter.get(which);
                        mTvChapter.setText(simpleEnity_Chapter.getName());
                        mChapterId = simpleEnity_Chapter.getId();
                        break;
                }
                // Re-evaluates the submit view after every pick, before the dialog closes.
                checkContent();
                dialog.dismiss();
            }
        });
        AlertDialog chooseDialog = builder.create();
        chooseDialog.show();
    }

    /**
     * 检查是否可以启用完成按钮
     */
    private void checkContent() {
        // An id and its label are both checked, because several paths clear a label while its id
        // stays set.
        if (MTextUtils.getInstance().isEmpty(mStudentId)
                || MTextUtils.getInstance().isEmpty(mTvStudent.getText().toString())
                || MTextUtils.getInstance().isEmpty(mClassId)
                || MTextUtils.getInstance().isEmpty(mTvClass.getText().toString())
                || MTextUtils.getInstance().isEmpty(mCourseId)
                || MTextUtils.getInstance().isEmpty(mTvCourse.getText().toString())
                || MTextUtils.getInstance().isEmpty(mEt.getText().toString())
                || MTextUtils.getInstance().isEmpty(mChapterId)
                || MTextUtils.getInstance().isEmpty(mTvChapter.getText().toString())
                ) {
            mTvBottom.setEnabled(false);
        } else {
            mTvBottom.setEnabled(true);
        }
    }
}
