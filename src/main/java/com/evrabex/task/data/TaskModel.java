/*
 * Derives the task objects that other code reads from one editor quest. Once data is set, init
 * takes the first ability of the first item in each of accept_condition, accept_award,
 * complete_award and complete_condition. It then finds the quest's TaskExpendData, builds nameDesc
 * and fills a new TaskFixedInfo. The derived fields stay null until init runs.
 */
package com.evrabex.task.data;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.quest.Quest;
import com.elvenia.rpg.quest.QuestItem;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.task.ability.TaskExpendData;
import com.evrabex.task.entity.Award;
import com.evrabex.task.entity.AwardWhenReceive;
import com.evrabex.task.entity.Condition;
import com.evrabex.task.entity.Target;

public class TaskModel {

	public int groupID;
	
	public String nameDesc;
	
	public Quest data;
	
	public TaskExpendData expendData;
	
	public TaskModel prev;
	
	public TaskModel next;
	
	public Condition condition;//接取条件
	
	public Award award;

	public AwardWhenReceive awardWhenReceive; // 接取奖励
	
	public Target target;
	
	/** 发布人Npc模板编号 */
	public int npcModelIDOfPublisher;
	
	/** 目标完成后，自动提交的目标NPC编号 */
	public int npcModelIDOfAward;
	
	/** 表示当前寻路状态 */
	public boolean inWorld;
	
	public TaskFixedInfo fixedInfo;
	
	public int indexID;
	
	/**
	 * Example: a BRANCH task named Hunt becomes "[" + BRANCH label + "]   Hunt ", with three
	 * spaces after the bracket and one trailing space. Without expendData it is just "Hunt ".
	 */
	private static final String NAME_PREFIX = "[";
	private static final String NAME_SUFFIX = "]   ";
	private static final String SPACE = " ";

	public void init(){
		// The first item's first ability must be a Condition, or the cast throws
		// ClassCastException. Which item counts as first follows the collection's iteration order.
		if(data.accept_condition.getItems().size()>0&&((QuestItem)data.accept_condition.getItems().toArray()[0]).getAbilities().length>0){
			condition =  (Condition)((QuestItem)data.accept_condition.getItems().toArray()[0]).getAbilities()[0];
		}
		if(data.accept_award.getItems().size()>0&&((QuestItem)data.accept_award.getItems().toArray()[0]).getAbilities().length>0){
			awardWhenReceive = (AwardWhenReceive) ((QuestItem)data.accept_award.getItems().toArray()[0]).getAbilities()[0];
		}
		if(data.complete_award.getItems().size()>0&&((QuestItem)data.complete_award.getItems().toArray()[0]).getAbilities().length>0){
			award = (Award) ((QuestItem)data.complete_award.getItems().toArray()[0]).getAbilities()[0];
			// Runs before the award fields are copied into fixedInfo below.
			award.formatOccupationAward();
		}
		if(data.complete_condition.getItems().size()>0&&((QuestItem)data.complete_condition.getItems().toArray()[0]).getAbilities().length>0){
			target = (Target) ((QuestItem)data.complete_condition.getItems().toArray()[0]).getAbilities()[0];
		}
		// The first TaskExpendData found wins; if there is none, expendData keeps its earlier
		// value, which is null on the first call.
		for (AbstractAbility ability : data.getAbilities()) {
			if (ability instanceof TaskExpendData) {
				expendData = (TaskExpendData) ability;
				break;
			}
		}
		this.nameDesc = (expendData == null) ? data.name + SPACE : NAME_PREFIX + expendData.type.getDesc() + NAME_SUFFIX + data.name + SPACE;
		
		this.fixedInfo = new TaskFixedInfo();
		
		this.fixedInfo.id = this.data.getIntID();
		this.fixedInfo.name = this.data.name;
		this.fixedInfo.type = (this.expendData == null) ? null : this.expendData.type;
		this.fixedInfo.targetDesc = (this.target != null) ? this.target.functionText : null;
		// Without a target, the count is 0 and the description is null; target.number is cast to
		// int.
		this.fixedInfo.targetNumber = (this.target != null) ? (int) this.target.number : 0;
		// fixedInfo is freshly created, so without expendData targetMenuID and targetDungeonID
		// stay 0.
		if (this.expendData != null) {
			this.fixedInfo.targetMenuID = this.expendData.targetMenuID;
		}
		this.fixedInfo.targetDungeonID = (this.expendData == null) ? 0 : this.expendData.targetDungeonID;
		if (this.award != null) {
			this.fixedInfo.awardExp = this.award.exp;
			this.fixedInfo.awardSkilPoint = this.award.skilPoint;
			this.fixedInfo.awardMoney = this.award.money;
			this.fixedInfo.awardGold = this.award.gold;
			this.fixedInfo.awardHonor = this.award.honor;
			if (this.award.itemList != null) {
				// One row per item ability, each with two columns; three abilities give a 3×2
				// array.
				this.fixedInfo.awardItemInfo = new String[this.award.itemList.getAbilities().length][2];
				for (int i = 0; i < this.fixedInfo.awardItemInfo.length; i++) {
					Award.AwardItemInfo iteminfo = (Award.AwardItemInfo) this.award.itemList.getAbilities()[i];
					TGoods tg = GoodsService.getInstance().getGoodsModel(iteminfo.itemID);
					// An unknown item ID leaves that row as {null, null} and only prints a
					// message, and the loop continues.
					if (tg != null) {
						this.fixedInfo.awardItemInfo[i][0] = tg.name;
						this.fixedInfo.awardItemInfo[i][1] = String.valueOf(iteminfo.number);
					} else {
						System.out.println("任务奖励物品不存在，编号：" + ((Award.AwardItemInfo) this.award.itemList.getAbilities()[i]).itemID);
					}
				}
			}
		}
	}
	
}
