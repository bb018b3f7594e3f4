/*
 * Area ability with one flag choosing the dungeon list a town shows: the single-player list by
 * default, or the elite list when false.
 */
package com.evrabex.share.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

import java.io.ObjectStreamException;

@Property("[区域能力] 显示城镇关联的副本信息列表")
public class ShowDungeonAbility extends AbstractAbility {

	private static final long serialVersionUID = 1L;

	@Property("是否是单人副本，false为精英副本")
	public boolean isOnlyOne = true;
	
	
	@Override
	public boolean isMultiField() {
		return false;
	}
	
	/**
	 * The same identity serialization hooks as the other area abilities.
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
