/*
 * Holds one choice-question option as a label paired with its answer text; both fields are
 * read-only and the class is Serializable.
 */
package com.cn.talvivia.enity;

import java.io.Serializable;

/**
 * 选择题的一个选项
 */
public class ChoiceAnswerEnity implements Serializable {

    private String label;
    private String answer;

    public String getLabel() {
        return label;
    }

    public String getAnswer() {
        return answer;
    }
}
