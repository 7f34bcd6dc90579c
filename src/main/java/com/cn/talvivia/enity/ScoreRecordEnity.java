package com.cn.talvivia.enity;

import java.util.List;

/**
 * 测验成绩统计与列表
 */
public class ScoreRecordEnity {

    private double avgScore;
    private double maxScore;
    private double minScore;
    private ScoreListBean scoreList;

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public double getMinScore() {
        return minScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public ScoreListBean getScoreList() {
        return scoreList;
    }

    public void setScoreList(ScoreListBean scoreList) {
        this.scoreList = scoreList;
    }

    public static class ScoreListBean {

        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {

            private String id;
            private float score;
            private boolean pass;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public boolean isPass() {
                return pass;
            }

            public void setPass(boolean pass) {
                this.pass = pass;
            }
        }
    }
}
