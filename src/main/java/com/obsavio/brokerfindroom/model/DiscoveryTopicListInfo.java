package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class DiscoveryTopicListInfo extends PageBean<DiscoveryTopicListInfo.RecordsBean> {

    /**
     * One topic (article): the same record as an article message.
     */
    public static class RecordsBean extends TopicMessageInfo.RecordsBean {
    }
}
