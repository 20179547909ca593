/*
 * Holds one page of topic (article) messages that Gson fills from JSON. DiscoveryTopicListInfo
 * reuses this RecordsBean through an empty subclass. A field added here therefore also appears in
 * every Discovery topic record.
 */
package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class TopicMessageInfo extends PageBean<TopicMessageInfo.RecordsBean> {

    /**
     * One topic message.
     */
    public static class RecordsBean {

        /**
         * Topic id, shared by the message list and the Discovery topic list through that subclass.
         */
        private int hotTopicId;
        private String title;
        private String tag;
        /** "1" = pinned */
        private String isStick;
        private String author;
        private int browseNum;
        private String thumbImg;

        public int getHotTopicId() {
            return hotTopicId;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getIsStick() {
            return isStick;
        }

        public String getAuthor() {
            return author;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public String getThumbImg() {
            return thumbImg;
        }
    }
}
