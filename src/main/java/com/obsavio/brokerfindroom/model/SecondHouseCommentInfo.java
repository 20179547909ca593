package com.obsavio.brokerfindroom.model;

import com.obsavio.brokerfindroom.bean.PageBean;

/**
 * One page of a list answer; records is the page content.
 */
public class SecondHouseCommentInfo extends PageBean<SecondHouseCommentBean> {
}
