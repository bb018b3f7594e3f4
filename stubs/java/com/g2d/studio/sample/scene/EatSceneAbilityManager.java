// Stand-in for the outside g2d editor: its sample scene abilities; InhibitItem is the game's own ability.
package com.g2d.studio.sample.scene;

public class EatSceneAbilityManager {

	/** The items that may not be used in a scene: the game's com.evrabex.scene.ability.InhibitItem. */
	public static class InhibitItem extends com.evrabex.scene.ability.InhibitItem {
		private static final long serialVersionUID = 1L;
	}
}
