package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class DiscoveryQuestionAnswerListInfo extends PageBean<DiscoveryQuestionAnswerListInfo.RecordsBean> {

    /**
     * One answer to the question.
     */
    public static class RecordsBean {

        private int answerId;
        private String answerContent;
        private String createTime;
        /** "1" = liked by this broker */
        private String isAdmire;
        private int admireNum;
        private UserBean user;
        /** The broker who wrote it (null when a user did). */
        private BrokerVoBean brokerVo;

        public int getAnswerId() {
            return answerId;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsAdmire() {
            return isAdmire;
        }

        public void setIsAdmire(String isAdmire) {
            this.isAdmire = isAdmire;
        }

        public int getAdmireNum() {
            return admireNum;
        }

        public void setAdmireNum(int admireNum) {
            this.admireNum = admireNum;
        }

        public UserBean getUser() {
            return user;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }
    }
}
