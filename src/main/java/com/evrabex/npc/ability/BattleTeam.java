/*
 * A battle team ability tied to a scene. It holds a list whose only allowed sub-ability type is a
 * member that names one monster ID. The list's toString reports how many members it has, and each
 * member's toString appends its monster ID to the base text.
 */
package com.evrabex.npc.ability;

import com.elvenia.rpg.ability.AbilitiesList;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;

import java.io.ObjectStreamException;

@Property("与场景相关的战斗队伍")
public class BattleTeam extends AbstractAbility
{

	@Property("绑定的单位")
	public BattleMemberList memberList = new BattleMemberList();

	public BattleTeam()
	{

	}

	public static class BattleMemberList extends AbilitiesList
	{
		private static final long serialVersionUID = 1L;

		public Class<?>[] getSubAbilityTypes()
		{
			// Editors that build this list can only add BattleTeamMember entries, because this
			// array is the single type offered.
			return new Class<?>[] { BattleTeamMember.class };
		}

		@Override
		public String toString()
		{
			return getAbilitiesCount() + "个怪物";
		}
	}

	@Property("与场景相关的战斗成员")
	public static class BattleTeamMember extends AbstractAbility
	{
		private static final long serialVersionUID = 1L;

		@Property("怪物编号")
		@PropertyAdapter(PropertyType.UNIT_ID)
		public int monsterID;

		public BattleTeamMember()
		{

		}

		/**
		 * Deserialization hands back the instance that was just read, unchanged.
		 */
		protected Object readResolve() throws ObjectStreamException
		{
			return this;
		}

		@Override
		public boolean isMultiField()
		{
			return true;
		}

		@Override
		public String toString()
		{
			// For example, a member with monsterID 1005 shows the base text followed by ":1005".
			return super.toString() + ":" + monsterID;
		}

	}

	@Override
	public boolean isMultiField()
	{
		return true;
	}

}
