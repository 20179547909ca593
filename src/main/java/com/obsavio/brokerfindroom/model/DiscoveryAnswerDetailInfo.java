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

    public String getAnswerContent() {
        return answerContent;
    }

    public String getIsAdmire() {
        return isAdmire;
    }

    public int getAdmireNum() {
        return admireNum;
    }

    public UserBean getUser() {
        return user;
    }

    public BrokerVoBean getBrokerVo() {
        return brokerVo;
    }
}
