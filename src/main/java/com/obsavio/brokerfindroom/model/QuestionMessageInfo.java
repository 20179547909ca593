/*
 * Holds one page of question messages. Gson fills each record from the server's JSON, since the
 * record class has no setters. Each record carries the question's id, title and time, plus the
 * headImg and nickName strings, for display.
 */
package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class QuestionMessageInfo extends PageBean<QuestionMessageInfo.RecordsBean> {

    /**
     * One question message.
     */
    public static class RecordsBean {

        private int questionId;
        private String title;
        /**
         * Kept as the server's string; nothing in this class parses it.
         */
        private String createTime;
        private String headImg;
        private String nickName;

        public int getQuestionId() {
            return questionId;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
