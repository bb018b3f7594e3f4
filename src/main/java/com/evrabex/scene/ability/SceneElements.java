/*
 * Scene ability that carries five integer values, one per element named in each field's Property
 * label, all starting at 0. isMultiField returns false.
 */
package com.evrabex.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

@Property("场景五行")
public class SceneElements extends AbstractAbility {
	private static final long serialVersionUID = 1L;
	
	@Property("金")
	public int e_j = 0;
	
	@Property("木")
	public int e_m = 0;
	
	@Property("水")
	public int e_s = 0;
	
	@Property("火")
	public int e_h = 0;
	
	@Property("土")
	public int e_t = 0;

	@Override
	public boolean isMultiField() {
		return false;
	}
}
