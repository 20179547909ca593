package io.rong.imkit.manager;

/**
 * Stand-in for RongCloud IMKit 2.x's IUnReadMessageObserver (not served by any registry): the type
 * of an unread-count observer; the app only removes one, so it has no members here.
 */
public interface IUnReadMessageObserver {
}
