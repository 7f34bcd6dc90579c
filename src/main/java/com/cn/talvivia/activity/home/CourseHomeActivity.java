/*
 * Shows one course as a header image, a price, three tabbed pages (introduction, directory,
 * appraisal), a title-bar action that opens a paper list and a pay button. onCreate binds views,
 * reads the course id and name from the intent, builds the tabs and loading manager in
 * initViewPager, then calls getData to fetch the course detail. A successful response fills the
 * price and cover image and is re-posted as a sticky EventBus message of type 3, which stays
 * available to subscribers that register later. The price is kept in mPrice so the pay button can
 * pass it on.
 */
package com.cn.talvivia.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.activity.home_coach.PaperListActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.adapter.MyFragmentPagerAdapter;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.CourseDetailEnity;
import com.cn.talvivia.fragment.CourseFragment_Appraise;
import com.cn.talvivia.fragment.CourseFragment_Directory;
import com.cn.talvivia.fragment.CourseFragment_Introduct;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseHomeActivity extends BaseTitleBarActivity {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Read from the intent extras that toActivity sets, so each instance keeps its own course,
     * also when restored.
     */
    private String mId;
    private String mCourseName;
    private LoadingAndRetryManager mLoadingManager;

    /**
     * Parallel to list_fragments: the title at index i labels the fragment at index i, so both
     * lists must be filled in the same order.
     */
    private List<String> list_title = new ArrayList<>();
    private List<Fragment> list_fragments = new ArrayList<>();
    /**
     * Stays 0.0 until a detail response arrives, so a pay click before then passes 0.
     */
    private double mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_home);
        ButterKnife.bind(this);
        mId = getIntent().getStringExtra("id");
        mCourseName = getIntent().getStringExtra("courseName");
        // initViewPager must run before getData, because the request callbacks use
        // mLoadingManager, which is only created there.
        initViewPager();
        getData();
    }

    private void getData() {
        // With an empty id no request is sent, so the loading view shown by initViewPager stays
        // up.
        if (MTextUtils.getInstance().isEmpty(mId))
            return;
        // The id is appended directly to the course-detail base address to form the request URL.
        OkGo.<ResponseBean<CourseDetailEnity>>get(ApiConsts.getInstance().courseDetail() + mId)
                .execute(new JsonCallback<ResponseBean<CourseDetailEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<CourseDetailEnity> response) {
                        // The content is shown before the null check, so the loading view is
                        // cleared even when the response has no data.
                        mLoadingManager.showContent();
                        CourseDetailEnity data = response.getData();
                        if (data == null)
                            return;
                        mPrice = data.getPrice();
                        // The double is concatenated as is, so a price of 99 shows as "¥ 99.0".
                        tvPrice.setText("¥ " + mPrice);
                        EventMsg msg = new EventMsg(3);
                        msg.setData(data);
                        // Being sticky, the event stays stored on the default bus after posting,
                        // so a subscriber that registers after this response still gets the course
                        // detail.
                        EventBus.getDefault().postSticky(msg);
                        Picassoo.loadCourse(getCurrentContext(), data.getCover(), imgHead);
                    }

                    @Override
                    public void onError(Response<ResponseBean<CourseDetailEnity>> response) {
                        super.onError(response);
                        // The retry view's click handler, set in initViewPager, calls getData
                        // again.
                        mLoadingManager.showRetry();
                    }
                });
    }

    /**
     * 跳转页面
     */
    public static void toActivity(String id, String courseName, Context context) {
        // The extra keys "id" and "courseName" must match the ones onCreate reads.
        context.startActivity(new Intent(context, CourseHomeActivity.class).putExtra("id", id).putExtra("courseName", courseName));
    }


    private void initViewPager() {
        list_title.add(getString(R.string.introduct));
        list_title.add(getString(R.string.directory));
        list_title.add(getString(R.string.appraise));
        // The title falls back through getNotNullData when no course name was passed; the right
        // text opens the paper list for the same id and name.
        mTitleBar.setTitle(MTextUtils.getInstance().getNotNullData(mCourseName))
                .setRightText(R.string.test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaperListActivity.toActivity(getCurrentContext(), mId, mCourseName);
                    }
                });
        list_fragments.add(new CourseFragment_Introduct());
        // The directory and appraisal pages receive the course id through newInstance, while the
        // introduction page is created with no arguments.
        list_fragments.add(CourseFragment_Directory.newInstance(mCourseName, mId));
        list_fragments.add(CourseFragment_Appraise.newInstance(mId));
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list_title, list_fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager already links tabs to pages; this listener additionally moves the
        // pager to the selected tab's position.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The loading and retry states cover the view with id layout_top.
        mLoadingManager = new LoadingAndRetryManager(findViewById(R.id.layout_top), new OnLoadingAndRetryListener() {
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
        // The loading state stays until getData's callback calls showContent or showRetry.
        mLoadingManager.showLoading();
    }

    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        // Passes the course name and the price last loaded by getData.
        PayWayActivity.toActivity(mCourseName, mPrice, getCurrentContext());
    }
}
