package com.obsavio.brokerfindroom.bean;

/**
 * One review in the full review list: the same record as a review in a house's detail.
 */
public class ConsultantReviewItemBean extends ReviewBean {
}
