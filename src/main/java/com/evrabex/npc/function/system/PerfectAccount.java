/*
 * NPC function that turns a casual account into a formal one, using a username and password the
 * player sends in a FormalAccountInfo request. The checks run in a fixed order; each failure sends
 * the player an Info message and stops. Only when all checks pass does LoginService change the
 * account. Any other request, including null, is ignored, and process returns null in every case.
 */
package com.evrabex.npc.function.system;

import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginConfig;
import com.evrabex.login.service.LoginService;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.npc.fun.account.FormalAccountInfo;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.system.ability.PerfectAccountAbility;
import com.evrabex.player.entity.Player;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Info;

public class PerfectAccount extends AbstractFunction<PerfectAccountAbility> {
	
	@Override
	protected void initData(PerfectAccountAbility _abilityData) {
	}
	
	@Override
	public NpcFunctionData process(Player _player, NpcFunctionData _functionContent) {
		
		if (_functionContent instanceof FormalAccountInfo) {
			if (_player.getAccountInfo().type == TAccount.TYPE_OF_FORMAL) {
				_player.sendMsg(new Info(Text.ACCOUNT_NOT_CASUAL));
				return null;
			}
			
			String newUsername = ((FormalAccountInfo) _functionContent).newUsername;
			String newPassword = ((FormalAccountInfo) _functionContent).newPassword;
			
			String errorInfo = null;
			// The limits come from LoginService's config. Only the first failing rule is reported,
			// so a username that is too long together with a password that is too short shows only
			// the username error.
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
				_player.sendMsg(new Info(errorInfo));
				return null;
			}
			// A change already pending on this account blocks starting another one.
			if (_player.getAccountInfo().inModifiedStatus) {
				_player.sendMsg(new Info(Text.ACCOUNT_OF_MODIFYING));
				return null;
			}
			LoginService.getInstance().modifyPlayerAccount(_player, ((FormalAccountInfo) _functionContent).newUsername, ((FormalAccountInfo) _functionContent).newPassword);
		}
		
		return null;
	}
	
}
