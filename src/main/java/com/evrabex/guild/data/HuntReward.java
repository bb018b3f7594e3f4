/*
 * Holds one treasure-hunt reward table with a weight per reward kind, and draws and grants a
 * reward to a player. initOddsList turns the seven weights from money to credit into running
 * totals, and sets maxOdds to their sum plus goldOdds. It must run before rewardIndex, which reads
 * both. rewardIndex maps a random draw onto those totals, and randomReward notifies the player of
 * the chosen kind, adds the amount through the player or dungeon service and returns a summary.
 */
package com.evrabex.guild.data;

import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.guild.notify.LookingForTreasureNotify;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.RandomBuilder;

import java.util.ArrayList;

public class HuntReward {
	public int huntLevel;					//寻宝等级
	public int money;						//铜币
	public int moneyOdds;					//铜币概率
	public int exp;							//经验
	public int expOdds;						//经验概率
	public int smallSkillPoint;				//技能点数
	public int smallSkillOdds;				//技能点概率
	public int bigSkillPoint;				//技能点数
	public int bigSkillOdds;				//技能点概率
	public int smallPower;					//地宫体力
	public int smallPowerOdds;				//地宫体力概率
	public int bigPower;					//地宫体力
	public int bigPowerOdds;				//地宫体力概率
	public int credit;						//声望                
	public int creditOdds;					//声望概率
	public int gold;						//元宝
	public int goldOdds;					//元宝概率

	/**
	 * Running totals of the weights in the order money, exp, small skill, big skill, small power,
	 * big power, credit. Gold has no entry because it takes everything from the last total up to
	 * maxOdds.
	 */
	private ArrayList<Integer> oddsList;
	private int maxOdds;

	/**
	 * Reward kind codes returned by rewardIndex and sent in the notify message; they run from 1 to
	 * 8 in the same order as the weights.
	 */
	public static final int MONEY_INDEX = 1;
	public static final int EXP_INDEX = 2;
	public static final int SMALL_SKILL_POINT_INDEX = 3;
	public static final int BIG_SKILL_POINT_INDEX = 4;
	public static final int SMALL_POWER_INDEX = 5;
	public static final int BIG_POWER_INDEX = 6;
	public static final int REPUTATION_INDEX = 7;
	public static final int GOLD_INDEX = 8;

	/**
	 * Example: weights 10, 20, 5, 5, 5, 5, 5 and goldOdds 10 give totals [10, 30, 35, 40, 45, 50,
	 * 55] and maxOdds 65. A zero weight repeats the previous total, which leaves that kind an
	 * empty range.
	 */
	public void initOddsList(){
		oddsList = new ArrayList<Integer>(7);
		int oddsTmp = moneyOdds;
		oddsList.add(oddsTmp);
		oddsTmp += expOdds;
		oddsList.add(oddsTmp);
		oddsTmp += smallSkillOdds;
		oddsList.add(oddsTmp);
		oddsTmp += bigSkillOdds;
		oddsList.add(oddsTmp);
		oddsTmp += smallPowerOdds;
		oddsList.add(oddsTmp);
		oddsTmp += bigPowerOdds;
		oddsList.add(oddsTmp);
		oddsTmp += creditOdds;
		oddsList.add(oddsTmp);
		oddsTmp += goldOdds;
		maxOdds = oddsTmp;
	}
	public int rewardIndex() {

		// With the totals above, a draw of 5 gives MONEY_INDEX. A draw of 32 falls in [30, 35) at
		// i = 1 and gives 3. A draw of 60 is at least 55 and gives GOLD_INDEX.
		int tmp = RandomBuilder.getIndex(maxOdds);
		int size = oddsList.size();
		for (int i = 0; i < size; i++) {
			// Checked first on every pass, so a draw at or beyond the last total returns gold
			// before get(i + 1) can step past index 6.
			if(oddsList.get(6)<=tmp){
				return GOLD_INDEX;
			}
			if (tmp < oddsList.get(0)) {
				return MONEY_INDEX;
			}
			// range [oddsList[i], oddsList[i+1]) belongs to reward index i+2
			if(tmp >= oddsList.get(i)&&tmp<oddsList.get(i+1)){
				return i+2;
			}
		}
		// Reached only when no range matched; with non-negative weights every draw below the last
		// total falls in one of the ranges.
		return MONEY_INDEX;
	}
	
	/**
	 * Returns {kind code, amount granted, the player's total of that resource read after the
	 * grant}.
	 */
	public int[] randomReward(Player _player,int _lookFor){
		int[] result = null; 
		int random = rewardIndex();
		// The notify message carries the drawn kind and the caller's _lookFor value, and goes out
		// before the reward is granted.
		_player.sendMsg(new LookingForTreasureNotify(random,_lookFor));
		switch(random){
		case EXP_INDEX: 
			PlayerService.getInstance().addExp(_player, exp);
			result= new int[] {random,exp,_player.getData().exp};
			break;
			
		case SMALL_SKILL_POINT_INDEX: 
			PlayerService.getInstance().addSkillPoint(_player, smallSkillPoint);
			result = new int[] {random,smallSkillPoint,_player.getData().skillPoint};
			break;
			
		case BIG_SKILL_POINT_INDEX: 
			PlayerService.getInstance().addSkillPoint(_player, bigSkillPoint);
			result = new int[] {random,bigSkillPoint,_player.getData().skillPoint};
			break;
			
		case SMALL_POWER_INDEX:
			 DungeonService.getInstance().addDungeonPower(_player, smallPower);
			 result= new int[] {random,smallPower,_player.getAttachData().dungeonPower};
			break;
			
		case BIG_POWER_INDEX:
			DungeonService.getInstance().addDungeonPower(_player, bigPower);
			result = new int[] {random,bigPower,_player.getAttachData().dungeonPower};
			break;
			
		case REPUTATION_INDEX:
			PlayerService.getInstance().addHonor(_player, credit);
			result= new int[] {random,credit,_player.getData().honor};
			break;
			
		case GOLD_INDEX: 
			PlayerService.getInstance().addGold(_player, gold,ECurrencyChange.GOLD_GIVE);
			result= new int[] {random,gold,_player.getData().gold};
			break;
		
		case MONEY_INDEX: 
		// Any code without its own case, MONEY_INDEX included, pays money.
		default:
			PlayerService.getInstance().addMoney(_player, money,ECurrencyChange.MONEY_FUNCTION);
			result = new int[] {random,money,_player.getData().money};
			break;
		}
		return result;
	}
	
}
