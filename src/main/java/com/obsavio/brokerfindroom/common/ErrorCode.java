/*
 * Maps numeric error codes to enum constants and their user-facing text; init must receive the
 * Application before getMessage can resolve string resources, otherwise getMessage returns an
 * empty string.
 */
package com.obsavio.brokerfindroom.common;

import android.app.Application;

import com.obsavio.brokerfindroom.R;

/**
 * <p>错误码</p>
 */
public enum ErrorCode {

    API_ERR_OTHER(2, R.string.common_network_error_and_retry_after),

    /**
     * A resource id of 0 makes getMessage return its fixed fallback text instead of a resource
     * lookup.
     */
    UNKNOWN_ERROR(999999, 0),
    NONE_ERROR(-1, 0),

    /**
     * 服务端报错
     */
    SERVICE_ERROR(500, R.string.common_service_error),

    /**
     * 网络错误
     */
    NETWORK_ERROR(3, R.string.common_network_unavailable);

    public static Application application;
    private int                code;
    private int                messageResId;

    ErrorCode(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        if (application == null) {
            return "";
        } else {
            return messageResId > 0 ? application.getResources().getString(messageResId) : "连接失败请稍后重试";
        }
    }

    /**
     * Linear scan of values(); fromCode(500) gives SERVICE_ERROR, while an unlisted code such as
     * 404 gives UNKNOWN_ERROR.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR;
    }

    public static void init(Application application) {
        ErrorCode.application = application;
    }
}
