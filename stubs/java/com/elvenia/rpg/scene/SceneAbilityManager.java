// Stand-in for the editor's side of the outside elvenia rpg library: the ability classes scenes and their units may hold.
package com.elvenia.rpg.scene;

import com.g2d.editor.property.PropertyEditor;

import java.util.Set;

public abstract class SceneAbilityManager {

	/** The abilities of a whole scene. */
	public abstract Set<Class<?>> getAllTypes();

	/** Editors for property values of these abilities; null for none. */
	public abstract Set<PropertyEditor<?>> getEditAdapters();

	public abstract Class<?>[] getSceneRegionExtAbilities();

	public abstract Class<?>[] getSceneActorExtAbilities();
}
