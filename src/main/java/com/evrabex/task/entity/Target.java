/*
 * Abstract base for quest targets, where subclasses supply type(). The byte field number defaults
 * to 1 and caps at 127, and Task compares progress against it.
 */
package com.evrabex.task.entity;

import com.elvenia.rpg.quest.QuestItem;

public abstract class Target extends QuestItem.Tag {
	@com.g2d.annotation.Property("需要的数量")
	
	public byte number=1;

	public Target(){
		super();
	}

	@Override
	public String getFailedString(){
		return null;
	}

	public abstract ETaskTargetType type();

	public String desc(){
		return functionText;
	}
}
