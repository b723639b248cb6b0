package com.renleto.drugsprohet.bean;

/**
 * 版本检查(CHECK_VERSION)返回的数据
 */
public class VersionBean {

    /** 服务器上的最新版本号 */
    public String versionCode;
    /** "0" 无更新, "1" 强制更新, "2" 可选更新 */
    public String state;
    /** 更新说明 */
    public String updateRemind;
    /** 安装包下载地址 */
    public String url;
}
