/*
 * Runs a coach's home screen: a banner carousel, a list of the coach's classes and a drone status
 * icon, each filled by its own request through OkGo. onActivityCreated must build the banner and
 * list adapters before starting the fetches, because the fetch callbacks fill the shared lists
 * mBannerList and mClassList, which initAdapter creates. Pull-to-refresh and EventBus messages
 * re-run the same three fetches. Taps lead to a student picker, a class progress screen, a drone
 * record or a field monitor screen, and the last two first go through the drone-info request.
 */
package com.cn.talvivia.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.exam.FieldMonitorActivity;
import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.activity.home.CourseHomeActivity;
import com.cn.talvivia.activity.home.ProfessionalHomeActivity;
import com.cn.talvivia.activity.home_coach.AttendClassActivity;
import com.cn.talvivia.activity.home_coach.DroneInfoActivity2;
import com.cn.talvivia.activity.home_coach.FieldManageActivity;
import com.cn.talvivia.activity.home_coach.GradeActivity;
import com.cn.talvivia.activity.study.StudentProgressActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.BannerEnity;
import com.cn.talvivia.enity.ClassManageEnity;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.enity.FieldMonitorEnity;
import com.cn.talvivia.enity.MineClassEnity;
import com.cn.talvivia.enity.PraticeStudentEnity;
import com.cn.talvivia.enity.SimpleEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.DeviceUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.utils.ViewUtils;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-教练
 */
