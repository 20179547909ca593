package com.obsavio.brokerfindroom.model;

import java.util.List;

/**
 * One page of a list answer; records is the page content.
 */
public class DiscoveryTopicCommentListInfo {

    private List<RecordsBean> records;
    private int total;
    private int size;
    private int current;
    private int pages;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * One comment on a topic.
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

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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
}
