/*
 * Serializable holder of an item's level and its list of magic properties.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;

import java.io.Serializable;
import java.util.List;

public class TEquipDynamicProperty implements Serializable{
	private static final long serialVersionUID = 1L;

	@Comment("物品级别")
	public int level;
	
	@Comment("物品动态属性")
	public List<TMagicProperty> magicProperties;
	
}
