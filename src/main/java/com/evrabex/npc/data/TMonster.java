/*
 * Monster template data for one monster type, keyed by npc_type: combat stats, skill settings,
 * quest drops and a team ability. setAbilityList fills the quest item drop table and team ability
 * once, from the first non-null list it receives. skillTable backs both direct and random skill
 * lookup. getFixedSkillID then chooses between the two configured skills based on the current
 * round.
 */
package com.evrabex.npc.data;

import com.elvenia.net.io.Comment;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Scene;
import com.elvenia.rpg.template.TItemList;
import com.elvenia.rpg.template.ability.QuestItemDrop;
import com.elvenia.rpg.template.ability.UnitBattleTeam;
import com.elvenia.rpg.template.ability.UnitItemDrop;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.npc.entity.IAI;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.data.EMagic;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.TFighterData;
import com.evrabex.skill.data.ActiveSkillData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Comment("怪物数据")
public class TMonster extends TFighterData implements Cloneable, ITNpcData
{

	private static final long serialVersionUID = 1L;

	@Comment("monsterID")
	public int npc_type;

	@Comment("称谓，多用于标识的补充描述")
	public String title;

	@Comment("类型")
	public EMonsterType type;

	// 怪物头像编号
	public String headIcon;

	@Comment("元素类型")
	public EMagic elementType;

	@Comment("元素等级")
	public short elementLevel;

	@Comment("阵营声望值")
	public int campPrestigeValue;

	@Comment("基础经验")
	public int baseExp;

	@Comment("基础铜币")
	public int baseMoney;

	@Comment("复活间隔时间")
	public long revvInterval;

	@Comment("触碰目标距离")
	public short touchDistance;

	@Comment("警戒范围")
	public short scanRange;

	@Comment("力量")
	public int strength;

	@Comment("体质")
	public int physique;

	@Comment("智力")
	public int intelligence;

	@Comment("物理攻击力")
	public int physicAttack;

	@Comment("物理防御")
	public int physicDefense;

	@Comment("法术攻击力")
	public int magicAttack;

	@Comment("法术防御")
	public int magicDefense;

	@Comment("命中等级")
	public int hitLvl;

	@Comment("闪避等级")
	public int dodgeLvl;

	@Comment("生命最大值")
	public int hpMax;

	@Comment("出手速度")
	public int attackSpeed;

	@Comment("最大气势  0~1000")
	public int maxMomentum;

	@Comment("暴击等级")
	public int criticalLvl;

	@Comment("韧性等级")
	public int toughnessLvl;

	@Comment("反击等级")
	public int counterattackLvl;

	@Comment("必杀等级")
	public int deadlyLvl;

	@Comment("抵抗等级")
	public int resistanceLvl;

	@Comment("格挡等级")
	public int blockLvl;

	@Comment("破击等级")
	public int penetrationLvl;

	@Comment("抗封等级")
	public int resistSilenceLvl;

	@Comment("抗睡等级")
	public int resistSleepLvl;

	@Comment("抗毒等级")
	public int resistPoisonLvl;

	@Comment("抗晕等级")
	public int resistFaintLvl;

	@Comment("治疗等级")
	public int healthLvl;

	@Comment("AI脚本名")
	public String aiScriptName;

	@Comment("技能1编号")
	public int skill1ID;

	@Comment("技能1等级")
	public int skill1Level;

	@Comment("技能2编号")
	public int skill2ID;

	@Comment("技能2等级")
	public int skill2Level;

	@Comment("固定技能间隔回合")
	public int fixedSkillIntervalRound;

	/**
	 * Skill lookup keyed by skill ID. getSkillData and getFixedSkillID treat null as having no
	 * skills.
	 */
	public HashMap<Integer, ActiveSkillData> skillTable;

	public IAI fightAI;

	/**
	 * Maps quest ID to that quest's drop nodes. It is created lazily in setAbilityList and stays
	 * null when no QuestItemDrop ability is present.
	 */
	private HashMap<Integer, ArrayList<TItemList.UnitDropItems.DropItemNode>> taskToolDropTable;

