package com.renleto.drugsprohet.constans;

/**
 * SharedPreferences 文件名
 */
public class SpConstants {
    /** 登录用户的信息(memberId、flag、userPhone、userType 等) */
    public static final String user = "user";
    /** 应用配置(isLogin、isFirstEnter、定位、缓存版本等) */
    public static final String config = "config";
    /** 讯飞语音听写的参数 */
    public static final String keda = "keda";
}
