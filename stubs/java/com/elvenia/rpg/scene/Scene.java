// Replacement for the outside elvenia rpg library: a scene the editor built, with its units and abilities.
package com.elvenia.rpg.scene;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.display.UnitNode;

import java.io.Serializable;
import java.util.Vector;

public class Scene implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	public String name;

	public String bgm_sound_name;

	/** The scene's map art. */
	public UnitNode scene_node = new UnitNode();

	public Vector<SceneUnit> scene_units = new Vector<SceneUnit>();

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	public int getIntID() {
		return Integer.parseInt(id);
	}

	public AbstractAbility[] getAbilities() {
		return abilities;
	}

	/** The unit with the given id, or null. */
	public SceneUnit getSceneUnit(String unitID) {
		for (SceneUnit u : scene_units) {
			if (unitID.equals(u.id)) {
				return u;
			}
		}
		return null;
	}
}
