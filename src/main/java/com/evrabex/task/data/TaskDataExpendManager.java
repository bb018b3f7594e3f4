/*
 * Tells the quest framework which ability classes may attach to a quest, with one method per slot:
 * TaskExpendData as quest-level extension data, the target classes for quest targets, and Award
 * and AwardWhenReceive for results. TaskModel.init reads these back by finding a TaskExpendData
 * among the quest's abilities. It also casts the first ability of each condition or award item to
 * Condition, AwardWhenReceive, Award or Target.
 */
package com.evrabex.task.data;

import com.elvenia.rpg.quest.QuestAbilityManager;
import com.evrabex.task.ability.TaskExpendData;
import com.evrabex.task.entity.Award;
import com.evrabex.task.entity.AwardWhenReceive;
import com.evrabex.task.entity.Condition;
import com.evrabex.task.entity.target.AddMagicEquip;
import com.evrabex.task.entity.target.ChangeVip;
import com.evrabex.task.entity.target.ConvertToFormalUser;
import com.evrabex.task.entity.target.DefinePhotograph;
import com.evrabex.task.entity.target.EnhanceEquipment;
import com.evrabex.task.entity.target.EquipGoods;
import com.evrabex.task.entity.target.GetGoods;
import com.evrabex.task.entity.target.GetHonor;
import com.evrabex.task.entity.target.GetPartner;
import com.evrabex.task.entity.target.GetPet;
import com.evrabex.task.entity.target.GuildDonate;
import com.evrabex.task.entity.target.KillMonster;
import com.evrabex.task.entity.target.MakeGoods;
import com.evrabex.task.entity.target.PartnerEquipGoods;
import com.evrabex.task.entity.target.PassDungeon;
import com.evrabex.task.entity.target.UpgradeLevel;

public class TaskDataExpendManager extends QuestAbilityManager {

	@Override
	public Class<?>[] getQuestExtAbilities() {
		return new Class<?>[] { TaskExpendData.class };
	}

	@Override
	public Class<?>[] getQuestTagExtAbilities() {
		// Each call builds a new 17-element array, so a caller that changes the returned array
		// does not affect later calls.
		Class<?>[] targes=new Class[]{ 	GetGoods.class,
										KillMonster.class,
										Condition.class,
										ChangeVip.class,
										ConvertToFormalUser.class,
										DefinePhotograph.class,
										EnhanceEquipment.class,
										GetHonor.class,
										GuildDonate.class,
										UpgradeLevel.class,
										PassDungeon.class,
										AddMagicEquip.class,
										GetPet.class,
										GetPartner.class,
										MakeGoods.class,
										EquipGoods.class,
										PartnerEquipGoods.class};		
		
		return targes;
	}

	@Override
	public Class<?>[] getQuestResultExtAbilities() {
		// TaskModel.init reads Award back from complete_award and AwardWhenReceive from
		// accept_award; each call returns a new array.
		return new Class<?>[] { Award.class, AwardWhenReceive.class };
	}

}
