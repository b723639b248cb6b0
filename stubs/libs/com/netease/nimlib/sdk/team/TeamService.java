// Stand-in for the NetEase IM SDK (not served by any registry): group chats. Nothing in the app creates a group, so an account is
// in none: the list is empty and quitting fails with 803 (no such group).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamService {

    public InvocationFuture<List<Team>> queryTeamList() {
        if (AuthService.getCurrentAccount() == null) {
            return NimFuture.failed(1000);
        }
        return NimFuture.success(new ArrayList<Team>());
    }

    public InvocationFuture<Void> quitTeam(String teamId) {
        return NimFuture.failed(803);
    }
}
