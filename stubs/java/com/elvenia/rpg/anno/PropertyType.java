// Replacement for the outside elvenia rpg library: what kind of game-data id an ability field holds.
package com.elvenia.rpg.anno;

public enum PropertyType {
	ITEM_ID, UNIT_ID, QUEST_ID, SCENE_ID, SKILL_ID, NPC_TALK_SCRIPT_NAME, TIME_TASK
}
