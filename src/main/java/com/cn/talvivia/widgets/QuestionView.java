/*
 * Renders one test question (single choice, multiple choice or written answer) inside a host
 * activity and keeps the user's answer in the QuestionEnity passed to setData. setData sets
 * everything up. It reads the test mode from CourseTestActivity, builds the title, then fills the
 * option buttons or the text box. Next it either wires up answering (exam modes) or shows the
 * stored answers, analysis, score and a right/wrong tip (review modes). For written answers in
 * exam-paper mode, a RecyclerView lists attachments: onViewClicked checks the storage permission,
 * pickFile opens the system picker, and setData_File appends what comes back. The attachment list
 * is shared with the entity, so deleting a row also changes the entity's attachments.
 * Single-choice picks go through gotoNextQuestion, which tells the host activity to save the
 * answer and, after 200 ms, to move to the next question.
 */
package com.cn.talvivia.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseTestActivity;
import com.cn.talvivia.activity.home.FileViewActivity;
import com.cn.talvivia.base.PicActivity;
import com.cn.talvivia.enity.ChoiceAnswerEnity;
import com.cn.talvivia.enity.QuesAnsAttachmentDTOS;
import com.cn.talvivia.enity.QuestionEnity;
import com.cn.talvivia.utils.DeviceUtil;
import com.cn.talvivia.utils.FileUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 随堂测试题(在线答题版)
 */
