/*
 * Shows a course's name, buyer count, introduction, average star rating and collected state, and
 * lets the user toggle that state. The course entity arrives as a sticky EventBus message of type
 * 3, which updateData stores in mEnity before setData fills the bound views. onActivityCreated
 * calls setData again, so an entity already held is redrawn. Clicking the collect layout posts the
 * course id to the collect endpoint; on success it flips the local flag and redraws only the
 * collect icon and label.
 */
package com.cn.talvivia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.CourseDetailEnity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment_Introduct extends BaseFragment {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv)
    TextView tvTag;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_score)
    TextView mTvRating;
    @BindView(R.id.ratingbar)
    RatingBar mRatingbar;

    @BindView(R.id.img_status)
    ImageView imgStatus_Collect;
    @BindView(R.id.tv_status)
    TextView tvStatus_Collect;

    Unbinder unbinder;
    private CourseDetailEnity mEnity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding must come before registering, because a matching sticky event is delivered
        // during register on the main thread and its handler writes to the bound views straight
        // away.
        View view = inflater.inflate(R.layout.fragment_course_introduct, null);
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check keeps a recreated view from registering twice, and onDestroyView
        // unregisters so no event reaches views that unbind has cleared.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        // Only type 3 carries a course entity and other EventMsg types are ignored. This handler
        // does not remove the sticky event, so a later view still receives it when it registers.
        if (msg.getType() == 3) {
            mEnity = (CourseDetailEnity) msg.getData();
            setData();
        }
    }

    private void setData() {
        // Does nothing until an entity has arrived, so the call from onActivityCreated is harmless
        // when no event has been posted yet.
        if (null == mEnity) return;
        tvName.setText(MTextUtils.getInstance().getNotNullData(mEnity.getName()));
        tvNum.setText(getString(R.string.add_num, String.valueOf(mEnity.getBuyCount())));
        tvTag.setText(R.string.course_introduce);
        tvIntroduce.setText(MTextUtils.getInstance().getNotNullData(mEnity.getIntroduction()));
        updateCollectView(mEnity.isCollect());

        mRatingbar.setRating(mEnity.getAvgStars());
        // The average is printed as is with the character 分 appended, so an average of 4.5 shows
        // as "4.5分" next to a bar set to 4.5 stars.
        mTvRating.setText(mEnity.getAvgStars() + "分");
    }


    @OnClick(R.id.layout_collect)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.layout_collect) {
            collect();
        }
    }

    private void collect() {
        // A click before the entity arrives sends no request.
        if (null == mEnity) return;
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", mEnity.getId());
        map.put("topicType", 0);//课程
        OkGo.<ResponseBean>post(ApiConsts.getInstance().collect())
                .upJson(GsonUtils.toString(map))
                .execute(new DialogCallback<ResponseBean>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean responseBean) {
                        ToastUtil.showMessage(responseBean.getData().toString());
                        // The collected flag is negated locally rather than read back from the
                        // response, and only the collect view is redrawn.
                        mEnity.setCollect(!mEnity.isCollect());
                        updateCollectView(mEnity.isCollect());
                    }
                });
    }


    /**
     * Sets label, text colour and icon together so the three never disagree; both setData and the
     * collect callback route through here.
     */
    private void updateCollectView(boolean isCollect) {
        if (isCollect) {
            tvStatus_Collect.setText(R.string.already_collect);
            tvStatus_Collect.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
            imgStatus_Collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.collect_true));
        } else {
            tvStatus_Collect.setText(R.string.collect);
            tvStatus_Collect.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333));
            imgStatus_Collect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.collect_false));
        }
    }

}
