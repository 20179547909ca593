/*
 * Holds one page of the Discovery question list. Gson fills the private fields from the server's
 * JSON, since the record has no setters. DiscoveryFragment shows the title and both counts for
 * each record.
 */
package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class DiscoveryQuestionListInfo extends PageBean<DiscoveryQuestionListInfo.RecordsBean> {

    /**
     * One question.
     */
    public static class RecordsBean {

        /**
         * Sent as the question_id extra when a question row is tapped in DiscoveryFragment.
         */
        private int questionId;
        private String title;
        private int answerNum;
        private int browseNum;

        public int getQuestionId() {
            return questionId;
        }

        public String getTitle() {
            return title;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public int getBrowseNum() {
            return browseNum;
        }
    }
}
