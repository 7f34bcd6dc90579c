/*
 * Shows the detail screen for one major. toActivity stores the id and name in static fields and
 * starts the screen. onCreate builds the course list and loading state, then getData fetches the
 * detail for that id. A successful response fills the header views, replaces the horizontal course
 * list and stores the price, while a failed request shows a retry view whose tap calls getData
 * again. Tapping a course opens its course screen, and the sign-up button passes the shown name
 * and stored price to the payment screen.
 */
package com.cn.talvivia.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.cn.talvivia.enity.ProfessionalDetailEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业详情界面
 * 包含专业详情课程
 */

public class ProfessionalHomeActivity extends BaseTitleBarActivity {

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;    /*专业名称*/
    @BindView(R.id.tv_num)
    TextView tvNum;    /*学习人数*/
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;  /*专业介绍*/
    @BindView(R.id.tv_price)
    TextView tvPrice;   /*专业报名费*/
    @BindView(R.id.tv)
    TextView tvTag;
    @BindView(R.id.tv_pay)
    TextView tvPay;     /*我要报名*/
    @BindView(R.id.recyView)
    RecyclerView mRecyView;

    private BaseQuickAdapter mAdapter; //适配器
    private List<ProfessionalDetailEnity.CourseListBean> mDataList;
    private LoadingAndRetryManager mLoadingManager; //缺省页管理类

    /**
     * These static fields keep the values from the latest toActivity call, shared by all
     * instances. They are not carried in the Intent.
     */
    private static String mId;     //专业课程ID
    private static String mName;
    /**
     * Stays 0.0 until a successful response, so tapping sign-up before that passes a price of 0.
     */
    private double mPrice = 0.0; //专业报名价格
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_home);
        ButterKnife.bind(this);
        //初始化适配器
        initAdapter();
        //请求网络,获取数据
        getData();
    }

    //初始化适配器
    private void initAdapter() {
        //设置标题栏标题
        mTitleBar.setTitle(MTextUtils.getInstance().getNotNullData(mName));
        //初始化Context
        mContext = getCurrentContext();
        //初始化-缺省页
        mLoadingManager = new LoadingAndRetryManager(mRecyView, new OnLoadingAndRetryListener() {
            // Each tap on the retry view calls getData again. The screen then moves to the content
            // view on success, or stays on the retry view after another error.
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }
        });
        //显示加载中
        mLoadingManager.showLoading();
        //初始化数据
        mDataList = new ArrayList<>();
        //初始化适配器
        mAdapter = new BaseQuickAdapter<ProfessionalDetailEnity.CourseListBean, BaseViewHolder>(R.layout.item_professional, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ProfessionalDetailEnity.CourseListBean enity) {
                // Each course item shows only its name.
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(enity.getName()));
            }
        };
        //设置适配器
        mRecyView.setAdapter(mAdapter);
        //设置LayoutManager
        MLinearLayoutManager linearLayoutManager = new MLinearLayoutManager(mContext);
        // Horizontal orientation lays the courses out as one row that scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyView.setLayoutManager(linearLayoutManager);
        //设置列表Item点击监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDataList directly. This works because the adapter was built
                // over this same list object, and the success handler changes that list in place
                // rather than replacing it.
                ProfessionalDetailEnity.CourseListBean courseListBean = mDataList.get(position);
                //跳转到对应的专业课程
                CourseHomeActivity.toActivity(courseListBean.getId(), courseListBean.getName(), mContext);
            }
        });
    }


    //跳转到此界面
    //id: 专业课id
    public static void toActivity(String id, String name, Context context) {
        mId = id;
        mName = name;
        Intent intent = new Intent(context, ProfessionalHomeActivity.class);
        context.startActivity(intent);
    }

    //获取数据
    private void getData() {
        // mId is appended to the detail URL as it is. If it is null, string concatenation adds the
        // text "null".
        String url = ApiConsts.getInstance().professionalDetail() + mId;
        OkGo.<ResponseBean<ProfessionalDetailEnity>>get(url)
                .execute(new JsonCallback<ResponseBean<ProfessionalDetailEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ProfessionalDetailEnity> responseBean) {
                        ProfessionalDetailEnity mProfessionalDetailEnity = responseBean.getData();
                        // A null payload returns before showContent, so the loading view stays up.
                        if (mProfessionalDetailEnity == null) return;
                        //显示内容
                        mLoadingManager.showContent();
                        List<ProfessionalDetailEnity.CourseListBean> courseList = mProfessionalDetailEnity.getCourseList();
                        // An empty or missing course list skips the clear, so a refresh leaves the
                        // previous items in place.
                        if (courseList != null && courseList.size() > 0) {
                            //清空数据
                            mDataList.clear();
                            mDataList.addAll(courseList);
                            //更新数据
                            mAdapter.notifyDataSetChanged();
                        }
                        tvName.setText(MTextUtils.getInstance().getNotNullData(mProfessionalDetailEnity.getName()));
                        //设置标题栏标题
                        mTitleBar.setTitle(MTextUtils.getInstance().getNotNullData(mProfessionalDetailEnity.getName()));
                        // The add_num format string is filled with the participant count as text;
                        // for example, 120 is passed as "120".
                        tvNum.setText(getString(R.string.add_num, String.valueOf(mProfessionalDetailEnity.getParticipantNumber())));
                        tvTag.setText(R.string.professional_introduce);
                        tvIntroduce.setText(MTextUtils.getInstance().getNotNullData(mProfessionalDetailEnity.getIntroduction()));
                        // Stored for the sign-up tap; for example, 199 displays as "¥ 199.0".
                        mPrice = mProfessionalDetailEnity.getPrice();
                        tvPrice.setText("¥ " + mPrice);
                        Picassoo.loadProfessional(getCurrentContext(), mProfessionalDetailEnity.getCover(), imgHead);
                    }

                    @Override
                    public void onError(Response<ResponseBean<ProfessionalDetailEnity>> response) {
                        // The base callback's error handling runs first, and then the retry view
                        // is shown.
                        super.onError(response);
                        //显示重试布局
                        mLoadingManager.showRetry();
                    }
                });
    }




    //我要报名--支付
    //跳转到支付界面
    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        // Passes the name as tv_name currently shows it, together with the price stored by the
        // last successful response.
        PayWayActivity.toActivity(tvName.getText().toString(), mPrice, getCurrentContext());
    }

}
