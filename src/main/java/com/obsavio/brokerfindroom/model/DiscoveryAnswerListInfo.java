package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class DiscoveryAnswerListInfo extends PageBean<DiscoveryAnswerListInfo.RecordsBean> {

    /**
     * One comment on an answer.
     */
    public static class RecordsBean {

        private String content;
        private String createTime;
        private UserBean user;
        /** The broker who wrote it (null when a user did). */
        private BrokerVoBean brokerVo;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public UserBean getUser() {
            return user;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }
    }
}