	/**
	 * The last UnitBattleTeam ability seen in setAbilityList, or null if there was none.
	 */
	public AbstractAbility teamAbility;

	/**
	 * Set after the first non-null ability list is processed, so later calls change nothing.
	 */
	private boolean inited;

	@Override
	public int getID()
	{
		return npc_type;
	}

	@Override
	public void readContent(INetDataInput in) throws IOException
	{
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException
	{
	}


	/**
	 * Each call replaces the whole avatar with a fresh TAvatar that carries only the clothes
	 * string.
	 */
	@Override
	public void setAvatar(String _avatarInfo)
	{
		avatar = new TAvatar();
		avatar.clothes = _avatarInfo;
	}

	public void addSkill(int _skillID, int _skillLevel)
	{
	}

	/**
	 * When skill1ID is 0 both skills are skipped, even if skill2ID is set.
	 */
	public void initSkillData()
	{
		if (skill1ID == 0)
		{
			return;
		}
		addSkill(skill1ID, skill1Level);
		addSkill(skill2ID, skill2Level);
	}

	public ActiveSkillData getSkillData(int _skillID)
	{
		if (skillTable == null || skillTable.size() == 0)
		{
			return null;
		}
		// A skill ID of zero or below asks for a random skill. The values are turned into an array
		// and indexed by RandomBuilder.getIndex(size).
		if (_skillID <= 0)
		{
			return (ActiveSkillData) skillTable.values().toArray()[RandomBuilder.getIndex(skillTable.size())];
		}
		return skillTable.get(_skillID);
	}

	/**
	 * 获取固定技能ID
	 */
	public int getFixedSkillID(int _currentRound)
	{
		if (skillTable == null)
		{
			return 0;
		}
		if (_currentRound % fixedSkillIntervalRound == 0)
		{
			return skill1ID;
		}
		else
		{
			return RandomBuilder.getIndex(skillTable.size()) == 0 ? skill1ID : skill2ID;
		}
	}

	@Override
	public void setAbilityList(Scene _sceneUnit, List<AbstractAbility> _abilities)
	{
		// A null list leaves inited false, so a later non-null list can still be processed. The
		// _sceneUnit argument plays no part here.
		if (_abilities != null && !inited)
		{

			inited = true;

			for (AbstractAbility ability : _abilities)
			{
				if (ability instanceof UnitItemDrop)
				{
					// 普通掉落在此不做处理
				}
				else if (ability instanceof QuestItemDrop)
				{
					if (taskToolDropTable == null)
					{
						taskToolDropTable = new HashMap<Integer, ArrayList<TItemList.UnitDropItems.DropItemNode>>();
					}

					// The drop table is looked up by the ability's item_list_id. If no item list
					// is found, that quest gets no entry.
					TItemList itemList = GameResourceService.getInstance().getResManager().getItemList(((QuestItemDrop) ability).item_list_id);
					if (itemList != null)
					{
						// Only the first ability of the item list is used, cast to UnitDropItems.
						// A second drop for the same quest_id overwrites the first.
						taskToolDropTable.put(((QuestItemDrop) ability).quest_id, ((TItemList.UnitDropItems) itemList.getAbilities()[0]).item_types);
					}
				}
				else if (ability instanceof UnitBattleTeam)
				{
					teamAbility = ability;
				}
			}
		}
	}

	public HashMap<Integer, ArrayList<TItemList.UnitDropItems.DropItemNode>> getTaskToolDropTable()
	{
		return taskToolDropTable;
	}

	/**
	 * Returns the superclass clone cast to TMonster. This method copies no field of its own, so
	 * inited and the table references carry whatever the superclass copy holds.
	 */
	@Override
	public TMonster clone() throws CloneNotSupportedException
	{
		TMonster monsterData = (TMonster) super.clone();

		return monsterData;
	}

}
