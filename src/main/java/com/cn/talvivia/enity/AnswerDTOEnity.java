/*
 * Holds one question's answer for a paper submission, with its score, answer text, question id and
 * optional attachment list. It is Serializable so it can travel in an Intent or Bundle.
 */
package com.cn.talvivia.enity;

import java.io.Serializable;
import java.util.List;

/**
 * 提交试卷时的一道题的答案（含附件）
 */
public class AnswerDTOEnity implements Serializable {

    /**
     * Left null by the constructors that take no attachments; only the four-argument constructor
     * or the setter fills it.
     */
    private List<QuesAnsAttachmentDTOS> quesAnsAttachmentDTOS;
    private double score;
    private String answer;
    private String questionId;

    public AnswerDTOEnity() {
    }

    /**
     * For answers without attachments.
     */
    public AnswerDTOEnity(double score, String answer, String questionId) {
        this.score = score;
        this.answer = answer;
        this.questionId = questionId;
    }

    public AnswerDTOEnity(List<QuesAnsAttachmentDTOS> quesAnsAttachmentDTOS, double score, String answer, String questionId) {
        this.quesAnsAttachmentDTOS = quesAnsAttachmentDTOS;
        this.score = score;
        this.answer = answer;
        this.questionId = questionId;
    }

    public List<QuesAnsAttachmentDTOS> getQuesAnsAttachmentDTOS() {
        return quesAnsAttachmentDTOS;
    }

    public void setQuesAnsAttachmentDTOS(List<QuesAnsAttachmentDTOS> quesAnsAttachmentDTOS) {
        this.quesAnsAttachmentDTOS = quesAnsAttachmentDTOS;
    }

    public double getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }
}
