/*
 * Turns the reply to a ModifyPassword request into a PasswordModifyNotify for the player named in
 * the request this task holds. The notify carries the raw result code, the password that applies
 * after the reply, and a prompt chosen from the code.
 */
package com.evrabex.login.task;

import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.PasswordModifyNotify;
import com.evrabex.player.request.ModifyPassword;
import com.evrabex.player.response.ModifyPasswordResponse;
import com.evrabex.player.service.PlayerService;
import com.net.client.service.BasicNetService;
import com.net.client.service.WaitingListener;

public class ModifyPasswordTask implements WaitingListener<ModifyPassword, ModifyPasswordResponse> {
	private ModifyPassword modifyPassword;
	
	public ModifyPasswordTask(ModifyPassword _modifyPassword){
		this.modifyPassword=_modifyPassword;
	}
	
	@Override
	public void response(BasicNetService service,ModifyPassword request, ModifyPasswordResponse response) {
		// The lookup uses the stored request, while the password fields below come from the
		// request argument.
		Player player=PlayerService.getInstance().getPlayer(modifyPassword.playerID);
		if(player!=null){
			PasswordModifyNotify pmn=new PasswordModifyNotify();
			pmn.result = response.result;
			// The notify carries newPassword only when isSucceed holds, and oldPassword otherwise.
			if (response.isSucceed()) {
				pmn.password = request.newPassword;
			}else{
				pmn.password = request.oldPassword;
			}
			// Only result 1 gets the success prompt. Every other code gets the network-failure
			// prompt.
			switch(response.result){
				case 1:
					pmn.prompt="亲，密码修改成功！";
					break;
				default:
					pmn.prompt="亲，网络不给力，密码修改失败！";
					break;
			}
			player.sendMsg(pmn);
		}
	}
	
	/**
	 * A timeout sends nothing, so the player gets no message.
	 */
	@Override
	public void timeout(BasicNetService service,ModifyPassword request, long sendTime) {
		
	}
	
	@Override
	public ModifyPassword getRequest() {
		return modifyPassword;
	}
	
}
