// Stand-in for the NetEase IM SDK (not served by any registry): messages kept in memory for this JVM. A message sent by one
// account is stored once and shows in both accounts' sessions and recent contacts (unread for the receiver).
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    private static final List<IMMessage> messages = new ArrayList<>();
    /** account -> (contact account -> recent contact) */
    private static final Map<String, Map<String, RecentContact>> recents = new HashMap<>();

    /**
     * The resend flag is ignored here, and a resent message is stored a second time; in the SDK
     * the flag marks a retry of a message that failed to send.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String me = AuthService.getCurrentAccount();
        if (me == null || !me.equals(message.getFromAccount())) {
            return NimFuture.failed(1000);
        }
        synchronized (messages) {
            message.setTime(System.currentTimeMillis());
            messages.add(message);
            recent(me, message.getSessionId(), message.getSessionType()).update(message, false);
            recent(message.getSessionId(), me, message.getSessionType()).update(message, true);
        }
        notifyRecentObservers();
        return NimFuture.success(null);
    }

    /** Recent contacts of the logged-in account, newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String me = AuthService.getCurrentAccount();
        if (me == null) {
            return NimFuture.failed(1000);
        }
        return NimFuture.success(recentList(me));
    }

    /**
     * The session type is not checked here, so the contact's entry is cleared whatever type is
     * passed; the SDK clears only the session of that type.
     */
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        String me = AuthService.getCurrentAccount();
        if (me == null) {
            return;
        }
        synchronized (messages) {
            Map<String, RecentContact> mine = recents.get(me);
            if (mine == null || mine.get(account) == null || mine.get(account).getUnreadCount() == 0) {
                return;
            }
            mine.get(account).clearUnread();
        }
        notifyRecentObservers();
    }

    /**
     * Messages between the logged-in account and account, oldest first: the latest limit of them
     * after leaving out the offset newest.
     */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        String me = AuthService.getCurrentAccount();
        if (me == null) {
            return NimFuture.failed(1000);
        }
        List<IMMessage> session = new ArrayList<>();
        synchronized (messages) {
            for (IMMessage m : messages) {
                if (m.getSessionType() == sessionType
                        && (me.equals(m.getFromAccount()) && account.equals(m.getSessionId())
                        || account.equals(m.getFromAccount()) && me.equals(m.getSessionId()))) {
                    session.add(m);
                }
            }
        }
        int end = (int) Math.max(0, session.size() - offset);
        int start = Math.max(0, end - limit);
        return NimFuture.success(new ArrayList<>(session.subList(start, end)));
    }

    private static RecentContact recent(String account, String contactId, SessionTypeEnum sessionType) {
        Map<String, RecentContact> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        RecentContact contact = map.get(contactId);
        if (contact == null) {
            contact = new RecentContact(contactId, sessionType);
            map.put(contactId, contact);
        }
        return contact;
    }

    private static List<RecentContact> recentList(String account) {
        List<RecentContact> list = new ArrayList<>();
        synchronized (messages) {
            Map<String, RecentContact> map = recents.get(account);
            if (map != null) {
                list.addAll(map.values());
            }
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    private static void notifyRecentObservers() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String me = AuthService.getCurrentAccount();
                if (me == null) {
                    return;
                }
                List<RecentContact> list = recentList(me);
                for (Observer<List<RecentContact>> observer : MsgServiceObserve.recentObservers) {
                    observer.onEvent(list);
                }
            }
        });
    }
}
