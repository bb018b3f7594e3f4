/*
 * Handles a client request to fight a monster. It sends a warning and stops if the player is
 * already fighting, if the unit is missing or not a Monster, or if the monster is busy or cannot
 * fight. Otherwise it starts the fight through BattleService and passes a callback that runs when
 * the fight ends. On a win, each player in camp B gets a win notice and money, and the monster
 * dies. On a loss, the scene gets a lose notice and the first player in camp B is moved away from
 * the monster.
 */
package com.evrabex.battle.handler;

import com.evrabex.battle.BattleConfig;
import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.EFightType;
import com.evrabex.battle.entity.EndBattle;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.battle.request.TriggerPve;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.npc.data.EMonsterType;
import com.evrabex.npc.entity.Monster;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.ChangePlayerPositionNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.entity.Unit;
import com.evrabex.share.notify.Warning;

/**
 * 触发角色战斗，多指捕虫
 * 
 */
public class TriggerPveHandler extends NetDatagramHandler<TriggerPve> {

	@Override
	public void handle(TriggerPve request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		// 本身正在战斗中
		if (player.isFighting()) {
			player.sendMsg(new Warning(Text.ON_FIGHTING));
			return;
		}
		Unit unit = player.where().getNpc(request.monsterUnitID);
		// 战斗目标不存在
		if (unit == null || !(unit instanceof Monster)) {
			player.sendMsg(new Warning(Text.NOT_EXIST_TARGET));
			return;
		}
		Monster target = (Monster) unit;
		// 战斗目标正在战斗，或不能战斗
		if (target.isFighting() || !target.canFight()) {
			player.sendMsg(new Warning(Text.FIGHTING_TARGET));
			return;
		}
		long startTime = System.currentTimeMillis();
		// GENERIC monsters give a GENERIC_PVE fight; every other monster type gives BOSS_PVE.
		BattleService.getInstance().pve(player, target, target.getData().type == EMonsterType.GENERIC ? EFightType.GENERIC_PVE : EFightType.BOSS_PVE, request.fightName, request.fightScreenName, new EndBattle() {

			@Override
			public void end(boolean _fightResult, FightScene _fightScene) {
				if (_fightResult) {
					// After the loop, leader is the last Player in camp B, or null if there is
					// none, and that value is passed to die as the killer.
					Player leader = null;
					for (Fighter fighter : _fightScene.getCampBFighterList()) {
						if (fighter instanceof Player) {
							leader = (Player) fighter;
							FightEndNotify nofity = new FightEndNotify();
							nofity.result = FightEndNotify.RESULT_OF_WIN;
							// Remaining HP as an integer percent of max HP: 350 of 500 gives
							// 350*100/500 = 70, and any fraction is dropped.
							nofity.resultDesc = ((Player) leader).properties.hp * 100 / ((Player) leader).getPropertiesBase().getHpMax();
							leader.sendMsg(nofity);
							// 玩家胜利后获得的金钱 = 怪物基础能提供的金钱
							PlayerService.getInstance().addMoney((Player) fighter, _fightScene.monster.getData().baseMoney * 1, ECurrencyChange.MONEY_FUNCTION);
						}
					}
					_fightScene.monster.die(leader, _fightScene);
				} else {
					FightEndNotify nofity = new FightEndNotify();
					nofity.result = FightEndNotify.RESULT_OF_LOSE;
					// The lose notice goes to the whole scene at once; on a win, notices are sent
					// to each player.
					_fightScene.sendMsg(nofity);
					Player leader = null;
					for (Fighter fighter : _fightScene.getCampBFighterList()) {
						if (fighter instanceof Player) {
							leader = (Player) fighter;
							// Pushes the player back from the monster: a monster at x 150 with a
							// correction of 200 gives -50, which falls into the x <= 0 branch
							// below.
							double x = _fightScene.monster.pos.x - ((BattleConfig) BattleService.getInstance().getConfig()).player_fight_failer_position_correct;
							double y = _fightScene.monster.pos.y;
							if (x <= 0) {
								if (fighter.where().getDefaultEnterRegion() != null) {
									// 用户失败后，至现在所在地图中央位置
									x = fighter.where().getDefaultEnterRegion().pos.x;
								} else {
									// 找不到出生点，就放在一个固定位置
									x = 200;
								}
							}
							fighter.pos.x = x;
							fighter.pos.y = y;
							// 此处要给用户至离开怪物固定像素远的地方
							((Player) leader).sendMsg(new ChangePlayerPositionNotify(fighter.getID(), fighter.pos.x, fighter.pos.y));
							// Only the first Player found in camp B is moved.
							break;
						}
					}
				}
			}
		});
	}
}
