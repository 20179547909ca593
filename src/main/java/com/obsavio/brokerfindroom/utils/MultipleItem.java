package com.obsavio.brokerfindroom.utils;

/**
 * Item type of RequestCallBack.success; nothing reads its members.
 */
public class MultipleItem {
}