public class QuestionView extends FrameLayout {

    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_rg_answers)
    RadioGroup mRgAnswers;
    @BindView(R.id.m_tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.m_tv_answer_analysis)
    TextView mTvAnalysis;
    @BindView(R.id.tv_1)
    TextView mTvAnalysisTitle;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.tv_upload)
    TextView mTvUpload;
    @BindView(R.id.recyView)
    RecyclerView mRecyView_File;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_score_2)
    TextView mTvScore_2;
    @BindView(R.id.m_tv_answer_tip)
    TextView mTvAnswerTip;
    /**
     * Test mode copied from CourseTestActivity.mTestType in setData; if the context is some other
     * class it keeps its previous value, 0 on first use.
     */
    private int mode;

    /**
     * 保存答案和是否有答题
     */
    private QuestionEnity mQuestionEnity;

    /**
     * Backing list of the attachment adapter, created in initAdapter; setData_File and pickFile
     * dereference it, so they rely on setData having run initAdapter, which happens only for type
     * 2 questions.
     */
    private List<QuesAnsAttachmentDTOS> mDataList_File;

    /**
     * Adapter bound to mDataList_File; every change to that list must be followed by
     * notifyDataSetChanged to show up.
     */
    private BaseQuickAdapter mAdapter_File;

    /**
     * 当前的试题的正确答案的索引
     */
    private int rightAnswerIndex;

    /**
     * 当前选中的答案
     */
    private int chosenIndex;

    /**
     * Position passed to setData; it sets the title number (mIndex + 1) and is the question index
     * reported by updateQuestionList.
     */
    private int mIndex;


    /**
     * Code-only constructor; chains to the three-argument form so inflation happens in one place.
     */
    public QuestionView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * XML constructor; passes a zero default style attribute on to the full constructor.
     */
    public QuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated right after super, so the bound child views exist as soon as the
        // view is constructed.
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mView is this view itself.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_student_question, this);
        // Both arguments end up being this view, so ButterKnife looks up the R.id children in the
        // layout inflated above.
        ButterKnife.bind(mView,this);

    }

    /**
     * 初始化列表adapter
     */
    private void initAdapter(boolean isExaming) {
        // A fresh list on every call; the adapter below holds this same reference, which is why
        // later edits to mDataList_File reach the screen.
        mDataList_File = new ArrayList<>();

        // MLinearLayoutManager is the project's own manager, used in place of the stock
        // LinearLayoutManager for the attachment rows.
        mRecyView_File.setLayoutManager(new MLinearLayoutManager(getContext()));
        // Each row uses R.layout.item_file and shows the attachment name plus one action button,
        // whose role is fixed by isExaming.
        mAdapter_File = new BaseQuickAdapter<QuesAnsAttachmentDTOS, BaseViewHolder>(R.layout.item_file,mDataList_File) {
            @Override
            protected void convert(final @NonNull BaseViewHolder holder, QuesAnsAttachmentDTOS item) {
                // A null entry is left unbound, so its row keeps whatever text the recycled holder
                // had.
                if(item == null){
                    return;
                }

                // getNotNullData is applied to the attachment name so a missing name still gives
                // the row text to show.
                holder.setText(R.id.tv_name, MTextUtils.getNotNullData(item.getAttachmentName()));

                // While answering, the button deletes ("删除"); otherwise it opens the attachment
                // ("查看").
                holder.setText(R.id.tv_right, isExaming?"删除":"查看");
                // 点击删除或查看按钮
                holder.getView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, so it still matches
                        // the list after earlier deletions have shifted rows.
                        if (isExaming) {// 如果是考试中 则 移除
                            // Removing from the shared list and handing it back to the entity
                            // keeps the question's stored attachments equal to what is shown.
                            mDataList_File.remove(holder.getLayoutPosition());
                            mQuestionEnity.setAttachmentVOList(mDataList_File);
                            // A full refresh rebinds every row, so the captured holders report
                            // correct positions on the next click.
                            mAdapter_File.notifyDataSetChanged();
                        } else {// 查看附件
                            // In view mode the entry is looked up again by position; an entry with
                            // an empty URL does nothing.
                            QuesAnsAttachmentDTOS dto = mDataList_File.get(holder.getLayoutPosition());
                            if(dto!=null && !MTextUtils.isEmpty(dto.getAttachmentUrl())){
                                String url = dto.getAttachmentUrl();
                                String mimeType = dto.getMimeType();
                                // The MIME type decides the viewer: picture types open
                                // PicActivity, all others open FileViewActivity.
                                if (FileUtil.isPicFile(mimeType)) {
                                    PicActivity.toActivity(getContext(),url);
                                } else {
                                    FileViewActivity.toActivity(getContext(),url);
                                }
                            }
                        }

                    }
                });
            }

        };

        // The adapter is attached before the existing attachments are copied in, so the notify
        // below refreshes a list that is already connected.
        mRecyView_File.setAdapter(mAdapter_File);

        // 设置答案附件列表
        List<QuesAnsAttachmentDTOS> list = mQuestionEnity.getAttachmentVOList();
        // Attachments already stored on the question (for example after returning to it) are
        // copied into the adapter's list.
        if(list!=null && list.size()>0){
            mDataList_File.addAll(list);
            mAdapter_File.notifyDataSetChanged();
        }
    }

    /**
     * Adds one picked attachment, shows the list, and then shares the list with the current
     * question so the upload is kept with its answer.
     */
    public void setData_File(QuesAnsAttachmentDTOS newDto) {
        mDataList_File.add(newDto);
        mAdapter_File.notifyDataSetChanged();
        mRecyView_File.setVisibility(VISIBLE);
        // Without a question set, the file still appears in the list but is not stored on any
        // entity.
        if(mQuestionEnity ==null){return;}
        mQuestionEnity.setAttachmentVOList(mDataList_File);
    }

    /**
     *  根据传入的题目的数据，将数据填充展示到界面上
     * @param entity
     * @param i 当前位置，用于计算序号，填充标题数据。索引+1
     * @param answer 未使用
     */
    public void setData(final QuestionEnity entity, int i, String answer) {
        // A null entity leaves the view untouched and keeps all previous fields.
        if(entity == null){
            return;
        }
        mQuestionEnity = entity;
        mIndex = i;
        // The entity is stored as the view's tag so callers holding only the view can get its
        // question back.
        setTag(entity);
        // 获取当前点击时的测试模式
        if (getContext() instanceof CourseTestActivity) {
            // mode is read on every call, so one view follows the activity's current mode each
            // time it is refilled.
            mode = CourseTestActivity.mTestType;
        }
        // 考试状态下，标题后附带分值
        if(mode == CourseTestActivity.TYPE_ANSWER || mode == CourseTestActivity.TYPE_EXAM_PAPER){// 在考试中
            String tip_score = "　　("+entity.getScore()+"分)";
            // Example: label "单选", position 0, title "X" gives "【单选】 1、X" followed by the score
            // tip.
            String title = "【"+entity.getTypeLabel() + "】 " + (i+1) + "、" + (MTextUtils.getNotNullData(entity.getTitle())) + tip_score;
            SpannableString ssb = new SpannableString(title);   /* 获得一个spannable的对象 */
            int scoreColor = ContextCompat.getColor(getContext(), R.color.color_AAA);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(scoreColor);
            // The span runs from length minus tip length to the end, so only the score tip is
            // coloured; EXCLUSIVE_INCLUSIVE would also colour text inserted at the end.
            ssb.setSpan(foregroundColorSpan, ssb.length() - tip_score.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvTitle.setText(ssb);
        }else {
            // Review modes use the same title format without the score tip.
            String title = "【"+entity.getTypeLabel()+"】 "  + (i+1) + "、"  + (MTextUtils.getNotNullData(entity.getTitle()));
            mTvTitle.setText(title);
        }

        // 当前问题为填空题
        if(entity.getType() == 2){
            mEt.setVisibility(VISIBLE);
            mRgAnswers.setVisibility(GONE);
            // Each setData call adds another watcher. Every setText on mEt later in this method
            // also fires it, overwriting the entity's user answer with the text shown.
            mEt.addTextChangedListener(new TextWatcher() {// 设置输入框的监听
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The whole box text is stored on every change, so the entity always holds the
                    // latest input.
                    entity.setUserAnswer(mEt.getText().toString());

                }
            });
            // Only exam-paper mode shows the upload button and makes the attachment rows
            // deletable; the other modes get a view-only list.
            if(mode == CourseTestActivity.TYPE_EXAM_PAPER){
                mTvUpload.setVisibility(VISIBLE);
                initAdapter(true);
            }else{
                mTvUpload.setVisibility(GONE);
                initAdapter(false);
            }
        }else{// 其他类型的答案试题
            // Choice questions hide the attachment list, the upload button and the text box, and
            // show the option group.
            mRecyView_File.setVisibility(GONE);
            mTvUpload.setVisibility(GONE);
            mEt.setVisibility(GONE);
            mRgAnswers.setVisibility(VISIBLE);

            // 将该题目的各选项添加到mRgAnswers中
            // 判断是单选还是多选
            if(entity.getType() == 1){// 多选

                try {
                    // A null answer list counts as zero options, so no buttons are built and the
                    // group stays empty.
                    int size = entity.getAnswerList()==null?0:entity.getAnswerList().size();
                    // 如果选项不为空
                    if (size > 0) {
                        // 填充选项
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        // The same LayoutParams object is shared by every option button built in
                        // this loop.
                        layoutParams.bottomMargin = DeviceUtil.dp2px(5);
                        layoutParams.topMargin = DeviceUtil.dp2px(5);
                        // Options are read from getAnswerList, but the listener below takes labels
                        // from getOptions by child position.
                        for(int h = 0; h < size; h ++){
                            ChoiceAnswerEnity option = entity.getAnswerList().get(h);
                            // Options missing a label or text are skipped without adding a child,
                            // so child positions match option positions only when nothing is
                            // skipped.
                            if(option == null || option.getLabel() == null || option.getAnswer() == null){
                                continue;
                            }
                            // 代码设置checkbox
                            final int index = h;
                            // Multiple-choice options are CheckBoxes added to the RadioGroup;
                            // RadioGroup only tracks RadioButton children, so these boxes are not
                            // mutually exclusive.
                            CheckBox mMultyChoice = new CheckBox(getContext());
                            mMultyChoice.setTextSize(17);
                            // The transparent button drawable hides the platform check mark;
                            // selector_rule_check, set as the left compound drawable, shows the
                            // state instead.
                            mMultyChoice.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                            mMultyChoice.setBackgroundDrawable(null);
                            mMultyChoice.setLayoutParams(layoutParams);
                            // The view id is the option's position in the answer list.
                            mMultyChoice.setId(index);
                            mMultyChoice.setPadding(DeviceUtil.dp2px(6), DeviceUtil.dp2px(6), DeviceUtil.dp2px(6), DeviceUtil.dp2px(6));
                            mMultyChoice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_rule_check), null, null, null);
                            mMultyChoice.setCompoundDrawablePadding(DeviceUtil.dp2px(8));
                            mMultyChoice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333));
                            // Button text is "label. answer", for example "A. text".
                            mMultyChoice.setText((option.getLabel() + ". " + option.getAnswer()));
                            mRgAnswers.addView(mMultyChoice);

                            // This listener is attached before the exam branch restores earlier
                            // picks, so restoring a check also rebuilds the stored answer.
                            mMultyChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                    // 记录学生选择
                                    String mStr = "";
                                    // Every child is scanned, not just the one that changed, so
                                    // the stored answer always reflects the full current set of
                                    // checks.
                                    for (int j = 0; j < mRgAnswers.getChildCount(); j++) {
                                        CheckBox mMultyC = (CheckBox) mRgAnswers.getChildAt(j);
                                        if (mMultyC.isChecked()) {
                                            // Builds labels in child order with a trailing comma,
                                            // e.g. "A,C,", and the trailing comma is cut below.
                                            // When no box is checked the answer is cleared.
                                            mStr += mQuestionEnity.getOptions().get(j).getLabel() + ",";
                                        }
                                    }
                                    // Example: "A,C," becomes "A,C"; an empty string becomes null,
                                    // which the review code treats as unanswered.
                                    mQuestionEnity.setUserAnswer(MTextUtils.isEmpty(mStr) ? null : mStr.substring(0, mStr.length() - 1));
                                }
                            });

                        }
                    }
                }catch (Exception e){e.printStackTrace();ToastUtil.showMessage(R.string.answer_error_hint);}

            }else{ // 单选
                try {
                    // Single choice builds its options the same way, but as RadioButtons, so the
                    // RadioGroup keeps only one checked.
                    int size = entity.getAnswerList()==null?0:entity.getAnswerList().size();
                    // 如果选项不为空
                    if (size > 0) {
                        // 填充选项
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = DeviceUtil.dp2px(5);
                        layoutParams.topMargin = DeviceUtil.dp2px(5);
                        for(int h = 0; h < size; h ++){
                            ChoiceAnswerEnity option = entity.getAnswerList().get(h);
                            if(option == null || option.getLabel() == null || option.getAnswer() == null){
                                continue;
                            }
                            // 代码设置radiobutton
                            final int index = h;
                            RadioButton mRbOption = new RadioButton(getContext());
                            mRbOption.setTextSize(17);
                            mRbOption.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                            mRbOption.setBackgroundDrawable(null);
                            mRbOption.setLayoutParams(layoutParams);
                            // This id is the checkedId the exam listener later uses as an index
                            // into getOptions.
                            mRbOption.setId(index);
                            mRbOption.setPadding(DeviceUtil.dp2px(6), DeviceUtil.dp2px(6), DeviceUtil.dp2px(6), DeviceUtil.dp2px(6));
                            mRbOption.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_rule_check), null, null, null);
                            mRbOption.setCompoundDrawablePadding(DeviceUtil.dp2px(8));
                            mRbOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333));
                            mRbOption.setText((option.getLabel() + ". " + option.getAnswer()));
                            // No per-button listener here; picks are handled by the RadioGroup
                            // listener set in the exam branch.
                            mRgAnswers.addView(mRbOption);

                        }
                    }
                }catch (Exception e){e.printStackTrace();ToastUtil.showMessage(R.string.answer_error_hint);}

            }

        }

        // 在非考试中
        if(!(mode == CourseTestActivity.TYPE_ANSWER || mode == CourseTestActivity.TYPE_EXAM_PAPER)){
            // In review modes the analysis title and text are shown.
            mTvAnalysisTitle.setText(R.string.question_analysis_title);

            mTvAnalysis.setText(MTextUtils.getNotNullData(entity.getAnalysis()));
            mTvAnalysis.setVisibility(VISIBLE);
            // isShown needs this view and every ancestor to be visible, not only the VISIBLE set
            // above.
            if(mRgAnswers.isShown()){
                // The correct answer is shown through the the_right_answer format string.
                mTvAnswer.setText(getContext().getResources().getString(R.string.the_right_answer,entity.getAnswer()));
                // 关闭选项
                mTvAnswer.setVisibility(View.VISIBLE);
                // In review modes the options cannot be changed: type 0 children are cast to
                // RadioButton, all other types to CheckBox.
                if(entity.getType() == 0){// 当前为单选，禁止
                    for(int j = 0; j < mRgAnswers.getChildCount(); j ++){
                        RadioButton mRb = (RadioButton) mRgAnswers.getChildAt(j);
                        mRb.setEnabled(false);
                    }
                }else{
                    for(int j = 0; j < mRgAnswers.getChildCount(); j ++){
                        CheckBox mCb = (CheckBox) mRgAnswers.getChildAt(j);
                        mCb.setEnabled(false);
                    }
                }
            }

            if(mEt.isShown()){
                // History and wrong-question modes show what the user wrote and attached; other
                // review modes show the correct answer.
                if(mode == CourseTestActivity.TYPE_HISTORT_PAPER || mode == CourseTestActivity.TYPE_WATCH_WRONG){
                    mEt.setText(MTextUtils.getNotNullData(entity.getUserAnswer()));
                    // 设置关联的附件列表
                    List<QuesAnsAttachmentDTOS> list = entity.getAttachmentVOList();
                    if(list!=null && list.size()>0){
                        // initAdapter already copied them
                        mDataList_File.clear();
                        // Each attachment is copied into a new DTO with name, size, URL and MIME
                        // type, replacing the entries initAdapter copied in.
                        for(int j = 0;j < list.size();j++){
                            QuesAnsAttachmentDTOS dto = list.get(j);
                            mDataList_File.add(new QuesAnsAttachmentDTOS(dto.getAttachmentName(),dto.getAttachmentSize(),dto.getAttachmentUrl(),dto.getMimeType()));
                        }
                        mRecyView_File.setVisibility(VISIBLE);
                        mAdapter_File.notifyDataSetChanged();
                    }
                }else{
                    // Without a stored correct answer, the box shows "暂无答案".
                    mEt.setText(MTextUtils.isEmpty(entity.getAnswer())? "暂无答案" : entity.getAnswer());
                }
                // The text box is read-only in every review mode.
                mEt.setEnabled(false);
            }
            // The remaining review modes pre-check the correct options.
            if(mode != CourseTestActivity.TYPE_HISTORT_PAPER && mode != CourseTestActivity.TYPE_WATCH_WRONG){
                if(mRgAnswers.isShown()){
                    // 有答案列表的情况下
                    if(entity.getAnswerList() == null || entity.getAnswerList().size() == 0){
                        // This return ends setData, but it skips nothing else, because the score
                        // part below runs only in the two modes this block excludes.
                        return;
                    }
                    // For single choice, the child at getRightAnswerIndex is checked, which
                    // assumes child positions equal option positions.
                    if(entity.getType() == 0){
                        ((RadioButton) mRgAnswers.getChildAt(entity.getRightAnswerIndex())).setChecked(true);
                    }else if(entity.getType() == 1){
                        // Despite its name, this variable holds the correct answer, not the
                        // user's.
                        String userAnswer = entity.getAnswer();
                        if(!MTextUtils.isEmpty(userAnswer)){
                            // Commas are removed, then child h is checked when the letter 'A' + h
                            // appears; for example "A,C" becomes "AC" and checks children 0 and 2.
                            userAnswer = userAnswer.replace(",", "");
                            for(int h = 0; h < mRgAnswers.getChildCount(); h ++){
                                CheckBox mCb = (CheckBox) mRgAnswers.getChildAt(h);
                                if(userAnswer.contains(String.valueOf(Character.toUpperCase((char) (h + 97))))){
                                    mCb.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
            // 显示分值
            if(mode == CourseTestActivity.TYPE_HISTORT_PAPER || mode == CourseTestActivity.TYPE_WATCH_WRONG){// 在错题库或者错题考试中
                // Written answers put the score in mTvScore_2; choice questions put it in
                // mTvScore.
                if(entity.getType() ==2){ // 当前试题是问答题
                    mTvScore_2.setText("得分：" + entity.getGiveScore() + "分");
                    mTvScore_2.setVisibility(VISIBLE);
                }else{
                    mTvScore.setText("得分：" + entity.getGiveScore() + "分");
                    mTvScore.setVisibility(VISIBLE);
                }
                // 设置答题情况提示
                if(MTextUtils.isEmpty(entity.getUserAnswer())){ // 当前点击的问题 用户未作答
                    // A written answer counts as not done only when there is neither text nor any
                    // attachment.
                    if(entity.getType() == 2) {
                        if(entity.getAttachmentVOList()==null || entity.getAttachmentVOList().size()==0){
                            mTvAnswerTip.setText(R.string.not_done);
                            mTvAnswerTip.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_red));
                            Drawable mRight = ContextCompat.getDrawable(getContext(), R.mipmap.icon_answer_wrong);
                            mTvAnswerTip.setCompoundDrawablesWithIntrinsicBounds(null, null, mRight, null);
                            mTvAnswerTip.setVisibility(VISIBLE);
                        }
                    }else {
                        mTvAnswerTip.setText(R.string.not_done);
                        mTvAnswerTip.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_red));
                        Drawable mRight = ContextCompat.getDrawable(getContext(), R.mipmap.icon_answer_wrong);
                        mTvAnswerTip.setCompoundDrawablesWithIntrinsicBounds(null, null, mRight, null);
                        mTvAnswerTip.setVisibility(VISIBLE);
                    }
                }else if(mRgAnswers.isShown()){// 用户作答了选择题，则判断是对是错
                    if(entity.getType() == 0){// 当前为单选
                        ((RadioButton) mRgAnswers.getChildAt(entity.getChooseIndex())).setChecked(true);
                    }else if(entity.getType() == 1){// 多选
                        String userAnswer = entity.getUserAnswer();
                        // The same letter matching as above, applied to the user's answer.
                        userAnswer = userAnswer.replace(",", "");
                        for(int h = 0; h < mRgAnswers.getChildCount(); h ++){
                            CheckBox mCb = (CheckBox) mRgAnswers.getChildAt(h);
                            if(userAnswer.contains(String.valueOf(Character.toUpperCase((char) (h + 97))))){
                                mCb.setChecked(true);
                            }
                        }
                    }
                    // Right or wrong is a case-insensitive string comparison, so a multiple-choice
                    // answer must list its labels in the same order and format as the stored
                    // answer.
                    if(entity.getUserAnswer().equalsIgnoreCase(entity.getAnswer())){
                        mTvAnswerTip.setText(R.string.right);
                        Drawable mRight = ContextCompat.getDrawable(getContext(), R.mipmap.icon_answer_right);
                        mTvAnswerTip.setCompoundDrawablesWithIntrinsicBounds(null, null, mRight, null);
                    }else{
                        mTvAnswerTip.setText(R.string.wrong);
                        // Only the wrong case sets the red text colour; the right case keeps the
                        // layout's colour.
                        mTvAnswerTip.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_red));
                        Drawable mRight = ContextCompat.getDrawable(getContext(), R.mipmap.icon_answer_wrong);
                        mTvAnswerTip.setCompoundDrawablesWithIntrinsicBounds(null, null, mRight, null);
                    }
                    mTvAnswerTip.setVisibility(VISIBLE);
                }
            }
        }else{// 如果是考试状态
            // Exam modes hide the analysis and restore earlier answers, so returning to a question
            // shows the user's previous state.
            mTvAnalysis.setVisibility(GONE);
            if(!MTextUtils.isEmpty(entity.getUserAnswer())){// 用户已经作答过了，那么初始化处理一次，将用户已经选择和输入的答案填入
                if(entity.getType() == 0){// 当前为单选
                    ((RadioButton) mRgAnswers.getChildAt(entity.getChooseIndex())).setChecked(true);
                }else if(entity.getType() == 1){// 多选
                    String userAnswer = entity.getUserAnswer();
                    userAnswer = userAnswer.replace(",", "");
                    for(int h = 0; h < mRgAnswers.getChildCount(); h ++){
                        CheckBox mCb = (CheckBox) mRgAnswers.getChildAt(h);
                        if(userAnswer.contains(String.valueOf(Character.toUpperCase((char) (h + 97))))){
                            mCb.setChecked(true);
                        }
                    }
                }else if(entity.getType() ==2){//填空题
                    // Setting the text fires the watcher added earlier, which writes the same
                    // value back to the entity.
                    mEt.setText(entity.getUserAnswer());
                }
            }
            // 单选题选中后记录答案并跳转到下一题
            mRgAnswers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton id set when it was built, so it indexes the
                    // option list; the stored answer is just that option's label, for example "B".
                    entity.setUserAnswer(entity.getOptions().get(checkedId).getLabel());
                    // Each single-choice pick records the answer and then moves on through
                    // gotoNextQuestion.
                    gotoNextQuestion();
                }
            });



        }
    }

    private void checkAnswer(int tag) {

    }

    private void showAnswerAndTipView() {

    }

    /**
     * 考试模式下先更新答案，延迟200毫秒后跳到下一题
     */
    private void gotoNextQuestion() {
        // In exam modes the host saves answers first; the advance below runs in every mode and
        // needs the context to be a CourseTestActivity.
        if(mode == CourseTestActivity.TYPE_ANSWER || mode == CourseTestActivity.TYPE_EXAM_PAPER){
            CourseTestActivity context = (CourseTestActivity) getContext();
            context.updateAnswer();
        }
        // The timer runs on the computation scheduler and delivers on the main thread, so
        // goToNextQuestion(false) is called on the UI thread 200 ms after the pick.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                CourseTestActivity context = (CourseTestActivity) getContext();
                context.goToNextQuestion(false);
            }
        });
    }

    /**
     * 更新对于问题列表的答题情况
     *
     * @param index 作答的选项下标(0:A  1：B  2：C  3：D)
     * @param isAnswered 问题是否作答
     */
    private void updateQuestionList(int index, boolean isAnswered) {
        // Reports this question's position (mIndex), the chosen option index and whether the
        // question is answered to the host activity.
        CourseTestActivity context = (CourseTestActivity) getContext();
        context.updateAnswer(mIndex,index,isAnswered);
    }

    /**
     * 选择文件按钮事件
     */
    @OnClick(R.id.tv_upload)
    public void onViewClicked() {
        //Android 6.0系统适配，需要动态获取部分权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 读取文件需要的权限
            String permission = "android.permission.READ_EXTERNAL_STORAGE";
            // On Android 6.0 and above, the read-storage permission is checked or requested first;
            // the picker opens only if it is granted.
            SoulPermission.getInstance().checkAndRequestPermission(permission, new CheckRequestPermissionListener() {
                @Override
                public void onPermissionOk(Permission permission) {
                    pickFile();
                }

                @Override
                public void onPermissionDenied(Permission permission) {
                    // A denial shows a dialog naming the permission, with a button that opens the
                    // app's system settings page.
                    new AlertDialog.Builder(getContext()).setTitle(R.string.tip_permission).setMessage(
                            "权限异常，您将无法选择文件上传，\n请前往设置—权限管理，打开" + permission.getPermissionNameDesc() + "。")
                            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 跳转到系统设置权限页面
                                    SoulPermission.getInstance().goApplicationSettings();
                                }
                            }).create().show();
                }
            });
        } else {
            // Below Android 6.0 the permission is granted at install time, so the picker opens
            // directly.
            pickFile();
        }


    }

    /**
     * Request code for the file chooser; the picked file is delivered to the activity's
     * onActivityResult, not to this view.
     */
    private static final int REQUEST_CODE = 1;

    public void pickFile() {
        // Example: with 4 attachments the picker opens; with 5 the toast "最多上传5个附件" appears and
        // nothing opens.
        if(mDataList_File.size()>4){
            ToastUtil.showMessage("最多上传5个附件");
            return;
        }
        // The picker opens only when the host is a CourseTestActivity, because that activity has
        // to receive the result.
        if (getContext() instanceof CourseTestActivity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            //  注意此处的第二个参数，必须和onActivityResult()中的第一个参数一致
            ((Activity)getContext()).startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_CODE);
        }
    }

}
