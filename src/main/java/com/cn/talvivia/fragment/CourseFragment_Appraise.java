/*
 * Shows the comments on one course and, until the user has commented, a form with a star rating, a
 * text box and a publish button. The course id is read from the arguments in onCreate. A sticky
 * EventBus message of type 3 carries the course detail and says whether the user has already
 * commented, which hides or shows the form group. Publishing posts a JSON body to the comments
 * endpoint; on success it hides the form and calls getCommentList again, which replaces the
 * adapter's data.
 */
package com.cn.talvivia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.CommentEnity;
import com.cn.talvivia.enity.CourseDetailEnity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment_Appraise extends BaseFragment implements LFRecyclerView.LFRecyclerViewListener, TextView.OnEditorActionListener {
    Unbinder unbinder;
    @BindView(R.id.ratingbar)
    RatingBar mRatingbar;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.tv_publish)
    TextView mTvPublish;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.group)
    Group mGroup_Comment;
    private BaseQuickAdapter mAdapter;
    private List<CommentEnity> mDataList;
    private String mId;
    private String mReplyUserId;
    /**
     * Never assigned in this class, so it stays 0 and every load clears the list before adding the
     * response.
     */
    private int mPageIndex;
    /**
     * Stays false until the sticky course-detail event or a successful publish sets it;
     * updateCommentView hides the form group while it is true.
     */
    private boolean mIsCommented;

    public static CourseFragment_Appraise newInstance(String courseId) {
        Bundle args = new Bundle();
        args.putString("id", courseId);

        CourseFragment_Appraise fragment = new CourseFragment_Appraise();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_appraise, null);
        unbinder = ButterKnife.bind(this, view);
        // Registering after ButterKnife.bind means a pending sticky type-3 event is delivered at
        // once, and updateCommentView then finds mGroup_Comment already bound. The isRegistered
        // check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getArguments().getString("id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        getCommentList();
    }

    /**
     * Removes every sticky event on the default bus, not only this one, so a subscriber that
     * registers later, such as the directory tab, no longer receives it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        if (msg.getType() == 3) {
            CourseDetailEnity datas = (CourseDetailEnity) msg.getData();
            if (datas == null) return;
            mIsCommented = datas.isCommented();
            updateCommentView();
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Must run after the views are bound. It also creates mDataList, which getCommentList writes
     * into, so it is called before the first fetch.
     */
    private void initAdapter() {
        updateCommentView();
        mRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating reset to 0 leaves the button as it is; any other rating re-checks only
                // the text, so publishing never needs a rating.
                if (rating == 0) return;
                mTvPublish.setEnabled(!MTextUtils.getInstance().isEmpty(mEt.getText().toString().trim()));
            }
        });
        mEt.setOnEditorActionListener(this);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvPublish.setEnabled(!MTextUtils.getInstance().isEmpty(mEt.getText().toString().trim()));
            }
        });

        mDataList = new ArrayList<>();
        // Both pull-to-refresh and load-more are off, which is why onRefresh and onLoadMore are
        // empty.
        mRecyView.setRefresh(false);
        mRecyView.setLoadMore(false);
        mAdapter = new BaseQuickAdapter<CommentEnity, BaseViewHolder>(R.layout.item_course_comment, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CommentEnity item) {
                if (item == null) return;
                helper.setText(R.id.tv_content, MTextUtils.getInstance().getNotNullData(item.getContent()));
                helper.setText(R.id.tv_time, MTextUtils.getInstance().getNotNullData(item.getCreateTimeLabel()));
                helper.setText(R.id.tv_name, MTextUtils.getInstance().isEmpty(item.getUserName()) ? "无名氏" : item.getUserName());
                Picassoo.loadAvatar(getContext(), item.getAvatar(), helper.getView(R.id.img_head));
            }
        };
        mRecyView.setLFRecyclerViewListener(this);
        mRecyView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void updateCommentView() {
        mGroup_Comment.setVisibility(mIsCommented ? View.GONE : View.VISIBLE);
    }

    /**
     * Unbinding nulls the view fields that the network callbacks check; unregistering lets a
     * recreated view register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.tv_publish)
    public void onViewClicked() {
        submitData();
    }

    /**
     * Stars are sent only for a non-zero rating and replyUserId only when it is set, and the
     * content is not trimmed. For example, rating 0 and text " hi " give {content:" hi ",
     * topicId:id, topicType:0}.
     */
    private void submitData() {
        Map<String, Object> body = new HashMap<>();
        if (!MTextUtils.getInstance().isEmpty(mReplyUserId)) {
            body.put("replyUserId", mReplyUserId);
        }
        if (mRatingbar.getRating() != 0) {
            body.put("stars", mRatingbar.getRating());
        }
        body.put("content", mEt.getText().toString());
        body.put("topicId", mId);
        body.put("topicType", 0);
        Log.i("zzz", "提交评论->body：" + GsonUtils.toString(body));
        OkGo.<ResponseBean>post(ApiConsts.getInstance().comments())
                .upJson(GsonUtils.toString(body))
                .execute(new DialogCallback<ResponseBean>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean data) {
                        ToastUtil.showMessage(data.getMsg());
                        // On success the form is hidden straight away and the list is reloaded to
                        // show the new comment. A response after onDestroyView finds the views
                        // unbound; a recreated view reads mIsCommented and reloads the list.
                        mIsCommented = true;
                        if (mEt == null) return;
                        mEt.setText("");
                        updateCommentView();
                        getCommentList();
                    }
                });
    }

    /**
     * Asks for one page with size Integer.MAX_VALUE so that it holds every comment, which makes
     * mTvNum show the total. If 3 comments come back, the counter reads 3 and the list holds
     * exactly those 3.
     */
    private void getCommentList() {
        OkGo.<ResponseBean<ResponseListBean<CommentEnity>>>get(ApiConsts.getInstance().comments())
                .params("topicId", mId).params("page", mPageIndex)
                .params("size", Integer.MAX_VALUE)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<CommentEnity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<CommentEnity>> data) {
                        ResponseListBean<CommentEnity> content = data.getData();
                        // A response with no data object leaves both the list and the counter
                        // unchanged.
                        if (content == null) return;
                        List<CommentEnity> list = content.getContent();
                        if (list != null && list.size() != 0) {
                            // mTvNum is null if the response arrives after onDestroyView;
                            // mDataList and the adapter outlive the view, so they are still
                            // updated.
                            if (mTvNum != null) {
                                mTvNum.setText(String.valueOf(list.size()));
                            }
                            if (mPageIndex == 0) {
                                mDataList.clear();
                            }
                            mDataList.addAll(list);
                        } else {
                            if (mTvNum != null) mTvNum.setText("0");
                            // getData() returns the same mDataList the adapter was built with, so
                            // this empties the list that the notify below redraws.
                            mAdapter.getData().clear();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send on the keyboard acts like tapping publish while the button is enabled. It returns
        // true and consumes the action even when the button is disabled, while other actions fall
        // through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (mTvPublish.isEnabled()) {
                mTvPublish.performClick();
            }
            return true;
        }
        return false;
    }
}
