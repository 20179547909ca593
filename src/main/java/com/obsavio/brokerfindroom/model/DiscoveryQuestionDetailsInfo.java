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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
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

    public UserQuestionBean getUserQuestion() {
        return userQuestion;
    }

    public void setUserQuestion(UserQuestionBean userQuestion) {
        this.userQuestion = userQuestion;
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

    /**
     * Present when a C-side user asked it.
     */
    public static class UserQuestionBean {

        private int userQuestionId;

        public int getUserQuestionId() {
            return userQuestionId;
        }

        public void setUserQuestionId(int userQuestionId) {
            this.userQuestionId = userQuestionId;
        }
    }
}
