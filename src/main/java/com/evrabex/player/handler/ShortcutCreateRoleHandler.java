/*
 * Handles a quick create-role request on the shared thread pool. An unknown account, or a key that
 * differs from the stored one, disconnects the session without a reply. Otherwise the handler
 * checks the fields and the nickname, then the role limit. Only then does it build a TPlayer from
 * PlayerConfig defaults, a fixed start scene and position, and default avatar parts. It inserts
 * the player and runs the goods, service and TianShu setup for the new role. A
 * ShortcutCreateRoleResult with a result code, or with the new role ID on success, is sent on
 * every path except the disconnect.
 */
package com.evrabex.player.handler;

import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.service.LoginService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.data.EWear;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.request.ShortcunCreateRole;
import com.evrabex.player.response.ShortcutCreateRoleResult;
import com.evrabex.player.service.PlayerConfig;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.service.ServiceMan;
import com.evrabex.share.DirtyCharManager;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.share.data.TAvatar;
import com.evrabex.tianshu.service.TianShuService;

public class ShortcutCreateRoleHandler extends NetDatagramHandler<ShortcunCreateRole> {
	
	@Override
	public void handle(final ShortcunCreateRole request) {
		// The work runs on the pool thread, so handle returns at once and the reply is sent from
		// that thread.
		PublicThreadPool.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				TAccount account = LoginService.getInstance().getAccountInfo(request.username);
				// This is the only path that ends without sending a response.
				if(account == null || !(account.key.equals(request.accountKey))){
					request.getSession().disconnect(true);
					return;
				}
				ShortcutCreateRoleResult response = new ShortcutCreateRoleResult();
				// If any of the three fields is missing, the result is invalid data, no further
				// checks run and the account is not bound to this session.
				if(request.occupation == null || request.sex == null || request.nickName == null){
					response.result = ShortcutCreateRoleResult.RESULT_OF_INVALIDATE_DATA;
				}else{
					account.setClientSession(request.getSession());
					// The nickname checks run in order and the first hit decides. A space comes
					// first, then length, then dirty words; a space and a dirty word both give the
					// same nickname-invalid code.
					if(request.nickName.contains(" ")){
						response.result = ShortcutCreateRoleResult.RESULT_OF_NICKNAME_INVALIDATE;
					}else if(request.nickName.length() > ((PlayerConfig)PlayerService.getInstance().getConfig()).nickname_max_length
							||request.nickName.length() < ((PlayerConfig)PlayerService.getInstance().getConfig()).nickname_min_length){
						// Both bounds are inclusive. With min 2 and max 6, a 6-character name
						// passes and a 7-character name fails here.
						response.result = ShortcutCreateRoleResult.RESULT_OF_NICKNAME_LENGTH_INVALIDATE;
					}else if(DirtyCharManager.check(request.nickName).size() > 0){
						response.result = ShortcutCreateRoleResult.RESULT_OF_NICKNAME_INVALIDATE;
					}else{
						try{
							// The account is stored in the session before the limit check, so it
							// stays set even when the role limit refuses the request.
							request.getSession().setAttribute(PlayerService.SESSION_ACCOUNT_KEY, account);
							
							// The limit counts roles already in the account's list. With
							// max_role_number 3 and three roles listed, a fourth is refused.
							if(account.roleIDList.size() >= ((PlayerConfig)PlayerService.getInstance().getConfig()).max_role_number){
								response.result = ShortcutCreateRoleResult.RESULT_OF_ROLE_NUMBER_MORE;
							}else{
								TPlayer player = new TPlayer();
								// The ID is taken before the insert and is later used as the role
								// ID in the reply.
								player.playerID = PlayerService.getInstance().getUseableID();
								player.name = request.nickName;
								player.level = ((PlayerConfig)PlayerService.getInstance().getConfig()).init_level;
								player.bagSize = ((PlayerConfig)PlayerService.getInstance().getConfig()).bag_size;
								player.money = ((PlayerConfig)PlayerService.getInstance().getConfig()).init_money;
								player.setOccupation(request.occupation);
								player.setSex(request.sex);
								player.accountID = account.id;
								// The start scene, coordinates and position are fixed values, not
								// taken from the config.
								player.position=2;
								player.username = account.username;
								player.sceneID = 4;
								player.x = 137;
								player.y = 515;
								TAvatar avatar = new TAvatar();
								// Each of the five avatar slots gets the default for the requested
								// occupation and sex.
								avatar.hair = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.HAIR);
								avatar.clothes = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.CLOTHES);
								avatar.weapon = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.WEAPON);
								avatar.hat = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.HAT);
								avatar.arm = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.ARM);
								player.setAvatar(avatar);
								player.setEWear(EWear.EQUIP);
								player.setSpiritRealm("炼气");
								
								// The DAO result is cast to Integer. -1 means the insert failed
								// and is reported as -6; any other value counts as success.
								int result = (Integer)((ITPlayerService)BeanFactoryUtil.getBean(ITPlayerService.class)).insert(player);
								if(-1 != result){
									// If goods or service setup throws, the catch sets -1, and the
									// role is neither put in the reply nor added to roleIDList.
									GoodsService.getInstance().initGoodsForNewRole(player);
									ServiceMan.getInstance().createRole(player.playerID);
									response.roleID = player.playerID;
									account.roleIDList.add(player.playerID);
									//天书系统初始化
									TianShuService.getInstance().createRoleInitData(player);
								}else{
									response.result = -6;
								}
							}
						}catch(Exception e){
							e.printStackTrace();
							// Any exception in the creation block is reported as result -1, with
							// the stack trace printed.
							response.result = -1;
						}	
					}
				}
				
				sendMsg(request,response);
			}
		});
		
		
		
		
	}
}
