/*
 * Currency pack: on use, each positive amount is granted to the toucher, cast to Player, through
 * PlayerService or DungeonService. Money is recorded as an activity change and gold as a give
 * change. Zero or negative fields are skipped, and action returns true unless a grant throws.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.entity.Fighter;

/**
 * 钱包，时候后获得各种货币
 */
@Property("钱包，时候后获得各种货币")
@ItemType(25)
public class MoneyPackage extends GameAbility {
	@Property("铜币")
	public int money;
	
	@Property("元宝")
	public int gold;
	
	@Property("修为")
	public int skilPoint;
	
	@Property("功勋")
	public int honor;
	
	@Property("体力，用于副本")
	public int dungeonPower;
	
	@Property("副本令牌数")
	public int dungeonToken;
	
	@Override
	public boolean action(Fighter toucher, Fighter target) throws Exception {
		// Each grant is a separate call, so an exception in a later grant leaves the earlier ones
		// applied.
		if(money > 0){
			PlayerService.getInstance().addMoney((Player)toucher, money,ECurrencyChange.MONEY_ACTIVITY);
		}
		if(gold > 0){
			PlayerService.getInstance().addGold((Player)toucher, gold,ECurrencyChange.GOLD_GIVE);
		}
		if(skilPoint > 0){
			PlayerService.getInstance().addSkillPoint((Player)toucher, skilPoint);
		}
		if(honor > 0){
			PlayerService.getInstance().addHonor((Player)toucher, honor);
		}
		if(dungeonPower > 0){
			DungeonService.getInstance().addDungeonPower((Player)toucher, dungeonPower);
		}
		if(dungeonToken > 0){
			DungeonService.getInstance().addDungeonToken((Player)toucher, dungeonToken);
		}
		return true;
	}

	@Override
	public void init() {
		
	}

}
