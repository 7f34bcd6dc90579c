/*
 * Holds quiz score statistics: average, best and worst scores and a list of attempts, each with an
 * id, a float score and a pass flag.
 */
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

    public double getMaxScore() {
        return maxScore;
    }

    public double getMinScore() {
        return minScore;
    }

    public ScoreListBean getScoreList() {
        return scoreList;
    }

    public static class ScoreListBean {

        /**
         * Unlike the flight and ground records, this list has no last flag.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {

            private String id;
            /**
             * score is a float here while the summary scores above are doubles.
             */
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

            public boolean isPass() {
                return pass;
            }
        }
    }
}
