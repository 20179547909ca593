package io.rong.push;

/**
 * Stand-in for RongCloud push's PushType (not served by any registry): the channel a push came
 * through; here only RongCloud's own.
 */
public enum PushType {
    RONG
}
