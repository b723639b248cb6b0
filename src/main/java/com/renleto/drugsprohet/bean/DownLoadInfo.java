/*
 * Public mutable fields report one download's progress, error code and message.
 */
package com.renleto.drugsprohet.bean;

public class DownLoadInfo {
    /** 下载进度 */
    public int proGress;
    /** 下载异常码 */
    public int erroCode;
    /** 异常信息描述 */
    public String erroMsg;
}
