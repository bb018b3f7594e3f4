// Replacement for the outside elvenia rpg library: a quest item drop set on an actor placed in a scene.
package com.elvenia.rpg.scene.ability;

import com.elvenia.rpg.template.ability.QuestItemDrop;

/** Monster.setSceneAbilities reads it as a QuestItemDrop. */
public class ActorQuestDropItem extends QuestItemDrop {
	private static final long serialVersionUID = 1L;
}
