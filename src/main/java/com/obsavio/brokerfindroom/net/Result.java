package com.obsavio.brokerfindroom.net;

import com.obsavio.brokerfindroom.common.NetConstant;

/**
 * Envelope of every server answer: {"code": 0, "msg": "...", "data": ...}.
 */
public class Result<T> {

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == NetConstant.REQUEST_SUCCESS_CODE;
    }

    public String getMsg() {
        return msg;
    }
}
