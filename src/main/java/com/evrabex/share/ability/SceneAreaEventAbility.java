/*
 * Configuration record for a quest-linked area ability. It holds a quest ID, whether the accepted
 * quest must be completed, and a script location, all edited through annotated fields.
 */
package com.evrabex.share.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;

import java.io.ObjectStreamException;

@Property("[区域能力] 区域事件，动画，字幕，剧情事件")
public class SceneAreaEventAbility extends AbstractAbility {

	private static final long serialVersionUID = 1L;

	@Property("关联任务编号")
	@PropertyAdapter(PropertyType.QUEST_ID)
	public int taskID;
	
	@Property("已接关联任务完成状态")
	public boolean taskNeedCompleted = false;
	
	@Property("剧情脚本信息")
	@PropertyAdapter(PropertyType.NPC_TALK_SCRIPT_NAME)
	public String scriptLocation;
	
	
	@Override
	public boolean isMultiField() {
		return false;
	}
	
	/**
	 * writeReplace and readResolve both return this same instance, so Java serialization writes
	 * and restores the object as it is.
	 */
	@SuppressWarnings("unused")
	protected Object writeReplace() throws ObjectStreamException {
		return this;
	}
	@SuppressWarnings("unused")
	protected Object readResolve() throws ObjectStreamException {
		return this;
	}
	
}
