// Stand-in for the NetEase IM SDK (not served by any registry): the logged-in account's profile fields, kept in memory.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

public class UserService {
    private static final Map<String, Map<UserInfoFieldEnum, Object>> infos = new HashMap<>();

    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String me = AuthService.getCurrentAccount();
        if (me == null) {
            return NimFuture.failed(1000);
        }
        synchronized (infos) {
            Map<UserInfoFieldEnum, Object> info = infos.get(me);
            if (info == null) {
                info = new HashMap<>();
                infos.put(me, info);
            }
            // The fields stay in this map and are never passed on, while the SDK saves them on its
            // server for other accounts to fetch.
            info.putAll(fields);
        }
        return NimFuture.success(null);
    }
}
