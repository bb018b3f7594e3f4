/*
 * Sends the client back to the server list. It finds the session's account, derives a new key from
 * the username with Once3DES and tells the login service about the return along with this server's
 * ID and the account type. It then replies with that key and disconnects the session.
 */
package com.evrabex.player.handler;

import com.evrabex.base.GameServerConfig;
import com.evrabex.game.request.AccountReturn2GameServerListNotify;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.request.ReturnToGameServerList;
import com.evrabex.player.response.ReturnToGameServerListResult;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.Once3DES;

public class ReturnToGameServerListHandler extends NetDatagramHandler<ReturnToGameServerList> {

    @Override
    public void handle(ReturnToGameServerList _request) {
        ReturnToGameServerListResult response = new ReturnToGameServerListResult();
        // The account is read from the pre-login attribute set during role listing, and otherwise
        // from the Player of a logged-in session. With neither present, the session is dropped at
        // once.
        Object o = _request.getSession().getAttribute(PlayerService.SESSION_ACCOUNT_KEY);
        TAccount tAccount = null;
        if (o == null) {
            o = _request.getSession().getAttribute(Player.SESSION_KEY);
            if (o != null) {
                tAccount = ((Player) o).getAccountInfo();
            } else {
                _request.getSession().disconnect(true);
                return;
            }
        } else {
            tAccount = (TAccount) o;
        }
        String accountKey = Once3DES.encode(tAccount.username);
        LoginService.getInstance().sendMsg(new AccountReturn2GameServerListNotify(tAccount.id, tAccount.username, tAccount.password, accountKey, GameServerConfig.SERVER_ID, tAccount.type));
        response.accountKey = accountKey;
        // The reply goes out before disconnect(false), and the client receives the same key that
        // was sent to the login service.
        sendMsg(_request, response);
        _request.getSession().disconnect(false);
    }
}
