package com.obsavio.brokerfindroom.bean;

/**
 * One page of a list answer; records is the page content.
 */
public class CommentBean extends PageBean<ConsultantReviewItemBean> {
}
