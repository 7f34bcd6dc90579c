/*
 * Holds a past paper as a list of QuestionEnity items that include the given answers.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 历史试卷（含作答）
 */
public class ScoreTestEnity {

    private List<QuestionEnity> questionAnswerList;

    public List<QuestionEnity> getQuestionAnswerList() {
        return questionAnswerList;
    }
}
