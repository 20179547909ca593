package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class DiscoveryTopicCommentListInfo extends PageBean<DiscoveryTopicCommentListInfo.RecordsBean> {

    /**
     * One comment on a topic: the same record as a comment on an answer.
     */
    public static class RecordsBean extends DiscoveryAnswerListInfo.RecordsBean {
    }
}
