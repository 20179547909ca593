package com.obsavio.brokerfindroom.adapter;

/**
 * Only the type of an unused field in SecondHandsHouseCommentActivity; never created.
 */
public class ConstellationAdapter {
}
