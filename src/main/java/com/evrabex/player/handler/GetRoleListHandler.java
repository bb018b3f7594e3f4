/*
 * Answers a role-list request once the caller shows the account key cached by LoginService; an
 * unknown username or wrong key drops the session. Roles with status 0 are snapshotted into the
 * reply and their IDs are added to the account's roleIDList. The account is then bound to the
 * session under SESSION_ACCOUNT_KEY, so later handlers, such as the return-to-server-list handler,
 * can find it before any Player exists.
 */
package com.evrabex.player.handler;

import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerSnap;
import com.evrabex.player.request.GetRoleList;
import com.evrabex.player.response.RoleList;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;

import java.util.List;

public class GetRoleListHandler extends NetDatagramHandler<GetRoleList> {

    @Override
    public void handle(GetRoleList _request) {
        System.out.println(System.currentTimeMillis() + "__" + LoginService.getInstance().getAccountInfo(_request.username) + "__" + _request.username);
        TAccount info = LoginService.getInstance().getAccountInfo(_request.username);
        if (info == null || !info.key.equals(_request.accountKey)) {
            _request.getSession().disconnect(true);
            return;
        }
        RoleList response = new RoleList();

        List<TPlayer> list = PlayerService.getInstance().getPlayerDataList(info.username);
        // The first pass counts roles with nonzero status so the array can be sized exactly; for
        // example, three roles with one at status 2 give an array of two.
        int removeNum = 0;
        for (TPlayer p : list) {
            if (p.getStatus() != 0) {
                ++removeNum;
            }
        }
        // With no roles, or only nonzero-status ones, roleList is never assigned here.
        if (list.size() > removeNum) {
            response.roleList = new TPlayerSnap[list.size() - removeNum];
            int index = 0;
            for (TPlayer p : list) {
                if (p.getStatus() != 0) {
                    continue;
                }
                response.roleList[index] = p.getSnap();
                info.roleIDList.add(p.playerID);
                index++;
            }
        }

        info.setClientSession(_request.getSession());
        _request.getSession().setAttribute(PlayerService.SESSION_ACCOUNT_KEY, info);
        sendMsg(_request, response);
    }
}
