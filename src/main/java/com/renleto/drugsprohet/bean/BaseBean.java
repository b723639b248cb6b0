/*
 * Generic wrapper for every server reply; T is the type of the data payload.
 */
package com.renleto.drugsprohet.bean;

/**
 * 服务器返回的统一格式 {"code":"200","msg":"...","data":...}
 */
public class BaseBean<T> {
    /** "200" 为成功 */
    public String code;
    public String msg;
    public T data;
}
