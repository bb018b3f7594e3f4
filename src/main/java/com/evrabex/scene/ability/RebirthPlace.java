/*
 * Scene ability that holds the scene ID where a character revives after death, edited through a
 * scene-ID property adapter. isMultiField returns false and the ID defaults to 0.
 */
package com.evrabex.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;

@Property("复活位置")
public class RebirthPlace extends AbstractAbility{

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isMultiField() {
		return false;
	}
	
	@Property("死亡后，在该场景复活")
	@PropertyAdapter(PropertyType.SCENE_ID)
	public int scene_id = 0;
}
