/*
 * Declares a scene ability labelled 交互条件 that adds no state of its own and reports itself as not
 * multi-field.
 */
package com.evrabex.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

@Property("交互条件")
public class InteractiveCondition extends AbstractAbility {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isMultiField() {
		return false;
	}
}
