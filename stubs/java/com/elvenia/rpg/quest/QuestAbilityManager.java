// Replacement for the outside elvenia rpg library: the editor's list of the ability classes a quest may carry.
package com.elvenia.rpg.quest;

public abstract class QuestAbilityManager {

	public abstract Class<?>[] getQuestExtAbilities();

	public abstract Class<?>[] getQuestTagExtAbilities();

	public abstract Class<?>[] getQuestResultExtAbilities();
}
