/*
 * Shows a bottom-anchored grid of numbered question buttons, five per row, for jumping within a
 * test. newInstance puts the questions, the current index and a display type into the arguments,
 * and stores the callback in a static field. onCreateView binds the views and builds the adapter
 * straight from those arguments. Each cell's colors depend on the type and on whether it is the
 * current question. A tap reports the position to the callback and closes the dialog.
 */
package com.cn.talvivia.widgets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseTestActivity;
import com.cn.talvivia.enity.QuestionEnity;
import com.cn.talvivia.utils.MTextUtils;

import java.io.Serializable;
import java.util.List;

public class ChooseTestPositionDialog extends DialogFragment {

    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    Unbinder unbinder;

    /**
     * Static, so it holds whichever listener the latest newInstance call passed, and every
     * instance's taps go to that one.
     */
    private static OnItemClickCallBackListener callBackListener;
    private List<QuestionEnity> mDataList;
    /**
     * Zero-based index of the question now shown; the cell at this layout position is drawn black.
     */
    private int mCurrentPosition;
    private int mType;
    private BaseQuickAdapter mAdapter;

    /**
     * The list must be Serializable at run time, such as an ArrayList, or the cast throws
     * ClassCastException.
     */
    public static ChooseTestPositionDialog newInstance(int type, int currentPosition, List<QuestionEnity> list, OnItemClickCallBackListener callBackListener){
        ChooseTestPositionDialog dialog = new ChooseTestPositionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) list);
        bundle.putInt("position", currentPosition);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        ChooseTestPositionDialog.callBackListener = callBackListener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyleview, null);
        unbinder = ButterKnife.bind(this, view);
        // The adapter is built right after binding because it needs mRecyView; the arguments it
        // reads are set by newInstance.
        initAdapter();
        return view;
    }

    @SuppressWarnings("unchecked")
    private void initAdapter(){
        this.mDataList = (List<QuestionEnity>) this.getArguments().getSerializable("data");
        this.mCurrentPosition = this.getArguments().getInt("position");
        this.mType = this.getArguments().getInt("type");
        // Five columns: the question at index 7 shows as "8" in the second row, third column.
        MGridLayoutManager manager = new MGridLayoutManager(this.getContext(), 5);
        manager.setOrientation(RecyclerView.VERTICAL);
        this.mRecyView.setLayoutManager(manager);
        this.mAdapter = new BaseQuickAdapter(R.layout.item_test_position, this.mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Object entity) {
                final QuestionEnity question = (QuestionEnity) entity;
                TextView textView = helper.getView(R.id.tv_num);
                // The label is the one-based layout position. It is set before the null check, so
                // even a null question gets its number.
                textView.setText(String.valueOf(helper.getLayoutPosition() + 1));
                if (question == null)return;
                switch (mType){
                    // Remember mode shows no answer state: black for the current question and gray
                    // for all others.
                    case CourseTestActivity.TYPE_REMEMBER: //默认暗色
                        if (helper.getLayoutPosition() == mCurrentPosition){
                            textView.setBackgroundResource(R.drawable.circle_position_black);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }else {
                            textView.setBackgroundResource(R.drawable.circle_position_gray);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_AAA));
                        }
                        break;
                    case CourseTestActivity.TYPE_ANSWER:
                    case CourseTestActivity.TYPE_EXAM_PAPER:
                        // In answer and exam modes, blue marks a question with a non-empty user
                        // answer and red marks one still unanswered.
                        if (!MTextUtils.getInstance().isEmpty(question.getUserAnswer())){
                            textView.setBackgroundResource(R.drawable.circle_position_blue);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                        }else {
                            textView.setBackgroundResource(R.drawable.circle_position_red);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_E55353));
                        }
                        // Checked after the answer color, so the current question is black
                        // whatever its answer state.
                        if (helper.getLayoutPosition() == mCurrentPosition){
                            textView.setBackgroundResource(R.drawable.circle_position_black);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        break;
                    case CourseTestActivity.TYPE_HISTORT_PAPER:
                        // History mode compares the given score to the full score. Equal means
                        // blue; anything else, partial credit included, means red.
                        if (question.getGiveScore() == question.getScore()){
                            textView.setBackgroundResource(R.drawable.circle_position_blue);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                        }else {
                            textView.setBackgroundResource(R.drawable.circle_position_red);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_E55353));
                        }
                        if (helper.getLayoutPosition() == mCurrentPosition){
                            textView.setBackgroundResource(R.drawable.circle_position_black);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        break;
                    // Wrong-answer review marks every question red except the current one.
                    case CourseTestActivity.TYPE_WATCH_WRONG:
                        if (helper.getLayoutPosition() == mCurrentPosition){
                            textView.setBackgroundResource(R.drawable.circle_position_black);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }else {
                            textView.setBackgroundResource(R.drawable.circle_position_red);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_E55353));
                        }
                        break;
                    // Other type values leave the cell's background and text color as the recycled
                    // view had them.
                    default:
                        break;
                }

            }
        };
        this.mRecyView.setAdapter(mAdapter);
        // The position matches the layout position used for the labels, so the callback gets a
        // zero-based index: tapping "1" reports 0.
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If newInstance was given a null listener, this throws NullPointerException
                // before the dismiss.
                callBackListener.ItemClicked(position);
                ChooseTestPositionDialog.this.dismiss();
            }
        });
    }

    public void onStart(){
        super.onStart();
        if (this.getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.getContext(), R.color.transparent));
            WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
            params.width = dm.widthPixels;
            // Full screen width and bottom gravity turn the dialog into a sheet along the bottom
            // edge.
            params.gravity = Gravity.BOTTOM;
            this.getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Receives the zero-based index of the tapped question.
     */
    public interface OnItemClickCallBackListener{
        void ItemClicked(int position);
    }
}
