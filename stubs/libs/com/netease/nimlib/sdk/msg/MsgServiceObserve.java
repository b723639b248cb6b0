// Stand-in for the NetEase IM SDK (not served by any registry): observers of the logged-in account's recent contacts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgServiceObserve {
    static final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.remove(observer);
        if (register) {
            recentObservers.add(observer);
        }
    }
}
