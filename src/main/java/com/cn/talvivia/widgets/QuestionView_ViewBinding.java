/*
 * Fills eleven view fields of QuestionView from ids in the source view, and wires tv_upload's
 * click to onViewClicked through ButterKnife's debouncing listener. unbind nulls every field,
 * removes that listener and drops the target, so it must run exactly once after construction.
 */
package com.cn.talvivia.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;

/**
 * Binds the views of view_student_question into QuestionView and sends taps on tv_upload to
 * onViewClicked.
 */
public class QuestionView_ViewBinding<T extends QuestionView> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View tvUploadView;

  @UiThread
  public QuestionView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so the layout must contain all these ids or construction throws an
    // error that names the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
    target.mRgAnswers = Utils.findRequiredViewAsType(source, R.id.m_rg_answers, "field 'mRgAnswers'", RadioGroup.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.m_tv_answer, "field 'mTvAnswer'", TextView.class);
    target.mTvAnalysis = Utils.findRequiredViewAsType(source, R.id.m_tv_answer_analysis, "field 'mTvAnalysis'", TextView.class);
    // The analysis title is found by the generic id tv_1; renaming that id in the layout breaks
    // this binding.
    target.mTvAnalysisTitle = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTvAnalysisTitle'", TextView.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
    // tv_upload is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
    // castView checks the type of the view already found, so no second lookup is needed.
    target.mTvUpload = Utils.castView(view, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    // Kept only so unbind can detach the listener.
    tvUploadView = view;
    // The debouncing listener ignores taps that arrive before the main thread has handled the
    // current one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The file list uses the shared recyView id.
    target.mRecyView_File = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView_File'", RecyclerView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvScore_2 = Utils.findRequiredViewAsType(source, R.id.tv_score_2, "field 'mTvScore_2'", TextView.class);
    target.mTvAnswerTip = Utils.findRequiredViewAsType(source, R.id.m_tv_answer_tip, "field 'mTvAnswerTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRgAnswers = null;
    target.mTvAnswer = null;
    target.mTvAnalysis = null;
    target.mTvAnalysisTitle = null;
    target.mEt = null;
    target.mTvUpload = null;
    target.mRecyView_File = null;
    target.mTvScore = null;
    target.mTvScore_2 = null;
    target.mTvAnswerTip = null;

    // Removing the listener stops the view from reaching the target through the anonymous class.
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;

    this.target = null;
  }
}
