/*
 * Creates a new character for the logged-in account, running on the shared thread pool. It first
 * checks the request's occupation, sex and nickname (presence, no spaces, length, dirty words),
 * then the account's role count against max_role_number. A passing request fills a TPlayer from
 * PlayerService config and default avatar pieces, then inserts it. Only a successful insert leads
 * on to goods, service and tianshu setup, a zeroed TPlayerAddProperty row and the creation log.
 * Each path sends one CreateRoleResult, with roleSnap filled on success.
 */
package com.evrabex.player.handler;

import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.log.service.LogPlayerService;
import com.evrabex.login.data.TAccount;
import com.evrabex.player.dao.ITPlayerAddPropertyService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.data.EWear;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAddProperty;
import com.evrabex.player.request.CreateRole;
import com.evrabex.player.response.CreateRoleResult;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.service.ServiceMan;
import com.evrabex.share.DirtyCharManager;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.share.data.TAvatar;
import com.evrabex.tianshu.service.TianShuService;
import com.evrabex.util.log.LogServer;

public class CreateRoleHandler extends NetDatagramHandler<CreateRole> {
	public void handle(final CreateRole request) {
		PublicThreadPool.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {

				CreateRoleResult createRoleResult = new CreateRoleResult();
				// Checks run in order and the first failing one picks the result code, so a null
				// nickname reports invalid data, not a nickname error.
				if (request.occupation == null || request.sex == null || request.nickName == null) {
					createRoleResult.result = CreateRoleResult.RESULT_OF_INVALIDATE_DATA;
				} else if (request.nickName.contains(" ")){
					createRoleResult.result = CreateRoleResult.RESULT_OF_NICKNAME_INVALIDATE;
				} else if (request.nickName.getBytes().length > PlayerService.getInstance().getConfig().nickname_max_length * 2
						|| request.nickName.length() < PlayerService.getInstance().getConfig().nickname_min_length) {// 名字长度限制
					createRoleResult.result = CreateRoleResult.RESULT_OF_NICKNAME_LENGTH_INVALIDATE;
				} else {
					// Any non-empty result from DirtyCharManager.check rejects the name.
					if (DirtyCharManager.check(request.nickName).size() > 0) {
						createRoleResult.result = CreateRoleResult.RESULT_OF_NICKNAME_INVALIDATE;
					} else {
						try {
							TAccount account = (TAccount) request.getSession().getAttribute(PlayerService.SESSION_ACCOUNT_KEY);
							// A session without an account gets result -1, sent before
							// disconnect(false) closes the session.
							if (account == null) {
								createRoleResult.result = -1;
								sendMsg(request, createRoleResult);
								request.getSession().disconnect(false);
								return;
							}
							// roleIDList is the account's in-memory list, grown below after a
							// successful insert, so several creations in one session all count
							// toward the limit.
							if (account.roleIDList.size() >= PlayerService.getInstance().getConfig().max_role_number) {
								createRoleResult.result = CreateRoleResult.RESULT_OF_ROLE_NUMBER_MORE;
							} else {
								TPlayer player = new TPlayer();
								// The id is taken before insertion, so the row and every later
								// step use the same playerID.
								player.playerID = PlayerService.getInstance().getUseableID();
								player.name = request.nickName;

								player.level = PlayerService.getInstance().getConfig().init_level;
								player.bagSize = PlayerService.getInstance().getConfig().bag_size;
								player.money = PlayerService.getInstance().getConfig().init_money;
								player.skillPoint = PlayerService.getInstance().getConfig().init_skill_point;
								player.setOccupation(request.occupation);
								player.setSex(request.sex);
								player.setEWear(EWear.EQUIP);
								player.accountID = account.id;
								player.username = account.username;
								// Every new character starts in the same fixed scene, coordinates
								// and position.
								player.sceneID = 4;
								player.x = 560;

								player.y = 600;
								player.position = 2;

								TAvatar avatar = new TAvatar();
								// Each avatar slot takes the default for this occupation and sex
								// from PlayerService.
								avatar.hair = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.HAIR);
								avatar.clothes = PlayerService.getInstance()
										.getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.CLOTHES);
								avatar.weapon = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.WEAPON);
								avatar.hat = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.HAT);
								avatar.arm = PlayerService.getInstance().getDefaultAvatarInfo(request.occupation, request.sex, EAvatarPosition.ARM);
								player.setAvatar(avatar);

								player.setSpiritRealm("\u70bc\u6c14");
								player.setEWear(EWear.EQUIP);

								// An insert result of -1 means failure: result becomes -6, none of
								// the follow-up setup runs, and the account's role list is left
								// unchanged.
								int result = BeanFactoryUtil.getBean(ITPlayerService.class).insert(player);
								if (-1 != result) {// 插入成功
									// These steps run only once the row exists. An exception in
									// any of them jumps to the catch with result -1, while the
									// inserted row and the steps already done remain.
									GoodsService.getInstance().initGoodsForNewRole(player);
									ServiceMan.getInstance().createRole(player.playerID);
									createRoleResult.roleSnap = player.getSnap();// 角色PlayerSnap
									// Adding the id here keeps the role-count check above in step
									// with the roles created in this session.
									account.roleIDList.add(player.playerID);
									TianShuService.getInstance().createRoleInitData(player);
									
									//初始化角色的附加属性加成值
									TPlayerAddProperty tAddProperty = new TPlayerAddProperty();
									tAddProperty.playerID = player.playerID;
									tAddProperty.baoJi = 0;
									tAddProperty.magicAttack = 0;
									tAddProperty.magicDefense = 0;
									tAddProperty.maxHp = 0;
									tAddProperty.mingZhong = 0;
									tAddProperty.phyAttack = 0;
									tAddProperty.phyDefense = 0;
									tAddProperty.shanBi = 0;
									// The add-property row starts with every bonus at zero.
									Db.getServiceInterface(ITPlayerAddPropertyService.class).insert(tAddProperty);
									
									LogPlayerService.getInstance().createPlayer(player, account.publishChannel);
								}else{
									createRoleResult.result = -6;
								}
							}
						} catch (Exception e) {
							// Only logs; the client still gets the -1 result through the single
							// send at the end.
							LogServer.error(CreateRoleHandler.class, e);
							createRoleResult.result = -1;
						}
					}
				}
				sendMsg(request, createRoleResult);
			}
		});
	}
}
