/*
 * Template data for a non-combat NPC: type ID, head icon, greeting, title, AI script name, move
 * speed and avatar. The first non-null ability list passed to setAbilityList is kept as given and
 * returned by getAbilityList. Any later list is ignored.
 */
package com.evrabex.npc.data;

import com.elvenia.net.io.Comment;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Scene;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.TData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.List;

@Comment("普通NPC数据")
public class TNormalNpc extends TData implements ITNpcData
{

	private static final long serialVersionUID = 1L;

	@Comment("npcModelID")
	public int npc_type;

	@Comment("头像图标编号")
	public String headIconID;

	@Comment("交互问候")
	public String hello;

	@Comment("称谓，多用于标识的补充描述")
	public String title;

	@Comment("AI脚本名")
	public String aiScriptName;

	@Comment("移动速度")
	public int moveSpeed;

	@Override
	public int getID()
	{
		return npc_type;
	}

	/**
	 * This object is created along with the instance, so setAvatar only sets the clothes string on
	 * it and never replaces it.
	 */
	@Comment("Avatar")
	public TAvatar avatar = new TAvatar();

	/**
	 * Holds the caller's list reference, not a copy. It stays null until a non-null list arrives.
	 */
	private List<AbstractAbility> abilities;

	private boolean inited;

	@Override
	public void readContent(INetDataInput in) throws IOException
	{
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException
	{
	}

	@Override
	public void setAvatar(String _avatarInfo)
	{
		avatar.clothes = _avatarInfo;
	}

	@Override
	public void setAbilityList(Scene _sceneUnit, List<AbstractAbility> _abilities)
	{
		// A null argument leaves inited false, so a later non-null list can still be stored.
		if (_abilities != null && !inited)
		{
			inited = true;
			abilities = _abilities;
		}
	}

	public List<AbstractAbility> getAbilityList()
	{
		return abilities;
	}

}
