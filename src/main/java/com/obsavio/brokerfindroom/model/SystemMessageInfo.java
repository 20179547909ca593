package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class SystemMessageInfo extends PageBean<SystemMessageInfo.RecordsBean> {

    /**
     * One system message.
     */
    public static class RecordsBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
