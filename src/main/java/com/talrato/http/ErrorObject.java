/*
 * Pairs an ErrorCause category with a numeric MsgCode error code, with shared presets for unknown,
 * network-unavailable and bad-data errors.
 */
package com.talrato.http;

public final class ErrorObject {

    //未知错误
    public static final ErrorObject UNKNOW_ERROR = new ErrorObject();

    //网络不可用错误
    public static final ErrorObject NETWORK_NOT_AVAIABLE = new ErrorObject(
            ErrorCause.NETWORK_UNAVAILABLE, MsgCode.NETWORK_UNAVAIABLE);

    //服务器数据错误
    public static final ErrorObject SERVER_DATA_ERROR = new ErrorObject(
            ErrorCause.BUSINESS_RESPONSE_DATA_ERROR, MsgCode.RSP_DATA_ERROR);

    /**
     * Both fields default to the unknown case (cause UNKNOW_ERROR, code 1005), so the no-argument
     * constructor yields the same values as the UNKNOW_ERROR preset.
     */
    public ErrorCause cause = ErrorCause.UNKNOW_ERROR;
    public int errorCode = MsgCode.UNKNOW;

    public ErrorObject() {
    }

    /**
     * The code is stored as given and is not checked against the cause.
     */
    public ErrorObject(ErrorCause cause, int errorCode) {
        this.cause = cause;
        this.errorCode = errorCode;
    }

    public enum ErrorCause {
        //网络不可用
        NETWORK_UNAVAILABLE,

        //http 状态码不是200
        HTTP_RESPONSE_CODE_ERROR,

        //返回的数据为空（长度为0）
        HTTP_RESPONSE_EMPTY_CONTENT,

        //业务返回码错误
        BUSINESS_RESPONSE_CODE_ERROR,

        //返回的数据格式错误
        BUSINESS_RESPONSE_DATA_ERROR,

        //返回的数据为空（长度为0）
        BUSINESS_RESPONSE_DATA_EMPTY,

        //尚未登录
        UN_LOGIN,

        //未知错误
        UNKNOW_ERROR
    }
}
