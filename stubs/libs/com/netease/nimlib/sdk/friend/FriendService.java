// Stand-in for the NetEase IM SDK (not served by any registry): friends kept in memory; a direct add makes both accounts friends.
package com.netease.nimlib.sdk.friend;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adding someone makes both accounts friends at once and sends no request, whatever verify type
 * was asked for; in the SDK only a direct add does this.
 */
public class FriendService {
    private static final Map<String, Set<String>> friends = new HashMap<>();

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        String me = AuthService.getCurrentAccount();
        if (me == null) {
            return NimFuture.failed(1000);
        }
        if (TextUtils.isEmpty(data.getAccount()) || me.equals(data.getAccount())) {
            return NimFuture.failed(414);
        }
        synchronized (friends) {
            friendsOf(me).add(data.getAccount());
            friendsOf(data.getAccount()).add(me);
        }
        return NimFuture.success(null);
    }

    private static Set<String> friendsOf(String account) {
        Set<String> set = friends.get(account);
        if (set == null) {
            set = new HashSet<>();
            friends.put(account, set);
        }
        return set;
    }
}
