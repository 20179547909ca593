package com.obsavio.brokerfindroom.model;

import java.util.List;

/**
 * One page of a list answer; records is the page content.
 */
public class TopicMessageInfo {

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
     * One topic message.
     */
    public static class RecordsBean {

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

        public void setHotTopicId(int hotTopicId) {
            this.hotTopicId = hotTopicId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getIsStick() {
            return isStick;
        }

        public void setIsStick(String isStick) {
            this.isStick = isStick;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(int browseNum) {
            this.browseNum = browseNum;
        }

        public String getThumbImg() {
            return thumbImg;
        }

        public void setThumbImg(String thumbImg) {
            this.thumbImg = thumbImg;
        }
    }
}
