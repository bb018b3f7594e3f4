// Stand-in for the outside g2d editor: what a game's plug-in hands the editor.
package com.g2d.studio;

import com.elvenia.rpg.item.ItemPropertyManager;
import com.elvenia.rpg.quest.QuestAbilityManager;
import com.elvenia.rpg.scene.SceneAbilityManager;
import com.g2d.studio.cell.gameedit.Builder;
import com.g2d.studio.io.File;

import java.io.IOException;

public interface StudioPlugin {

	ItemPropertyManager createItemPropertyManager();

	QuestAbilityManager createQuestAbilityManager();

	SceneAbilityManager createSceneAbilityManager();

	Class<?> getPlayerClass();

	Class<?> getPetClass();

	Class<?> getNpcClass();

	/** The canonical name of the class that stores the edited data. */
	String getPersistanceManager();

	/** The canonical name of the SQL driver class. */
	String getSQLDriver();

	/** The builder of the game's resources from the project folder g2dRoot. */
	Builder createResourceBuilder(File g2dRoot) throws IOException;
}
