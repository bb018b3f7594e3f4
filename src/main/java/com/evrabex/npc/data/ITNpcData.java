/*
 * Common contract for NPC template data: an ID, avatar assignment from a string, and scene-linked
 * ability list setup.
 */
package com.evrabex.npc.data;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Scene;

import java.util.List;

public interface ITNpcData
{
	public int getID();

	public void setAvatar(String _avatarInfo);

	public void setAbilityList(Scene _sceneUnit ,List<AbstractAbility> _abilities);
}
