/*
 * An ability that holds a single script name, picked from the NPC talk script names, to play an
 * animation after the unit dies. It reports itself as multi-field.
 */
package com.evrabex.npc.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;

@Property("死亡之后播放动画")
public class AnimateAfterDie extends AbstractAbility
{

	@Property("动画脚本名")
	@PropertyAdapter(PropertyType.NPC_TALK_SCRIPT_NAME)
	public String animateScriptName;

	public AnimateAfterDie()
	{

	}

	@Override
	public boolean isMultiField()
	{
		return true;
	}

}
