package com.obsavio.brokerfindroom.model;

/**
 * A second-hand house in the market list: the same record as a recommended second-hand house.
 */
public class SecondHouseCommentBean extends SecondHouseRecommendInfo {
}
