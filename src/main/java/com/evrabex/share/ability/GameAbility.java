/*
 * Root of the combat abilities: it holds a configured id and the ID of the object hosting the
 * ability, offers shallow cloning, and leaves action and init to subclasses.
 */
package com.evrabex.share.ability;

import com.elvenia.rpg.item.ItemPropertyTemplate;
import com.g2d.annotation.Property;
import com.evrabex.share.entity.Fighter;

public abstract class GameAbility extends ItemPropertyTemplate implements Cloneable {
	
	@Property("编号")
	public int id;
	
	/**
	 * Assigned through setHostObjectID rather than exposed as an annotated property like id.
	 */
	protected int hostObjectID;
	
	public void setHostObjectID(int _hostObjectID){
		this.hostObjectID = _hostObjectID;
	}
	
	public int getHostObjectID(){
		return this.hostObjectID;
	}
	
	@Override
	public GameAbility clone() throws CloneNotSupportedException {
		return (GameAbility)super.clone();
	}
	
	public abstract boolean action(Fighter _toucher, Fighter _target) throws Exception;
	
	public abstract void init();
}
