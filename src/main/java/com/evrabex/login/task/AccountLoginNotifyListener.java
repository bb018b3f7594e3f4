/*
 * Builds a TAccount from an incoming account-login notification by copying the id, username,
 * password, roleID, key and type fields one by one, then stores it through LoginService.
 * getListenType tells the network layer which notification class this listener receives.
 */
package com.evrabex.login.task;

import com.evrabex.game.notify.AccountLoginNotify;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginService;
import com.net.client.service.BasicNetService;
import com.net.client.service.NotifyListener;

/**
 * 账号登陆通知
 * @see AccountLoginNotify
 */
public class AccountLoginNotifyListener implements NotifyListener<AccountLoginNotify> {

	public Class<AccountLoginNotify> getListenType() {
		return AccountLoginNotify.class;
	}
	
	@Override
	public void notify(BasicNetService service,AccountLoginNotify request) {
		TAccount accountInfo = new TAccount();
		accountInfo.id = request.accountID;
		accountInfo.username = request.username;
		accountInfo.password = request.password;
		accountInfo.roleID = request.roleID;
		accountInfo.key = request.accountKey;
		accountInfo.type = request.type;
		LoginService.getInstance().putAccountInfo(accountInfo);
	}
	
}
