/*
 * Plays a course video with the JZ player, shows the course's items in a horizontal strip, tracks
 * study time and toggles the video's collected state. The static fields set by either toActivity
 * carry the launch arguments into onCreate. With the flag set, onCreate plays the given entity
 * directly. Otherwise it fetches the chapter's video and the item list. Tapping an item either
 * switches the video (first posting the time studied so far), opens a test-mode dialog or a
 * document, or opens a record screen. Sticky EventBus messages mark start and stop times, and
 * postData uploads the accumulated time with the player's displayed position and length.
 */
package com.cn.talvivia.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.CourseDetailEnity_Item;
import com.cn.talvivia.enity.DocEnity;
import com.cn.talvivia.enity.SimpleEnity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.JZMediaExo;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.utils.TimeUtil;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.MJzVideo;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoViewActivity extends BaseTitleBarActivity {

    /**
     * Static launch arguments, written by toActivity just before startActivity and read in
     * onCreate. They are shared by all instances, so each launch overwrites them, and the two
     * overloads write different subsets of them.
     */
    private static String mChapterId;
    private static String mCourseName;
    private static String mCourseId;
    /**
     * Entity of the video now shown. Collect and postData need it non-null, and getVideoData
     * replaces it only after a successful load.
     */
    private static CourseDetailEnity_Item.ContentBean mVideoEnity;
    private static boolean mIsFromCollectAct;

    @BindView(R.id.video)
    MJzVideo mVideo;
    @BindView(R.id.img_status)
    ImageView imgStatus_Collect;
    @BindView(R.id.tv_status)
    TextView tvStatus_Collect;
    @BindView(R.id.tv_course_name)
    TextView mTvCoursenname;
    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    @BindView(R.id.line)
    View line;

    /**
     * Backs the chapter strip. It shares mDataList, so clearing or filling that list and calling
     * notifyDataSetChanged is what updates the rows.
     */
    private BaseQuickAdapter mAdapter;
    private List<SimpleEnity> mDataList;
    /**
     * Start and end timestamps come from events or the clock. A start of 0 means timing is not
     * running, and postData resets both to 0.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Study time accumulated as returned by time2_Sec. It is cleared on every postData call.
     */
    private long mNewStudyTime;
    private AlertDialog mDialog;
    /**
     * Held as a field because the dialog's click listener is created once and must see the test id
     * from the latest tap.
     */
    private String mTestId;

    /**
     * Sets the course name, course id, chapter id and flag, but leaves mVideoEnity as an earlier
     * launch left it. With the flag false, onCreate loads the video by the chapter id instead.
     */
    public static void toActivity(boolean isFromCollectAcition, String courseName, String courseId, String chapterId, Context c) {
        mIsFromCollectAct = isFromCollectAcition;
        mCourseName = courseName;
        mChapterId = chapterId;
        mCourseId = courseId;
        c.startActivity(new Intent(c, VideoViewActivity.class));
    }

    /**
     * Single-video entry. Sets the entity, its item id as the chapter id (the study time is posted
     * for it) and the flag, while course name and id keep their previous values. With the flag
     * true, onCreate plays this entity directly and makes no request.
     */
    public static void toActivity(boolean isFromCollectAcition, CourseDetailEnity_Item.ContentBean videoEnity, Context c) {
        mVideoEnity = videoEnity;
        mChapterId = videoEnity.getId();
        mIsFromCollectAct = isFromCollectAcition;
        c.startActivity(new Intent(c, VideoViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // Registering delivers any pending sticky EventMsg at once, so a start-timing event posted
        // before this screen opened still sets mStartTime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come before setVideo or initAdapter, which both use the bound views.
        ButterKnife.bind(this);
        if (mIsFromCollectAct) {
            setVideo();
        } else {
            initAdapter();
            getVideoData();
            getList_Chapter();
        }
    }

    private void setVideo() {
        mTitleBar.setTitle(R.string.my_collections);
        // With no entity, only the title changes and nothing plays.
        if (mVideoEnity == null) return;
        mVideo.setUp(mVideoEnity.getSrcUrl(), "", 0, JZMediaExo.class);
        mTvCoursenname.setText(MTextUtils.getInstance().getNotNullData(mVideoEnity.getName()));
        Picassoo.load(getCurrentContext(), mVideoEnity.getCover(), mVideo.posterImageView);
        updateCollectView();
        mVideo.startVideo();
    }

    private void initAdapter() {
        mTvCoursenname.setText(MTextUtils.getInstance().getNotNullData(mCourseName));
        MLinearLayoutManager linearLayoutManager = new MLinearLayoutManager(getCurrentContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyView.setLayoutManager(linearLayoutManager);
        mDataList = new ArrayList<>();
        // Each row shows the node number and name joined by "-", plus the type label. The
        // background marks the chosen item.
        mAdapter = new BaseQuickAdapter<SimpleEnity, BaseViewHolder>(R.layout.item_video_chapter, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, SimpleEnity simpleEnity) {
                if (simpleEnity == null) return;
                holder.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(simpleEnity.getNodeNumber()) + "-" + MTextUtils.getInstance().getNotNullData(simpleEnity.getName()));
                holder.setText(R.id.tv_type, MTextUtils.getInstance().getNotNullData(simpleEnity.getTypeLabel()));
                holder.getView(R.id.layout).setBackground(ContextCompat.getDrawable(getCurrentContext(), simpleEnity.isChoose() ? R.drawable.rectangle_blue2_conner8 : R.drawable.shape_rectangle_gray_conner8));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection by clearing every item's flag before setting the tapped
                // one.
                SimpleEnity entity = mDataList.get(position);
                if (entity == null) return;
                for (SimpleEnity item : mDataList) {
                    item.setChoose(false);
                }
                entity.setChoose(true);
                mAdapter.notifyDataSetChanged();
                // When timing is running, the interval up to this tap is closed and posted before
                // mChapterId changes. The post therefore carries the old chapter id, and
                // mVideoEnity still holds the old video until getVideoData succeeds. For example,
                // a start of 10000 and a tap at 70000 give 60000 ms, which is passed to time2_Sec
                // and added.
                if (entity.getType() == 5) {//视频
                    if (mStartTime != 0) {//说明开过
                        mEndTime = System.currentTimeMillis();
                        mNewStudyTime += TimeUtil.getInstance().time2_Sec(mEndTime - mStartTime);
                        Log.e("zzz", "切换视频前，mNewStudyTime(单位 秒)：" + mNewStudyTime);
                        postData(mNewStudyTime);
                    }
                    mChapterId = entity.getId();
                    getVideoData();
                } else if (entity.getType() == 7) {//测验
                    showChooseTestDialog(entity.getId());
                } else if (entity.getType() == 6) {//文档
                    getItemFilePath(entity.getId());
                } else if (entity.getType() == 9) {//飞行实操实录
                    // The two record screens take their arguments in different orders: the item
                    // name comes before the course name here, and after it for
                    // GroundRecordActivity.
                    FlyRecordActivity.toActivity(getCurrentContext(), entity.getId(), entity.getName(), mCourseName);
                } else if (entity.getType() == 10 || entity.getType() == 4) {//地面实操实录
                    GroundRecordActivity.toActivity(getCurrentContext(), entity.getId(), mCourseName, entity.getName());
                }
            }
        });
        mRecyView.setAdapter(mAdapter);
    }

    private void getList_Chapter() {
        // With no course id the strip stays empty, and the divider background is not applied.
        if (MTextUtils.getInstance().isEmpty(mCourseId)) return;
        line.setBackground(ContextCompat.getDrawable(getCurrentContext(), R.color.color_E9));
        OkGo.<ResponseBean<ResponseListBean<SimpleEnity>>>get(ApiConsts.getInstance().courseDetail() + mCourseId + "/validate-items")
                .execute(new JsonCallback<ResponseBean<ResponseListBean<SimpleEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<SimpleEnity>> data) {
                        ResponseListBean<SimpleEnity> responseEntity = data.getData();
                        if (responseEntity == null) return;
                        List<SimpleEnity> dataList = responseEntity.getContent();
                        // A null or empty response keeps the list that was already shown.
                        if (dataList == null || dataList.size() == 0) return;
                        mDataList.clear();
                        mDataList.addAll(dataList);

                        // Items here are the same objects that were just added to mDataList.
                        // Marking the one whose id equals mChapterId highlights it in the strip,
                        // and it is scrolled to the strip's start with offset 0.
                        for (int i = 0; i < dataList.size(); i++) {
                            SimpleEnity entity = dataList.get(i);
                            if (entity == null) continue;
                            if (entity.getId().equals(mChapterId)) {
                                mRecyView.scrollToPosition(i);
                                ((MLinearLayoutManager) mRecyView.getLayoutManager()).scrollToPositionWithOffset(i, 0);//滚动到指定定位置
                                entity.setChoose(true);
                            } else {
                                entity.setChoose(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getVideoData() {
        // No request is made without a chapter id, so the player stays unset.
        if (MTextUtils.getInstance().isEmpty(mChapterId)) return;
        OkGo.<ResponseBean<CourseDetailEnity_Item>>get(ApiConsts.getInstance().courseDetail_Item() + mChapterId)
                .execute(new DialogCallback<ResponseBean<CourseDetailEnity_Item>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<CourseDetailEnity_Item> data_Item) {
                        CourseDetailEnity_Item responseEntity = data_Item.getData();
                        if (responseEntity == null) return;
                        CourseDetailEnity_Item.ContentBean contentBean = responseEntity.getContent();
                        // With no content or URL, a toast is shown, and the current video and
                        // mVideoEnity stay as they were.
                        if (contentBean == null || MTextUtils.getInstance().isEmpty(contentBean.getSrcUrl())) {
                            ToastUtil.showMessage("播放地址无效");
                            return;
                        }
                        mVideo.setUp(contentBean.getSrcUrl(), "", 0, JZMediaExo.class);
                        mTitleBar.setTitle(MTextUtils.getInstance().getNotNullData(contentBean.getName()));
                        Picassoo.load(getCurrentContext(), contentBean.getCover(), mVideo.posterImageView);
                        // Stored only after a successful load, so later collect and study-time
                        // posts target this item.
                        mVideoEnity = contentBean;
                        updateCollectView();
                        mVideo.startVideo();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void tagTimeData(EventMsg eventMsg) {
        // Type 12 starts timing, 13 stops it, and 7 also stops it. Both add the interval only when
        // timing was started.
        if (eventMsg.getType() == 12) {//开始计时
            // The timestamp is the event's data cast to long. removeAllStickyEvents clears every
            // sticky event on the default bus, not only EventMsg, so none is replayed on a later
            // registration.
            mStartTime = (long) eventMsg.getData();
            EventBus.getDefault().removeAllStickyEvents();
        } else if (eventMsg.getType() == 13) {//停止计时
            if (mStartTime != 0) {//说明开过
                mEndTime = (long) eventMsg.getData();
                mNewStudyTime += TimeUtil.getInstance().time2_Sec(mEndTime - mStartTime);
                Log.e("zzz", "mNewStudyTime(单位 秒)：" + mNewStudyTime);
                postData(mNewStudyTime);
            }
            EventBus.getDefault().removeAllStickyEvents();
        } else if (eventMsg.getType() == 7) {
            mEndTime = (long) eventMsg.getData();
            if (mStartTime != 0)//说明开过
                mNewStudyTime += TimeUtil.getInstance().time2_Sec(mEndTime - mStartTime);
            Log.e("zzz", "mNewStudyTime(单位 秒)：" + mNewStudyTime);
            EventBus.getDefault().removeAllStickyEvents();
            postData(mNewStudyTime);
        }
    }

    /**
     * The field, start and end are all cleared first, so an
     * interval is counted only once even when the upload is skipped or fails.
     */
    private void postData(long studyTime) {
        this.mNewStudyTime = 0;
        mStartTime = 0;
        mEndTime = 0;
        // Nothing is sent when no time accumulated, no entity is loaded or the chapter id is
        // empty.
        if (studyTime == 0 || mVideoEnity == null || MTextUtils.getInstance().isEmpty(mChapterId)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseItemId", mChapterId);
        // Both the position and the length are parsed from the player's on-screen time text by
        // str2Time_Sec, so they reflect what is displayed at the moment of posting.
        map.put("currentTime", TimeUtil.getInstance().str2Time_Sec(mVideo.currentTimeTextView.getText().toString()));
        map.put("newStudyTime", studyTime);
        map.put("mediaLength", TimeUtil.getInstance().str2Time_Sec(mVideo.totalTimeTextView.getText().toString()));
        Log.i("zzz", "提交->body：" + GsonUtils.toString(map));
        // On success the callback only logs. The counters were already zeroed, so a failed upload
        // is not retried.
        OkGo.<ResponseBean>post(ApiConsts.getInstance().postVideoProgress())
                .upJson(GsonUtils.toString(map))
                .execute(new JsonCallback<ResponseBean>() {
                    @Override
                    protected void onSuccessd(ResponseBean data) {
                        Log.i("zzz", "提交成功：" + GsonUtils.toString(map));
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MJzVideo.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MJzVideo.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players and unregisters, so the bus keeps no reference to this finished
        // activity.
        MJzVideo.releaseAllVideos();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.layout_collect)
    public void onViewClicked() {
        //收藏、取消收藏
        collect();
    }

    private void collect() {
        // Requires a loaded entity with an id. The topic type 2 is sent as is.
        if (mVideoEnity == null || MTextUtils.getInstance().isEmpty(mVideoEnity.getId())) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", mVideoEnity.getId());
        map.put("topicType", 2);
        OkGo.<ResponseBean>post(ApiConsts.getInstance().collect())
                .upJson(GsonUtils.toString(map))
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean data) {
                        // The toast text is the response data's toString. The collected flag is
                        // flipped locally rather than fetched again, so the view follows the
                        // toggle.
                        ToastUtil.showMessage(data.getData().toString());
                        mVideoEnity.setCollect(!mVideoEnity.isCollect());
                        updateCollectView();
                    }
                });
    }

    /**
     * A null entity shows the uncollected state.
     */
    private void updateCollectView() {
        if (mVideoEnity != null && mVideoEnity.isCollect()) {
            tvStatus_Collect.setText(R.string.already_collect);
            tvStatus_Collect.setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.blue));
            imgStatus_Collect.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.collect_true));
        } else {
            tvStatus_Collect.setText(R.string.collect);
            tvStatus_Collect.setTextColor(ContextCompat.getColor(getCurrentContext(), R.color.color_333));
            imgStatus_Collect.setImageDrawable(ContextCompat.getDrawable(getCurrentContext(), R.mipmap.collect_false));
        }
    }

    private void showChooseTestDialog(final String testId) {
        // The dialog is built on first use and shown again on later taps, for the test last tapped.
        mTestId = testId;
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());
            // Option 0 opens CourseTestActivity with type 0, and option 1 with type 1.
            List<String> mTypes = new ArrayList<>();
            mTypes.add("背题模式");
            mTypes.add("答题模式");
            String[] modeNames = new String[mTypes.size()];
            mTypes.toArray(modeNames);
            builder.setItems(modeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int type = 1;
                    if (which == 0) {
                        type = 0;
                    }
                    CourseTestActivity.toActivity(getCurrentContext(), mTestId, type);
                }
            });
            mDialog = builder.create();
            mDialog.setCancelable(true);
        }
        mDialog.show();
    }

    private void getItemFilePath(String itemId) {
        // Uses the same item endpoint as getVideoData, read as DocEnity. A missing content or URL
        // shows a no-data toast instead of opening FileViewActivity.
        OkGo.<ResponseBean<DocEnity>>get(ApiConsts.getInstance().courseDetail_Item() + itemId)
                .execute(new DialogCallback<ResponseBean<DocEnity>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<DocEnity> data) {
                        DocEnity.ContentBean contentBean = data.getData().getContent();
                        if (contentBean == null || MTextUtils.getInstance().isEmpty(contentBean.getSrcUrl())) {
                            ToastUtil.showMessage(R.string.no_data);
                            return;
                        }
                        FileViewActivity.toActivity(getCurrentContext(), contentBean.getSrcUrl());
                    }
                });
    }
}
