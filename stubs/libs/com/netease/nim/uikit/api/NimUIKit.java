// Stand-in for the NetEase chat UI kit (not served by any registry): entry points of the kit, working on the
// in-memory IM SDK stand-in.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    /** The account logged in now, or null. */
    public static String getAccount() {
        return AuthService.getCurrentAccount();
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    /** Opens the chat with account; extras (e.g. "name", the title) go along to the screen. */
    public static void startP2PSession(Context context, String account, Bundle extras) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
