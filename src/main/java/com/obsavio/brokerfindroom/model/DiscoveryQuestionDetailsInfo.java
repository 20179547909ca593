package com.obsavio.brokerfindroom.model;

/**
 * A question with its asker.
 */
public class DiscoveryQuestionDetailsInfo {

    private String title;
    private String content;
    private String createTime;
    private int browseNum;
    private UserBean user;
    /** The broker who wrote it (null when a user did). */
    private BrokerVoBean brokerVo;
    private UserQuestionBean userQuestion;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public UserBean getUser() {
        return user;
    }

    public BrokerVoBean getBrokerVo() {
        return brokerVo;
    }

    public UserQuestionBean getUserQuestion() {
        return userQuestion;
    }

    /**
     * Present when a C-side user asked it.
     */
    public static class UserQuestionBean {

        private int userQuestionId;

        public int getUserQuestionId() {
            return userQuestionId;
        }
    }
}
