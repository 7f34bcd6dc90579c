/*
 * Builds the home screen: a banner carousel, a vertical list of featured professionals, a
 * two-column grid of featured courses and the current branch school name, each filled by its own
 * OkGo GET request. onCreateView binds views, creates the shared lists and their adapters, and
 * registers with EventBus. onActivityCreated attaches layout managers and adapters, sets up the
 * banner, and fires the four requests. The same requests run again on pull-to-refresh and on an
 * EventBus message of type 6, while a sticky type-14 message reloads three of them and takes the
 * school name from its payload. Each success callback refills the lists the adapters were built
 * on, in place, then notifies the adapter.
 */
package com.cn.talvivia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.cn.talvivia.activity.home.CourseHomeActivity;
import com.cn.talvivia.activity.home.ProfessionalHomeActivity;
import com.cn.talvivia.activity.home.SearchMoreActivity;
import com.cn.talvivia.activity.home.SearchMoreActivity_Professional;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.BannerEnity;
import com.cn.talvivia.enity.BranchSchoolEntity;
import com.cn.talvivia.enity.CourseEnity;
import com.cn.talvivia.enity.ProfessionalEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.utils.ViewUtils;
import com.cn.talvivia.widgets.ChooseSchoolDialog;
import com.cn.talvivia.widgets.MGridLayoutManager;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.cn.talvivia.widgets.RoundCornerImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：首页
 */

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Injected by ButterKnife.bind in onCreateView and set back to null by unbinder in
     * onDestroyView, which is why network callbacks null-check views: a response can arrive after
     * the view is destroyed.
     */
    @BindView(R.id.banner)
    BGABanner mBanner;
    /**
     * Shows the professional list in a single column, up to the four items requested by
     * getProfessionalList.
     */
    @BindView(R.id.recyView)
    RecyclerView mRecyView_Professional;
    /**
     * Shows courses in a two-column grid, which is why getCourseList pads an odd count to an even
     * one.
     */
    @BindView(R.id.recyView_1)
    RecyclerView mRecyView_Course;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    @BindView(R.id.tv_school)
    TextView mTvSchool;
    /**
     * Shown and hidden together with mTvSchool, and clicking either one opens the school chooser.
     */
    @BindView(R.id.img_status)
    ImageView mImgSchool;

    /**
     * Taken from getContext() in initAdapter and used later by the adapters, the banner and the
     * intents.
     */
    private Context mContext;

    private BaseQuickAdapter mAdapter_Professional;

    private BaseQuickAdapter mAdapter_Course;

    /**
     * Holds the banners last passed to the banner view, in the same order, so the click delegate
     * can look an item up by position.
     */
    private List<BannerEnity> mBannerList;

    /**
     * A new list is built for each successful school response and handed to the chooser dialog.
     */
    private List<BranchSchoolEntity> mDataList_School;

    private List<ProfessionalEnity> mDataList_Professional;

    /**
     * May end with a null padding entry, so every reader of this list must allow for a null item.
     */
    private List<CourseEnity> mDataList_Course;

    /**
     * One caption per banner, in the same order as the banners, with null titles replaced by
     * getNotNullData.
     */
    private List<String> mBannerTips;
    /**
     * The last chooser shown, dismissed before a new one is created so repeated taps do not stack
     * dialogs.
     */
    private ChooseSchoolDialog mDialog;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("zzz", "HomeFragment   onCreateView()");
        // With a null parent the root's layout_ attributes are not resolved against the container.
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        // Must run before the EventBus registration and before any request, because every callback
        // and handler writes into the lists it creates.
        initAdapter();
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment. It comes after initAdapter, because a pending sticky school
        // switch is delivered during register and fills the lists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    //响应通知，加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg eventMsg) {
        // Type 6 reloads all four sections, the school name included; the loading state shown here
        // is cleared by whichever request calls back first.
        if (eventMsg.getType() == 6) {//刷新首页数据
            showLoading();
            getProfessionalList();
            getCourseList();
            getBanner();
            getSchoolList(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts the carousel's automatic paging while the fragment is not visible.
        mBanner.stopAutoPlay();
        Log.i("zzz", "mBanner.stopAutoPlay()");
    }

    private void getBanner() {
        // The list is replaced only when banners arrive, so it matches what the banner shows.
        OkGo.<ResponseBean<ResponseListBean<BannerEnity>>>get(ApiConsts.getInstance().banner())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<BannerEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<BannerEnity>> responseBean) {
                        // The spinner and loading state are cleared before any data check, so a
                        // null or empty response still ends them.
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        ResponseListBean<BannerEnity> bean = responseBean.getData();
                        if (bean == null) {
                            return;
                        }
                        List<BannerEnity> banners = bean.getContent();
                        if (banners == null || banners.size() <= 0) {
                            return;
                        }
                        // Cleared and refilled rather than reassigned, so the click delegate keeps
                        // reading the same list object. For example, three banners give a list and
                        // captions of size three, and a tap at position 2 opens the third banner.
                        mBannerList.clear();
                        mBannerList.addAll(banners);
                        mBannerTips = new ArrayList<>();
                        for (int i = 0; i < banners.size(); i++) {
                            mBannerTips.add(MTextUtils.getInstance().getNotNullData(banners.get(i).getTitle()));
                        }
                        // The view can already be unbound when the response arrives.
                        if (mBanner != null) {
                            mBanner.setData(banners, mBannerTips);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<BannerEnity>>> response) {
                        // The base callback's own error handling runs first, then the same cleanup
                        // as on success.
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void initBanner() {
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerEnity>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerEnity model, int position) {
                // Uses the default_banner image as the placeholder while the cover loads.
                Picassoo.load(mContext, model.getCover(), itemView, R.mipmap.default_banner);
            }
        });
        mBanner.setDelegate(new BGABanner.Delegate<ImageView, BannerEnity>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable BannerEnity model, int position) {//0_专业主页  1-课程主页
                // Reads from mBannerList by position instead of using the model argument, relying
                // on that list matching the data last given to setData.
                BannerEnity bannerEnity = mBannerList.get(position);
                if (bannerEnity == null) {
                    return;
                }
                // Nothing opens when linkId is empty; type 0 opens the professional home and any
                // other type opens the course home.
                if (!MTextUtils.getInstance().isEmpty(bannerEnity.getLinkId())) {
                    if (bannerEnity.getType() == 0) {
                        ProfessionalHomeActivity.toActivity(bannerEnity.getLinkId(), bannerEnity.getTitle(), mContext);
                    } else {
                        CourseHomeActivity.toActivity(bannerEnity.getLinkId(), bannerEnity.getTitle(), mContext);
                    }
                }
            }
        });
    }

    private void getCourseList() {
        // Asks for six courses with top set to 1.
        OkGo.<ResponseBean<ResponseListBean<CourseEnity>>>get(ApiConsts.getInstance().coursesList())
                .params("top", "1")
                .params("size", 6)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<CourseEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<CourseEnity>> responseBean) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        ResponseListBean<CourseEnity> bean = responseBean.getData();
                        if (bean == null) {
                            return;
                        }
                        List<CourseEnity> courseEnities = bean.getContent();
                        // Cleared before the emptiness check, so an empty response removes old
                        // cards and shows the empty view instead.
                        mDataList_Course.clear();
                        if (courseEnities == null || courseEnities.size() == 0) {
                            mAdapter_Course.setEmptyView(ViewUtils.getInstance().emptyDataView(R.string.no_data, R.mipmap.empty_img_2));
                        } else {
                            mDataList_Course.addAll(courseEnities);
                            // An odd count gets a null at the end so the two-column grid fills
                            // evenly: five courses become six items in three rows, and the null
                            // cell is skipped by both convert and the click handler.
                            if(courseEnities.size()%2!=0){//奇数
                                mDataList_Course.add(null);
                            }
                        }
                        mAdapter_Course.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<CourseEnity>>> response) {
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void getProfessionalList() {
        // Asks for page 0 with four items and top set to 1.
        OkGo.<ResponseBean<ResponseListBean<ProfessionalEnity>>>get(ApiConsts.getInstance().professionalList())
                .params("top", "1")
                .params("page", 0)
                .params("size", 4)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<ProfessionalEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<ProfessionalEnity>> responseBean) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        ResponseListBean<ProfessionalEnity> bean = responseBean.getData();
                        if (bean == null) {
                            return;
                        }
                        List<ProfessionalEnity> professionalEnities = bean.getContent();
                        // An empty or missing content list leaves the list empty with no empty
                        // view, unlike the course section.
                        mDataList_Professional.clear();
                        if (professionalEnities != null && professionalEnities.size() != 0) {
                            mDataList_Professional.addAll(professionalEnities);
                        }
                        mAdapter_Professional.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<ProfessionalEnity>>> response) {
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(this);
        // The spinner stays on until the first request calls back and turns it off.
        mSwipLayout.setRefreshing(true);
        mRecyView_Professional.setLayoutManager(new MLinearLayoutManager(mContext));
        // Two columns, laid out vertically.
        MGridLayoutManager layoutManager = new MGridLayoutManager(mContext, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyView_Course.setLayoutManager(layoutManager);

        // The adapters already exist because initAdapter ran in onCreateView.
        mRecyView_Professional.setAdapter(mAdapter_Professional);
        mRecyView_Course.setAdapter(mAdapter_Course);

        // The banner adapter and delegate are set before getBanner, so they are in place when data
        // arrives.
        initBanner();

        getProfessionalList();
        getCourseList();
        getBanner();

        // Passing false only refreshes the school name and visibility, without opening the
        // chooser.
        getSchoolList(false);
    }

    private void initAdapter() {
        mContext = getContext();
        mBannerList = new ArrayList<>();
        mDataList_Professional = new ArrayList<>();
        mDataList_Course = new ArrayList<>();

        //专业
        mAdapter_Professional = new BaseQuickAdapter<ProfessionalEnity, BaseViewHolder>(R.layout.item_home_professional
                , mDataList_Professional) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ProfessionalEnity enity) {
                // Skips binding when the item is null.
                if (enity == null) {
                    return;
                }
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(enity.getName()));
                // Puts the participant count into the add_num string resource.
                helper.setText(R.id.tv_num, getString(R.string.add_num, String.valueOf(enity.getParticipantNumber())));
                Picassoo.loadProfessional(mContext, enity.getCover(), (RoundCornerImageView) helper.getView(R.id.img));
                // The detail link opens the same professional home as a tap on the whole item.
                helper.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfessionalHomeActivity.toActivity(enity.getId(), enity.getName(), mContext);
                    }
                });
            }
        };
        mAdapter_Professional.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the item up in the same list the adapter shows, so the position indexes it
                // directly.
                ProfessionalEnity enity = mDataList_Professional.get(position);
                if (enity == null) {
                    return;
                }
                ProfessionalHomeActivity.toActivity(enity.getId(), enity.getName(), mContext);
            }
        });

        //课程
        mAdapter_Course = new BaseQuickAdapter<CourseEnity, BaseViewHolder>(R.layout.item_home_course
                , mDataList_Course) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CourseEnity enity) {
                if (enity == null) {//奇数条时末尾补了一条空数据
                    return;
                }
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(enity.getName()));
                Picassoo.loadCourse(mContext, enity.getCover(), (RoundCornerImageView) helper.getView(R.id.img));
            }
        };
        mAdapter_Course.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The padding cell added for an odd course count has no target and is ignored.
                CourseEnity enity = mDataList_Course.get(position);
                if (enity == null) {
                    return;
                }

                CourseHomeActivity.toActivity(enity.getId(), enity.getName(), mContext);
            }
        });
    }

    @OnClick({R.id.tv_right, R.id.tv_more, R.id.img_status, R.id.tv_school})
    public void onViewClicked(View view) {
        Intent intent = null;
        // tv_more opens the professional search list, tv_right the general search, and both school
        // views fetch the school list with the chooser.
        switch (view.getId()) {
            case R.id.tv_more://机构专业
                intent = new Intent(mContext, SearchMoreActivity_Professional.class);
                startActivity(intent);
                break;
            case R.id.tv_right:
                intent = new Intent(mContext, SearchMoreActivity.class);
                startActivity(intent);
                break;
            case R.id.img_status://选择分校
            case R.id.tv_school:
                // Fetches a fresh list on every tap instead of reusing mDataList_School.
                getSchoolList(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so a recreated view can
        // register again without a duplicate subscriber.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        getProfessionalList();
        getCourseList();
        getBanner();
        getSchoolList(false);
    }

    //切换校区
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateSchool(EventMsg eventMsg) {
        if (eventMsg.getType() == 14) {//刷新首页数据
            showLoading();
            getProfessionalList();
            getCourseList();
            getBanner();
            // Requires non-null data on the message, because toString is called on it directly.
            String schoolName = eventMsg.getData().toString();
            mTvSchool.setText(MTextUtils.getInstance().getNotNullData(schoolName));
            // Clears every sticky event, not only this one, so the school switch is not delivered
            // again on the next registration.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }


    //分校列表
    private void getSchoolList(final boolean isShowChooseDialog) {
        // The loading state is shown only when the user asked for the chooser; background reloads
        // use other indicators.
        if (isShowChooseDialog) {
            showLoading();
        }
        OkGo.<ResponseBean<ResponseListBean<BranchSchoolEntity>>>get(ApiConsts.getInstance().schoolList())
                .execute(new JsonCallback<ResponseBean<ResponseListBean<BranchSchoolEntity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<BranchSchoolEntity>> responseBean) {
                        hideLoading();
                        ResponseListBean<BranchSchoolEntity> data = responseBean.getData();
                        // With no data, the school views keep their current visibility and text.
                        if (data == null) {
                            return;
                        }
                        List<BranchSchoolEntity> list = data.getContent();
                        // With no schools, both school views are hidden, which also removes the
                        // way to open the chooser.
                        if (list == null || list.size() == 0) {
                            if (mTvSchool != null) {
                                mTvSchool.setVisibility(View.GONE);
                            }
                            if (null != mImgSchool) {
                                mImgSchool.setVisibility(View.GONE);
                            }
                        } else {
                            if (mTvSchool != null) {
                                mTvSchool.setVisibility(View.VISIBLE);
                            }
                            if (null != mImgSchool) {
                                mImgSchool.setVisibility(View.VISIBLE);
                            }
                            mDataList_School = new ArrayList<>();
                            mDataList_School.addAll(list);
                            if (isShowChooseDialog) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                mDialog = ChooseSchoolDialog.newInstance(mDataList_School);
                                mDialog.show(getChildFragmentManager(), "ChooseSchoolDialog");
                            } else {
                                // Shows the name of the first school flagged as the current
                                // tenant; if none is flagged, the label keeps its previous text.
                                for (int i = 0; i < mDataList_School.size(); i++) {
                                    BranchSchoolEntity schoolEntity = mDataList_School.get(i);
                                    if (schoolEntity.isCurrentTenant()) {
                                        if (mTvSchool != null) {
                                            mTvSchool.setText(MTextUtils.getInstance().getNotNullData(schoolEntity.getName()));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<BranchSchoolEntity>>> response) {
                        // Only the loading state is cleared; the school views keep their previous
                        // state.
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

}
