/*
 * Exposes a reply's code, msg and payload of type T through getters only, without setters.
 */
package com.ss.clean.base;

/**
 * 接口返回的统一结构：状态码、信息和数据
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
