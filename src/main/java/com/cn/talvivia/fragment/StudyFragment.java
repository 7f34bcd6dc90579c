/*
 * Drives a study dashboard: today's study time, the total and consecutive study days, a two-column
 * grid of studied courses, and a badge shown when a check is pending for the user. Three
 * independent OkGo requests fill these parts. Each hides the loading dialog and stops the swipe
 * spinner when it finishes, so the first reply to arrive ends the spinner. They run together on
 * first creation, on pull-to-refresh and on some EventBus messages, and their callbacks test the
 * ButterKnife-bound fields because unbind nulls them.
 */
package com.cn.talvivia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseHomeActivity;
import com.cn.talvivia.activity.home_coach.FlyCheckActivity;
import com.cn.talvivia.activity.home_coach.PaperListActivity;
import com.cn.talvivia.activity.study.MyClassActivity;
import com.cn.talvivia.activity.study.MyCollectActivity;
import com.cn.talvivia.activity.study.WrongRecordActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.CourseEnity;
import com.cn.talvivia.enity.StudyTimeRecordEnity;
import com.cn.talvivia.enity.UserCheckStateEntity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.utils.ViewUtils;
import com.cn.talvivia.widgets.MGridLayoutManager;
import com.cn.talvivia.widgets.RoundCornerImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_today)
    TextView mTvToday;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_continuous)
    TextView mTvContinuous;
    @BindView(R.id.img_status)
    ImageView mImgFlyCheck;
    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;
    @BindView(R.id.layout_check)
    LinearLayout mLayoutCheck;
    /**
     * Built in init over mDataList, so every change to that list must be followed by a notify
     * call.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list of the adapter, cleared and refilled in place; it may end with a null padding
     * entry.
     */
    private List<CourseEnity> mDataList;
    /**
     * Returned by the bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, null);
        unbinder = ButterKnife.bind(this, view);
        // Registration follows the view's life: registered here, unregistered in onDestroyView, so
        // messages only reach the fragment while its views are bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Log.i("zzz", "StudyFragment   onCreateView()");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        // Types 6 and 14 both reload list, time and check status and hide the badge until the
        // status reply shows it again; only 6 also shows the loading dialog. Type 20 only hides
        // the badge.
        if (msg.getType() == 6) {
            showLoading();
            getList();
            getTime();
            mImgFlyCheck.setVisibility(View.GONE);
            getFlyCheckStatus(false);
        } else if (msg.getType() == 20) {
            mImgFlyCheck.setVisibility(View.GONE);
        } else if (msg.getType() == 14) {
            getList();
            getTime();
            mImgFlyCheck.setVisibility(View.GONE);
            getFlyCheckStatus(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the first requests, because it creates mDataList and mAdapter, which the
        // list callback uses.
        init();

        // The spinner is turned on by hand for the first load; whichever of the three callbacks
        // finishes first turns it off.
        mSwipLayout.setRefreshing(true);
        getList();
        getTime();
        getFlyCheckStatus(false);
    }

    private void getTime() {

        OkGo.<ResponseBean<StudyTimeRecordEnity>>get(ApiConsts.getInstance().studyTime())
                .execute(new JsonCallback<ResponseBean<StudyTimeRecordEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<StudyTimeRecordEnity> data) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }

                        StudyTimeRecordEnity record = data.getData();
                        // A reply without data keeps the previous values on screen; the spinner
                        // has already been stopped above.
                        if (record == null) return;
                        if (mTvToday != null && mTvTotal != null && mTvContinuous != null) {
                            mTvToday.setText(TimeUtil.getInstance().time2Str(record.getTodayStudyDuration()));
                            mTvTotal.setText(record.getTotalStudyDays() + "  天\n累计学习");
                            mTvContinuous.setText(record.getContinuousStudyDays() + "  天\n连续学习");
                            // Reapplied after each setText, because setting plain text replaces
                            // the earlier styled text.
                            setSpan();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<StudyTimeRecordEnity>> response) {
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void getList() {
        OkGo.<ResponseBean<ResponseListBean<CourseEnity>>>
                get(ApiConsts.getInstance().studyRecord())
                .params("size", Integer.MAX_VALUE)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<CourseEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<CourseEnity>> data) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        ResponseListBean<CourseEnity> page = data.getData();
                        if (page == null) return;

                        List<CourseEnity> list = page.getContent();
                        // Cleared before the empty check, so an empty reply also removes courses
                        // shown earlier and leaves the empty view.
                        mDataList.clear();

                        if (list == null || list.size() == 0) {
                            mAdapter.setEmptyView(ViewUtils.getInstance().emptyDataView(R.string.no_data_record, R.mipmap.empty_img_2));
                        } else {
                            mDataList.addAll(list);
                            // pad odd-sized lists so the two-column grid stays even
                            if (list.size() % 2 != 0) {
                                mDataList.add(null);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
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

    private void init() {
        setSpan();

        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(this);

        // Two columns, which the odd-size padding in getList relies on.
        MGridLayoutManager gridLayoutManager = new MGridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyView.setLayoutManager(gridLayoutManager);

        mDataList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<CourseEnity, BaseViewHolder>(R.layout.item_home_course, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder viewHolder, CourseEnity data) {
                // The null padding entry leaves its cell exactly as inflated.
                if (data == null) return;
                viewHolder.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(data.getTitle()));
                Picassoo.loadCourse(getContext(), data.getCover(), (RoundCornerImageView) viewHolder.getView(R.id.img));
            }
        };
        mRecyView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDataList directly; the padding cell opens nothing.
                CourseEnity data = mDataList.get(position);
                if (data == null) return;
                CourseHomeActivity.toActivity(data.getTargetId(), data.getTitle(), getContext());
            }
        });
    }

    /**
     * Styles the tail of each counter's text: the whole tail grey, the unit in 10 dip and the last
     * four characters in 12 dip. For example "12  天\n累计学习" has length 10, so grey covers indexes 4
     * to 10, 10 dip covers indexes 4 and 5 (the unit and the line break) and 12 dip covers indexes
     * 6 to 10.
     */
    private void setSpan() {
        // Returns when the views are not bound yet or have been cleared by unbind.
        if (mTvToday == null || mTvTotal == null || mTvContinuous == null) {
            return;
        }
        SpannableString span1_today;
        span1_today = new SpannableString(mTvToday.getText());
        ForegroundColorSpan greySpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_AAA));
        AbsoluteSizeSpan labelSizeSpan = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(10, true);
        // Today's text uses a seven-character tail, so its offsets need at least seven characters;
        // a shorter text makes setSpan throw.
        span1_today.setSpan(greySpan, span1_today.length() - 7, span1_today.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span1_today.setSpan(labelSizeSpan, span1_today.length() - 4, span1_today.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1_today.setSpan(unitSizeSpan, span1_today.length() - 7, span1_today.length() - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvToday.setText(span1_today);

        SpannableString span1_total;
        span1_total = new SpannableString(mTvTotal.getText());
        span1_total.setSpan(greySpan, span1_total.length() - 6, span1_total.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span1_total.setSpan(labelSizeSpan, span1_total.length() - 4, span1_total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1_total.setSpan(unitSizeSpan, span1_total.length() - 6, span1_total.length() - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvTotal.setText(span1_total);

        SpannableString span1_continuous;
        span1_continuous = new SpannableString(mTvContinuous.getText());
        span1_continuous.setSpan(greySpan, span1_continuous.length() - 6, span1_continuous.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span1_continuous.setSpan(labelSizeSpan, span1_continuous.length() - 4, span1_continuous.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1_continuous.setSpan(unitSizeSpan, span1_continuous.length() - 6, span1_continuous.length() - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvContinuous.setText(span1_continuous);
    }

    /**
     * Reached through the debouncing listeners in the ViewBinding; the check entry asks for the
     * status with the loading dialog so that the reply can open the check screen.
     */
    @OnClick({R.id.layout_class, R.id.layout_collect, R.id.layout_record, R.id.layout_test, R.id.layout_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_class:
                startActivity(new Intent(getContext(), MyClassActivity.class));
                break;
            case R.id.layout_collect:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;
            case R.id.layout_record:
                startActivity(new Intent(getContext(), WrongRecordActivity.class));
                break;
            case R.id.layout_test:
                PaperListActivity.toActivity(getContext(), null, null);
                break;
            case R.id.layout_check:
                getFlyCheckStatus(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // INVISIBLE rather than GONE keeps the entry's space in its row for coaches; the role is
        // read again on each resume.
        mLayoutCheck.setVisibility(AccountUtil.getInstance().isCoach() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Sends nothing when no user is stored or the user is a coach, so the badge keeps its current
     * visibility. A true showLoading marks a user tap: it shows the dialog and, on reply, opens
     * the check screen or shows a toast.
     */
    private void getFlyCheckStatus(boolean showLoading) {
        if (AccountUtil.getInstance().getUserEnity() == null) return;

        if (AccountUtil.getInstance().isCoach()) return;

        if (showLoading) showLoading();
        OkGo.<ResponseBean<UserCheckStateEntity>>get(ApiConsts.getInstance().getFlyCheckState() + AccountUtil.getInstance().getUserEnity().getId())
                .execute(new JsonCallback<ResponseBean<UserCheckStateEntity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<UserCheckStateEntity> data) {
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                        UserCheckStateEntity checkState = data.getData();
                        if (checkState == null) return;
                        // A state of 1 in either the before or the after check counts as pending
                        // and shows the badge.
                        if (checkState.getBeforeCheckState() == 1 || checkState.getAfterCheckState() == 1) {
                            if (mImgFlyCheck != null) {
                                mImgFlyCheck.setVisibility(View.VISIBLE);
                            }

                            if (showLoading) {
                                // The before check wins: flag 0 when it is pending, otherwise 1
                                // for the pending after check.
                                int flag = checkState.getBeforeCheckState() == 1 ? 0 : 1;
                                FlyCheckActivity.toActivity(flag
                                        , getContext()
                                        , checkState.getPlaneType()
                                        , checkState.getPlaneNum()
                                        , checkState.getCoach()
                                        , AccountUtil.getInstance().getUserEnity().getRealName()
                                        , AccountUtil.getInstance().getUserEnity().getId());
                            }
                        } else {
                            if (mImgFlyCheck != null) {
                                mImgFlyCheck.setVisibility(View.GONE);
                            }
                            if (showLoading) {
                                ToastUtil.showMessage("暂无检测");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<UserCheckStateEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        if (mSwipLayout != null) {
                            mSwipLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getList();
        getTime();
        getFlyCheckStatus(false);
    }
}
