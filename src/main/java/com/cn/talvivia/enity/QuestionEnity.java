/*
 * Models one quiz question: its text, correct answer, analysis, picture, score fields, the user's
 * answer and the choice options. Options are either set directly or parsed lazily from the JSON
 * selection string by getAnswerList, which then keeps them in options. getChooseIndex and
 * getRightAnswerIndex both read that list and match option labels case-insensitively against
 * userAnswer and answer. getChooseIndex also writes its result into chooseIndex, so a found index
 * carries over between calls.
 */
package com.cn.talvivia.enity;

import com.cn.talvivia.utils.MTextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionEnity  implements Serializable {
    private String  id;
    private String title;
    private int type;
    private String answer;
    private String analysis;
    private boolean collect;
    private String pic;

    private String userAnswer;
    private String typeLabel;
    private double score;
    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }



    /**
     * Index of the option whose label equals userAnswer, ignoring case. Empty or null userAnswer
     * gives 0, not -1. With no match or no options, the stored chooseIndex (initially -1) is
     * returned.
     */
    public int getChooseIndex()
    {
        if (MTextUtils.getInstance().isEmpty(userAnswer))
            return 0;
        if (getAnswerList() == null)
            return chooseIndex;

        // The loop does not break, so with duplicate labels the last match wins; e.g. labels A, B,
        // B with userAnswer "b" give 2. A miss leaves whatever index an earlier call stored.
        for (int i = 0; i < getAnswerList().size(); i++)
        {
            if (userAnswer.equalsIgnoreCase(getAnswerList().get(i).getLabel()))
                chooseIndex = i;
        }

        return   chooseIndex;
    }

    /**
     * Returns the first option whose label equals answer ignoring case; e.g. labels A, B, C with
     * answer "c" give 2. An empty answer or no options gives 0, and a miss returns
     * rightAnswerIndex, which nothing in this class moves off -1.
     */
    public int getRightAnswerIndex()
    {
        if (MTextUtils.getInstance().isEmpty(answer))
            return 0;
        List<ChoiceAnswerEnity> choiceAnswerEnities = getAnswerList();
        if (choiceAnswerEnities == null || choiceAnswerEnities.size() == 0)
            return 0;
        for (int  i = 0; i <choiceAnswerEnities.size() ; i++) {
            if (answer.equalsIgnoreCase(choiceAnswerEnities.get(i).getLabel()))
                return i;

        }
        return  rightAnswerIndex;
    }

    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }

    /**
     * Stays -1 until getChooseIndex finds a match or setChooseIndex is called.
     */
    private int chooseIndex=-1;
    private int rightAnswerIndex=-1;
    /**
     * Expected to hold a JSON array of options; it is read only while options is null or empty.
     */
    private String selection;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public List<ChoiceAnswerEnity> getAnswerList() {
        // Once a parse has filled options, later calls return early, so selection is parsed at
        // most once; a parse that yields no elements is repeated on every call.
        if (options!= null && options.size() > 0) return options;
        // fall back to parsing the options from the JSON selection string
        if (!MTextUtils.getInstance().isEmpty(selection)) {
            Gson gson = new Gson();
            // Throws if selection is not valid JSON or not a JSON array; each element is then
            // mapped to a ChoiceAnswerEnity by Gson.
            JsonArray jsonArray = new JsonParser().parse(selection).getAsJsonArray();
            List<ChoiceAnswerEnity> choiceAnswerEnities = new ArrayList<>();
            for (JsonElement element : jsonArray) {
                choiceAnswerEnities.add(gson.fromJson(element, ChoiceAnswerEnity.class));
            }
            // An empty list given through setOptions is appended to rather than replaced.
            if (options == null)
                options = new ArrayList<>();
            options.addAll(choiceAnswerEnities);

        }
        // Null when options was never set and selection is empty, which getChooseIndex checks for.
        return options;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public boolean getIsCollected() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    /**
     * getOptions returns this field as stored, without the parsing fallback of getAnswerList.
     */
    private List<ChoiceAnswerEnity> options;

    public List<ChoiceAnswerEnity> getOptions() {
        return options;
    }

    public void setOptions(List<ChoiceAnswerEnity> options) {
        this.options = options;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * An empty or null typeLabel falls back to a fixed default label.
     */
    public String getTypeLabel() {
        if (MTextUtils.getInstance().isEmpty(typeLabel))
            return "单选题";
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    private double giveScore;

    public double getGiveScore() {
        return giveScore;
    }

    public void setGiveScore(double giveScore) {
        this.giveScore = giveScore;
    }


    private List<QuesAnsAttachmentDTOS> attachmentVOList;

    public List<QuesAnsAttachmentDTOS> getAttachmentVOList() {
        return attachmentVOList;
    }

    public void setAttachmentVOList(List<QuesAnsAttachmentDTOS> attachmentVOList) {
        this.attachmentVOList = attachmentVOList;
    }
}
