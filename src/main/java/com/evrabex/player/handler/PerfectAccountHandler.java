/*
 * Turns a casual account into a formal one with a new username and password. The checks run in
 * order: formal accounts are refused, then lengths are tested against LoginConfig bounds, then an
 * in-progress modification is refused. Each failure sends one Info text and stops. Only a request
 * that passes every check reaches LoginService.modifyPlayerAccount.
 */
package com.evrabex.player.handler;

import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginConfig;
import com.evrabex.login.service.LoginService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.request.PerfectAccountInfoRequest;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Info;

public class PerfectAccountHandler extends NetDatagramHandler<PerfectAccountInfoRequest> {

    @Override
    public void handle(PerfectAccountInfoRequest _request) {
        Player player = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);
        if (player.getAccountInfo().type == TAccount.TYPE_OF_FORMAL) {
            player.sendMsg(new Info(Text.ACCOUNT_NOT_CASUAL));
            return;
        }
        String errorInfo = null;
        String newUsername = _request.newUsername;
        String newPassword = _request.newPassword;
        // Only the first failing bound is reported. For example, with a maximum username length of
        // 16, a 20-character username reports USERNAME_TOO_LONG even if the password is also too
        // short. A length exactly equal to a minimum or maximum passes.
        if (newUsername.length() > ((LoginConfig) LoginService.getInstance().getConfig()).max_username_length) {
            errorInfo = Text.ACCOUNT_USERNAME_TOO_LONG;
        } else if (newUsername.length() < ((LoginConfig) LoginService.getInstance().getConfig()).min_username_length) {
            errorInfo = Text.ACCOUNT_USERNAME_TOO_SHORT;
        } else if (newPassword.length() > ((LoginConfig) LoginService.getInstance().getConfig()).max_password_length) {
            errorInfo = Text.ACCOUNT_PASSWORD_TOO_LONG;
        } else if (newPassword.length() < ((LoginConfig) LoginService.getInstance().getConfig()).min_password_length) {
            errorInfo = Text.ACCOUNT_PASSWORD_TOO_SHORT;
        }
        if (errorInfo != null) {
            player.sendMsg(new Info(errorInfo));
            return;
        }
        // The request is refused while the account's inModifiedStatus flag is set, even when every
        // length check passed.
        if (player.getAccountInfo().inModifiedStatus) {
            player.sendMsg(new Info(Text.ACCOUNT_OF_MODIFYING));
            return;
        }
        LoginService.getInstance().modifyPlayerAccount(player,
                _request.newUsername, _request.newPassword);
    }
}
