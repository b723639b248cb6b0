/*
 * Opens a one-to-one chat through the NIM UI kit, forwarding the caller's extras bundle to it.
 */
package com.renleto.drugsprohet.nimcode.session;

import android.content.Context;
import android.os.Bundle;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 打开云信会话
 */
public class SessionHelper {

    /**
     * 打开与 account 的单聊, extras(如 advisoryBean、name)带给聊天页面
     */
    public static void startP2PSession(Context context, String account, Bundle extras) {
        NimUIKit.startP2PSession(context, account, extras);
    }
}
