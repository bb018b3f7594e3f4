/*
 * Scene ability that stores one ESceneType value, CITY until changed, exposed as an editable
 * property. isMultiField returns false.
 */
package com.evrabex.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;
import com.evrabex.scene.data.ESceneType;

@Property("场景类型")
public class SceneType extends AbstractAbility {
	private static final long serialVersionUID = 1L;

	@Property("类型")
	public ESceneType sceneType = ESceneType.CITY;

	@Override
	public boolean isMultiField() {
		return false;
	}
}
