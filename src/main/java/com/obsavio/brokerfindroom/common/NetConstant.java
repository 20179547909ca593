/*
 * Shared network settings: storage name and keys, request timeouts and the success code.
 */
package com.obsavio.brokerfindroom.common;

/**
 * <p>网络请求常量</p>
 */
public class NetConstant {

    /**sp name**/
    public static final String API_SP_NAME_NET = "net";
    /**sp cookie key**/
    public static final String API_SP_KEY_NET_COOKIE_SET = "cookie_set";
    /**授权信息key**/
    public static final String API_SP_KEY_NET_HEADER_AUTH = "header_auth";

    /***超时时间***/
    public static final int API_CONNECT_TIME_OUT = 10;
    /**
     * All three timeouts are the bare number 10; the time unit is chosen wherever they are
     * applied.
     */
    public static final int API_READ_TIME_OUT = 10;
    public static final int API_WRITE_TIME_OUT = 10;

    /**http请求成功的code码**/
    public static final int REQUEST_SUCCESS_CODE = 0;
}
