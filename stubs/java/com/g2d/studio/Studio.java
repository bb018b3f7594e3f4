// Stand-in for the outside g2d editor ("Studio"): opens a project, loads its plug-in and prints what the plug-in hands it (no GUI).
package com.g2d.studio;

import com.elvenia.rpg.item.ItemPropertyManager;
import com.elvenia.rpg.item.anno.ItemType;
import com.elvenia.rpg.quest.QuestAbilityManager;
import com.elvenia.rpg.scene.SceneAbilityManager;
import com.g2d.annotation.Property;
import com.g2d.studio.io.File;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class Studio {

	/**
	 * args[0] is the project file (a Windows-style path is taken as well): a properties file whose "plugin" names
	 * the game's StudioPlugin class. The project folder is the file's folder. An error is printed, as the editor
	 * would show it.
	 */
	public static void start_studio(String[] args) {
		try {
			Path project = Paths.get(args[0].replace('\\', java.io.File.separatorChar)).toAbsolutePath().normalize();
			Properties conf = new Properties();
			try (InputStream in = new FileInputStream(project.toFile())) {
				conf.load(in);
			}
			System.out.println("project: " + project);
			StudioPlugin plugin = (StudioPlugin) Class.forName(conf.getProperty("plugin").trim()).getDeclaredConstructor().newInstance();
			System.out.println("plug-in: " + plugin.getClass().getName());

			ItemPropertyManager items = plugin.createItemPropertyManager();
			System.out.println("item property manager: " + items.getClass().getName());
			print("item property types", items.getItemPropertyTypes());

			QuestAbilityManager quests = plugin.createQuestAbilityManager();
			System.out.println("quest ability manager: " + quests.getClass().getName());
			print("quest abilities", quests.getQuestExtAbilities());
			print("quest condition and target abilities", quests.getQuestTagExtAbilities());
			print("quest result abilities", quests.getQuestResultExtAbilities());

			SceneAbilityManager scenes = plugin.createSceneAbilityManager();
			System.out.println("scene ability manager: " + scenes.getClass().getName());
			print("scene abilities", scenes.getAllTypes().toArray(new Class<?>[0]));
			System.out.println("  property editors: " + (scenes.getEditAdapters() == null ? "none" : scenes.getEditAdapters()));
			print("region abilities", scenes.getSceneRegionExtAbilities());
			print("actor abilities", scenes.getSceneActorExtAbilities());

			System.out.println("player class: " + plugin.getPlayerClass());
			System.out.println("pet class: " + plugin.getPetClass());
			System.out.println("npc class: " + plugin.getNpcClass());
			System.out.println("persistence manager: " + Class.forName(plugin.getPersistanceManager()).getName());
			System.out.println("SQL driver: " + Class.forName(plugin.getSQLDriver()).getName());
			File root = new File(project.getParent().toString());
			System.out.println("resource builder: " + plugin.createResourceBuilder(root).getClass().getName() + " on " + root.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** One line a type: its @ItemType if it has one, its name and the label the editor shows (@Property, inherited). */
	private static void print(String title, Class<?>[] types) {
		System.out.println("  " + title + ":");
		for (Class<?> type : types) {
			Property label = null;
			for (Class<?> c = type; c != null && label == null; c = c.getSuperclass()) {
				label = c.getAnnotation(Property.class);
			}
			ItemType itemType = type.getAnnotation(ItemType.class);
			System.out.println("    " + (itemType == null ? "" : itemType.value() + " ") + type.getName()
					+ (label == null ? "" : "  " + label.value()));
		}
	}
}
