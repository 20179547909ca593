/*
 * Receives either the list of MultipleItem values a request produced or the exception it failed
 * with.
 */
package com.obsavio.brokerfindroom.utils;

import java.util.List;

public interface RequestCallBack {
    void success(List<MultipleItem> values);
    void fail(Exception exception);
}
