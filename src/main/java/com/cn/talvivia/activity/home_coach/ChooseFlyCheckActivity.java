/*
 * Lets a coach choose who runs a flight check and whether it is the before-flight or after-flight
 * check. Either the coach opens FlyCheckActivity directly, or a class and then a student from that
 * class are picked and the student is notified by a POST. The class list is fetched once on open,
 * while the student list is fetched again for the current class on each tap. The chosen ids,
 * together with the labels checkContent reads, decide whether the bottom button is enabled.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.ClassManageEnity;
import com.cn.talvivia.enity.PraticeStudentEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.SimpleTextDialog;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 飞行前检查
 */
public class ChooseFlyCheckActivity extends BaseTitleBarActivity {

    /**
     * Radio button for the coach doing the check personally; when checked, the bottom button opens
     * FlyCheckActivity rather than notifying a student.
     */
    @BindView(R.id.rb_c)
    RadioButton mRb_SelfCheck;
    /**
     * Radio group switching between checking personally (rb_c) and assigning a student (rb_d).
     */
    @BindView(R.id.rg2)
    RadioGroup mRgType_Person;
    /**
     * When checked, the check is the before-flight one; otherwise the after-flight one is sent.
     */
    @BindView(R.id.rb_a)
    RadioButton mRb_FlyCheckBefore;
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.tv_student)
    TextView mTvStudent;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;
    /**
     * Holds the class and student pickers; it is hidden while checking personally, since no
     * student is needed.
     */
    @BindView(R.id.group1)
    Group mGroup;

    /**
     * Class entities and their names, built in the same order so that a dialog index from the name
     * list picks the matching entity; both stay null until a non-empty class list arrives.
     */
    private List<ClassManageEnity> mDataList_Class;
    private List<String> mStringList_Class;
    /**
     * Student entities and names, paired by index in the same way and rebuilt on every student
     * fetch.
     */
    private List<PraticeStudentEnity> mDataList_Student;
    private List<String> mStringList_Student;
    /**
     * Id of the picked class; getList_Student sends it as the classId parameter, and the student
     * button refuses to fetch while it is empty.
     */
    private String mClassId;
    /**
     * Id of the picked student, taken from getUserId and sent as userId in noticeStudent.
     */
    private String mStudentId;

    /**
     * Launch arguments, read in onCreate from the Intent extras that toActivity sets, so a
     * restored screen keeps them. They are used only when the bottom button is pressed.
     */
    private String mPlaneTypeId;
    private String mPlaneNum;
    private String mCoach;

    /**
     * Start this screen only through this method so the plane type id, plane number and coach are
     * in its Intent.
     */
    public static void  toActivity(Context context,
                                   String planeTypeId, String planeNum, String coach){
        // Extras are keyed "planeTypeId", "planeNum" and "coach", the same keys onCreate reads
        // back.
        context.startActivity(new Intent(context, ChooseFlyCheckActivity.class)
                .putExtra("planeTypeId", planeTypeId).putExtra("planeNum", planeNum).putExtra("coach", coach));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_fly_check);
        ButterKnife.bind(this);
        // Any extra that is absent comes back as null and is passed on unchanged to
        // FlyCheckActivity or the POST body.
        mPlaneTypeId = getIntent().getStringExtra("planeTypeId");
        mPlaneNum = getIntent().getStringExtra("planeNum");
        mCoach = getIntent().getStringExtra("coach");
        init();
        // The class list is requested right away, so it is usually ready before the class field is
        // first tapped.
        getList_Class();
    }

    /**
     * Sets the title and ties the bottom button's state to the radio choice.
     */
    private void init() {
        mTitleBar.setTitle(R.string.fly_check);

        mRgType_Person.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Checking personally needs no class or student, so the button is enabled
                    // whatever was picked.
                    case R.id.rb_c: {
                        mGroup.setVisibility(View.GONE);
                        mTvBottom.setEnabled(true);
                        break;
                    }
                    // Assigning a student enables the button only if a class and a student are
                    // both already picked; otherwise checkContent disables it.
                    case R.id.rb_d: {
                        mGroup.setVisibility(View.VISIBLE);
                        checkContent();
                        break;
                    }
                }
            }
        });
    }

    //班级列表
    private void getList_Class (){
        // On success, replaces both class lists with the server content; a null body or empty
        // content leaves the old lists untouched and shows nothing.
        OkGo.<ResponseBean<ResponseListBean<ClassManageEnity>>>get(ApiConsts.getInstance().classList())
                .execute(new DialogCallback<ResponseBean<ResponseListBean<ClassManageEnity>>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<ClassManageEnity>> responseBean) {
                        ResponseListBean<ClassManageEnity> body = responseBean.getData();
                        if(body==null)
                            return;

                        List<ClassManageEnity> dataList = body.getContent();
                        if (dataList == null || dataList.size()<=0) {
                            return;
                        }

                        // Builds fresh lists rather than appending, so a repeat fetch does not
                        // duplicate entries.
                        mDataList_Class = new ArrayList<>();
                        mDataList_Class.addAll(dataList);
                        mStringList_Class = new ArrayList<>();
                        for (ClassManageEnity item:mDataList_Class
                             ) {
                            mStringList_Class.add(item.getName());
                        }
                    }
                });
    }

    //学员列表
    private void getList_Student (){
        // Each tap re-requests students for the current mClassId; on success the picker dialog
        // opens straight away with the new names.
        OkGo.<ResponseBean<ResponseListBean<PraticeStudentEnity>>>get(ApiConsts.getInstance().studentList())
                .params("classId", mClassId)
                .execute(new DialogCallback<ResponseBean<ResponseListBean<PraticeStudentEnity>>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<PraticeStudentEnity>> responseBean) {
                        ResponseListBean<PraticeStudentEnity> body = responseBean.getData();
                        if(body==null)
                            return;

                        List<PraticeStudentEnity> dataList = body.getContent();
                        // An empty result shows the no-data toast and keeps the previous student
                        // lists.
                        if (dataList == null || dataList.size()==0) {
                            ToastUtil.showMessage(R.string.no_data);
                            return;
                        }

                        mDataList_Student = new ArrayList<>();
                        mDataList_Student.addAll(dataList);
                        mStringList_Student = new ArrayList<>();
                        for (PraticeStudentEnity item:mDataList_Student
                                ) {
                            mStringList_Student.add(item.getRealName());
                        }
                        // Type 1 makes the dialog title and its click handling deal with students.
                        showChooseDialog(1, mStringList_Student);
                    }
                });
    }

    /**
     * Shows a single-choice list; type 1 means students and any other value means classes, though
     * only 0 and 1 are handled when an item is clicked.
     */
    private void showChooseDialog(int type, List<String> choices){
        // With no choices, only the no-data toast is shown and no dialog opens.
        if(choices == null || choices.size()==0){
            ToastUtil.showMessage(R.string.no_data);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());  //先得到构造器
        // The array is sized to the list so that toArray fills it, and `which` in the click
        // handler is an index into both this array and the matching entity list.
        String[] item = new String[choices.size()];
        choices.toArray(item);
        switch (type) {
            case 1:
                builder.setTitle("选择学员");
                break;
            default:
                builder.setTitle("选择班级");
                break;
        }

        builder.setItems(item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0:
                    {
                        // Picking a class stores its id and clears the student label, because a
                        // student from the old class may not belong to the new one.
                        ClassManageEnity enity = mDataList_Class.get(which);
                        mTvClass.setText(enity.getName());
                        mClassId = enity.getId();
                        // With the label empty, the checkContent call below disables the button
                        // until a student is chosen again, even though mStudentId still holds the
                        // previous id. Example: picking class B after a student from class A
                        // leaves the button disabled.
                        mTvStudent.setText("");
                        break;
                    }
                    case 1:
                    {
                        PraticeStudentEnity enity = mDataList_Student.get(which);
                        mTvStudent.setText(enity.getRealName());
                        mStudentId = enity.getUserId();
                        break;
                    }
                }
                // Re-evaluates the bottom button after every pick, for either type.
                checkContent();
                dialog.dismiss();
            }
        });
        //创建
        AlertDialog chooseDialog = builder.create();
        //显示
        chooseDialog.show();
    }



    /**
     * Enables the bottom button only when the student id and label and the class id and label are
     * all non-empty, as judged by MTextUtils.isEmpty.
     */
    private void checkContent(){
        if(!MTextUtils.getInstance().isEmpty(mStudentId)
                && !MTextUtils.getInstance().isEmpty(mTvStudent.getText().toString())
                && !MTextUtils.getInstance().isEmpty(mClassId)
                && !MTextUtils.getInstance().isEmpty(mTvClass.getText().toString()) ){
            mTvBottom.setEnabled(true);
        }else{
            mTvBottom.setEnabled(false);
        }
    }

    /**
     * One handler serves all three views and switches on the clicked view's id.
     */
    @OnClick({R.id.tv_class, R.id.tv_student, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_class:
                // If the class list has not loaded, shows the no-data toast and fetches it again
                // instead of opening the picker.
                if(mDataList_Class==null || mDataList_Class.size()==0){
                    ToastUtil.showMessage(R.string.no_data);
                    getList_Class();
                }else{
                    showChooseDialog(0, mStringList_Class);
                }
                break;
            case R.id.tv_student:
                // Students can only be listed for a chosen class, so without a class id the user
                // is asked to pick one first.
                if(MTextUtils.getInstance().isEmpty(mClassId)){
                    ToastUtil.showMessage(R.string.select_class_hint);
                    return;
                }
                getList_Student();
                break;
            case R.id.tv_bottom: {
                // Checking personally opens FlyCheckActivity with mode 0 for before-flight and 1
                // for after-flight, and passes two empty strings in its last two arguments.
                if(mRb_SelfCheck.isChecked()){
                    FlyCheckActivity.toActivity( mRb_FlyCheckBefore.isChecked()?0:1,
                            getCurrentContext(), mPlaneTypeId, mPlaneNum, mCoach, "", "");
                } else{
                    // Otherwise the student shown in the label and the stored id are notified.
                    noticeStudent(mRb_FlyCheckBefore.isChecked(),
                            mTvStudent.getText().toString(), mStudentId);
                }
                break;
            }
        }
    }

    /**
     * 通知学员进行 飞行前检查
     */
    private void noticeStudent(boolean isBeofreCheck, String student, String studentId){
        // Only one of beforeCheckState or afterCheckState is put in the body, set to 1, depending
        // on which check was chosen.
        HashMap<String, Object> body = new HashMap<>();

        if(isBeofreCheck)
            body.put("beforeCheckState", 1);
        else
            body.put("afterCheckState", 1);
        body.put("userId", studentId);
        body.put("planeNum",mPlaneNum);
        body.put("planeType",mPlaneTypeId);
        body.put("student", student);
        // The coach in the body is the logged-in account's real name, not the coach extra this
        // screen was started with.
        body.put("coach", AccountUtil.getInstance().getUserEnity().getRealName());

        Log.i("zzz", "noticeStudentCheck->body：" + GsonUtils.toString(body));

        // The map is serialised to JSON with GsonUtils and sent as the request body.
        OkGo.<ResponseBean>post(ApiConsts.getInstance().noticeStudentFlyCheck())
                .upJson(GsonUtils.toString(body))
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean response) {
                        // On success, a dialog names the notified student.
                        SimpleTextDialog.newInstance("已通知 【"+student+"】 进行 【飞行前检查】，请耐心等待学员检查完毕！")
                                .show(getSupportFragmentManager(), "SimpleTextDialog");
                    }
                });
    }
}
