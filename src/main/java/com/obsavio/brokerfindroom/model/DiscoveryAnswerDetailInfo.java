package com.obsavio.brokerfindroom.model;

/**
 * One answer with its like state.
 */
public class DiscoveryAnswerDetailInfo {

    private String createTime;
    private String answerContent;
    /** "1" = liked by this broker */
    private String isAdmire;
    private int admireNum;
    private UserBean user;
    /** The broker who wrote it (null when a user did). */
    private BrokerVoBean brokerVo;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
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

    public void setUser(UserBean user) {
        this.user = user;
    }

    public BrokerVoBean getBrokerVo() {
        return brokerVo;
    }

    public void setBrokerVo(BrokerVoBean brokerVo) {
        this.brokerVo = brokerVo;
    }

    /**
     * The C-side user who wrote it (null when a broker did).
     */
    public static class UserBean {

        private String nickName;
        private String headUrl;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
    }
}