public class HomeFragment_Coach extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created when the views are bound in onCreateView and released in onDestroyView, after which
     * the bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.bottom)
    View mBottom;
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    @BindView(R.id.img_status)
    ImageView mImgReplacePart;

    /**
     * Backs mAdapter as the same list instance, so getClassList clears and refills it in place
     * rather than replacing it; row clicks index into it by adapter position.
     */
    private List<ClassManageEnity> mClassList;
    /**
     * Kept in step with the data handed to mBanner, so a clicked banner position maps to its
     * entry; it is created in initAdapter, so getBanner cannot run before that.
     */
    private List<BannerEnity> mBannerList;
    /**
     * Titles shown over the banner, one per banner entry in the same order; a fresh list is made
     * on each non-empty load.
     */
    private List<String> mBannerTips;
    private BaseQuickAdapter mAdapter;
    /**
     * Rebuilt on every showStudentChooseDialog call for the student list just fetched.
     */
    private BaseQuickAdapter mStudentNameAdapter;
    /**
     * Holds the dialog currently shown, so a name row's click handler can dismiss it before
     * navigating.
     */
    private Dialog mDialogStudentNames;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container; the lint warning for this is suppressed.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_home_coach, null);
        unbinder = ButterKnife.bind(this, view);

        Log.i("zzz", "HomeFragment_Coach   onCreateView()");
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    /**
     * Creates both shared lists and the class adapter. Each row shows the class name and enrolled
     * count. Tapping the tv_class view inside a row opens the student picker through
     * getStudentList, while tapping elsewhere on the row goes to the class's course progress.
     */
    private void initAdapter() {
        mClassList = new ArrayList<>();
        mBannerList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<ClassManageEnity, BaseViewHolder>(R.layout.item_home_class, mClassList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final ClassManageEnity enity) {
                // Skips binding for a null entry, leaving the recycled row's previous content.
                if (enity == null) {
                    return;
                }
                helper.setText(R.id.tv_name, MTextUtils.getNotNullData(enity.getName()));
                // The count is passed as text into the num_people format, so an enrolledNum of 12
                // is inserted as "12".
                helper.setText(R.id.tv_num, getString(R.string.num_people, String.valueOf(enity.getEnrolledNum())));
                helper.getView(R.id.tv_class).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getStudentList(enity);
                    }
                });
            }
        };
        mRecyView.setAdapter(mAdapter);
        MLinearLayoutManager layoutManager = new MLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyView.setLayoutManager(layoutManager);

        //item点击监听器
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //班级进度
                getCourseOfClass(mClassList.get(position));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(this);
        mSwipLayout.setRefreshing(true);
        initBanner();
        initAdapter();
        getBanner();
        getClassList();
        getDroneInfo(-1);
    }

    /**
     * Builds an AlertDialog with a custom title and a RecyclerView of student names. Picking a
     * name opens AttendClassActivity with the class id, tenant id, class name and the chosen
     * student, with null texts replaced through getNotNullData. A null or empty list shows a
     * no_data toast and no dialog.
     */
    private void showStudentChooseDialog(List<PraticeStudentEnity> list, final ClassManageEnity classManageEnity) {
        if (list == null || list.size() == 0) {
            ToastUtil.showMessage(R.string.no_data);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // 自定义Title内容
        TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.title_student_name_dialog, null);
        builder.setCustomTitle(title);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.recy_student_name, null);
        mStudentNameAdapter = new BaseQuickAdapter<PraticeStudentEnity, BaseViewHolder>(R.layout.item_student_name, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final PraticeStudentEnity enity) {
                if (enity == null) {
                    return;
                }
                helper.setText(R.id.tv_name, MTextUtils.getNotNullData(enity.getRealName()));
                helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first so the picker is not left over the screen when the user
                        // comes back from the attend screen.
                        mDialogStudentNames.dismiss();
                        AttendClassActivity.toActivity(getContext(), MTextUtils.getNotNullData(classManageEnity.getId()),
                                MTextUtils.getNotNullData(classManageEnity.getTenantId()), MTextUtils.getNotNullData(classManageEnity.getName()), enity);
                    }
                });
            }
        };
        recyclerView.setAdapter(mStudentNameAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        builder.setView(recyclerView);
        mDialogStudentNames = builder.create();
        mDialogStudentNames.show();
    }

    /**
     * Classes without an id are ignored. Students are requested by classId. A null data body
     * returns silently, an empty content list shows the no_data_student toast, and otherwise the
     * picker opens. Errors go only to the base callback.
     */
    private void getStudentList(final ClassManageEnity classManageEnity) {
        if (MTextUtils.isEmpty(classManageEnity.getId())) return;
        final List<PraticeStudentEnity> studentList = new ArrayList<>();
        OkGo.<ResponseBean<ResponseListBean<PraticeStudentEnity>>>get(ApiConsts.getInstance().studentList())
                .params("classId", classManageEnity.getId())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<PraticeStudentEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<PraticeStudentEnity>> bean) {

                        ResponseListBean<PraticeStudentEnity> body = bean.getData();
                        if (body == null) return;
                        List<PraticeStudentEnity> content = body.getContent();
                        if (content == null || content.size() == 0) {
                            ToastUtil.showMessage(R.string.no_data_student);
                            return;
                        }
                        showStudentChooseDialog(content, classManageEnity);
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<PraticeStudentEnity>>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Each banner slide loads its cover image, with default_banner as the placeholder. The
     * delegate turns a click into navigation based on the entry's type.
     */
    private void initBanner() {
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerEnity>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerEnity model, int position) {
                Picassoo.load(getContext(), model.getCover(), itemView, R.mipmap.default_banner);
            }

        });
        mBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {

                // Guards against clicks before any banner data has loaded.
                if (mBannerList == null || mBannerList.size() == 0) return;

                // The click position is used on mBannerList because getBanner fills it from the
                // same content that it gives to the banner view.
                BannerEnity enity = mBannerList.get(position);
                if (enity == null) return;
                if (MTextUtils.isEmpty(enity.getLinkId())) return;
                // Type 0 opens the professional home page and any other type opens the course home
                // page, both keyed by linkId. Entries with an empty linkId were already dropped
                // above.
                if (enity.getType() == 0) {
                    ProfessionalHomeActivity.toActivity(enity.getLinkId(), enity.getTitle(), getContext());
                } else {
                    CourseHomeActivity.toActivity(enity.getLinkId(), enity.getTitle(), getContext());
                }
            }
        });
    }

    /**
     * Both outcomes hide loading and stop the refresh spinner, with null checks because a response
     * can arrive after onDestroyView has unbound the views. A null data body returns before the
     * list is touched, so the rows shown earlier stay.
     */
    private void getClassList() {

        OkGo.<ResponseBean<ResponseListBean<ClassManageEnity>>>get(ApiConsts.getInstance().classList())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<ClassManageEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<ClassManageEnity>> bean) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        ResponseListBean<ClassManageEnity> body = bean.getData();
                        if (body == null) return;
                        List<ClassManageEnity> content = body.getContent();
                        // Cleared before the branch so an empty response also removes old rows.
                        mClassList.clear();
                        // With no classes, the header and bottom views get white backgrounds, the
                        // adapter shows an empty-state view and the left padding is removed. With
                        // classes, the backgrounds are cleared and a 16dp left padding is applied.
                        if (content == null || content.size() == 0) {
                            if (mTv != null) {
                                mTv.setBackground(ContextCompat.getDrawable(getContext(), R.color.white));
                            }
                            if (mBottom != null) {
                                mBottom.setBackground(ContextCompat.getDrawable(getContext(), R.color.white));
                            }
                            mAdapter.setEmptyView(ViewUtils.emptyDataView(R.string.no_data_class, R.mipmap.empty_img_2));
                            if (mRecyView != null)
                                mRecyView.setPadding(0, 0, 0, 0);
                        } else {
                            if (mTv != null) {
                                mTv.setBackground(null);
                            }
                            if (mBottom != null) {
                                mBottom.setBackground(null);
                            }
                            mClassList.addAll(content);
                            if (mRecyView != null)
                                mRecyView.setPadding(DeviceUtil.dp2px(16), 0, 0, 0);
                        }


                        // One notify covers both branches, after mClassList holds its final
                        // content.
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<ClassManageEnity>>> response) {
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }

    //获取班级的课程列表，进入学习进度页
    private void getCourseOfClass(final ClassManageEnity classEntity) {
        // Requests the class's courses. An empty result shows the no_data_student toast and stays
        // on this screen. Otherwise it packs the class and its courses into a MineClassEnity for
        // StudentProgressActivity.
        OkGo.<ResponseBean<List<SimpleEnity>>>get(ApiConsts.getInstance().courseList())
                .params("classId", classEntity.getId())
                .execute(new JsonCallback<ResponseBean<List<SimpleEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<List<SimpleEnity>> bean) {
                        List<SimpleEnity> content = bean.getData();
                        if (content == null || content.size() == 0) {
                            ToastUtil.showMessage(R.string.no_data_student);
                            return;
                        }
                        MineClassEnity classInfo = new MineClassEnity();
                        // The class info carries the id, name and enrolled count taken from the
                        // clicked row.
                        classInfo.setClassInfo(new MineClassEnity.ClassInfoBean(classEntity.getId(), classEntity.getName(), classEntity.getEnrolledNum()));
                        List<MineClassEnity.CourseListBean> courseList = new ArrayList<>();
                        // Each course keeps only its id and name, in the order the server returned
                        // them.
                        for (SimpleEnity enity : content) {
                            courseList.add(new MineClassEnity.CourseListBean(enity.getId(), enity.getName()));
                        }
                        classInfo.setCourseList(courseList);

                        StudentProgressActivity.toActivity(getContext(), classInfo);
                    }

                    @Override
                    public void onError(Response<ResponseBean<List<SimpleEnity>>> response) {
                        super.onError(response);
                    }
                });
    }

    private void getBanner() {
        // Emptied before the request; on success it is refilled only when the content is
        // non-empty.
        mBannerList.clear();
        OkGo.<ResponseBean<ResponseListBean<BannerEnity>>>get(ApiConsts.getInstance().banner())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<BannerEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<BannerEnity>> bean) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        ResponseListBean<BannerEnity> body = bean.getData();
                        if (body == null) return;
                        List<BannerEnity> content = body.getContent();
                        // Null or empty content leaves the banner view as it was.
                        if (content != null && content.size() > 0) {
                            mBannerTips = new ArrayList<>();
                            mBannerList.addAll(content);
                            // Titles are gathered in banner order, for example three entries give
                            // three tips, with null titles passed through getNotNullData.
                            for (int j = 0; j < content.size(); j++) {
                                mBannerTips.add(MTextUtils.getNotNullData(content.get(j).getTitle()));
                            }
                            if (mBanner != null) {
                                mBanner.setData(content, mBannerTips);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<BannerEnity>>> response) {
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }


    /*********************** 事件处理 ******************/

    /***** -----EventBus 刷新首页数据----- *******/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        if (msg.getType() == 6) {
            if (!AccountUtil.isCoach()) return;
            showLoading();
            getBanner();
            getClassList();
            getDroneInfo(-1);
        } else if (msg.getType() == 14) {
            if (!AccountUtil.isCoach()) return;
            getBanner();
            getClassList();
            getDroneInfo(-1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    @OnClick({R.id.layout_uav, R.id.layout_field_monitor, R.id.layout_field_manage, R.id.layout_grade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_uav://无人机
                getDroneInfo(0);
                break;
            case R.id.layout_field_monitor:// 场地监控
                getDroneInfo(1);
                break;
            case R.id.layout_field_manage:// 场地管理
                startActivity(new Intent(getContext(), FieldManageActivity.class));
                break;
            case R.id.layout_grade:
                startActivity(new Intent(getContext(), GradeActivity.class));
                break;
        }
    }

    /**
     * 1 : 场地监控  0：无人机档案
     */
    private void getDroneInfo(final int type) {
        if (type == 0 || type == 1)
            showLoading();
        OkGo.<ResponseBean<DroneInfoEntity>>get(ApiConsts.getInstance().droneInfo())
                .execute(new JsonCallback<ResponseBean<DroneInfoEntity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<DroneInfoEntity> bean) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        // Reads the data field directly instead of through getData as the other
                        // callbacks do.
                        DroneInfoEntity droneInfoEntity = bean.data;
                        if (droneInfoEntity == null) {
                            if (type == 0 || type == 1) {
                                ToastUtil.showMessage(R.string.bind_drone_hint);
                                DroneInfoActivity2.toActivity(getContext(), null);
                            }
                        } else {

                            // The icon is updated for every type, including the silent -1 refresh.
                            if (mImgReplacePart != null)
                                mImgReplacePart.setVisibility(droneInfoEntity.isReplacePart() ? View.VISIBLE : View.GONE);
                            if (type == 0) {//无人机档案
                                DroneInfoActivity2.toActivity(getContext(), droneInfoEntity);
                            } else if (type == 1) {//场地监控
                                // A serial number is required because getFieldInfo carries it into
                                // the monitor screen's FieldMonitorEnity.
                                if (droneInfoEntity != null && !MTextUtils.isEmpty(droneInfoEntity.getSerialNumber())) {
                                    getFieldInfo(droneInfoEntity.getSerialNumber());
                                } else {
                                    ToastUtil.showMessage(R.string.bind_drone_hint);
                                    DroneInfoActivity2.toActivity(getContext(), null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<DroneInfoEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Uses DialogCallback, built with the current context, instead of JsonCallback. A null field
     * shows field_null and opens field management. Otherwise the boundary points go through
     * ExamUtils.isValidField with true, and the monitor opens with the points, field name and
     * serial number only when that check passes.
     */
    private void getFieldInfo(final String serialNumber) {
        OkGo.<ResponseBean<FieldInfoEnity>>get(ApiConsts.getInstance().filedInfo())
                .execute(new DialogCallback<ResponseBean<FieldInfoEnity>>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<FieldInfoEnity> bean) {
                        FieldInfoEnity enity = bean.getData();
                        if (enity == null) {
                            ToastUtil.showMessage(R.string.field_null);
                            startActivity(new Intent(getContext(), FieldManageActivity.class));
                        } else {
                            List<LatLng> points = enity.getPoints();
                            if (ExamUtils.isValidField(points, getContext(), true)) {
                                FieldMonitorActivity.toActivity(getContext(),
                                        new FieldMonitorEnity(points, enity.getName(), serialNumber));
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getBanner();
        getClassList();
        getDroneInfo(-1);
    }
}
