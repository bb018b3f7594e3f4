/*
 * Supplies a Studio editor with its game-specific parts: each create method builds a new manager
 * or resource builder, while the persistence and SQL driver settings are passed back as class
 * names rather than instances. The player, pet and NPC class hooks give null. The main method
 * starts the editor on the AWT event thread against a project file.
 */
package com.garvinex.plugin;

import com.elvenia.j2se.CAppBridge;
import com.elvenia.mysql.MySQLDriver;
import com.elvenia.rpg.item.ItemPropertyManager;
import com.elvenia.rpg.quest.QuestAbilityManager;
import com.elvenia.rpg.scene.SceneAbilityManager;
import com.elvenia.xstream.XStreamAdapter;
import com.g2d.studio.Studio;
import com.g2d.studio.StudioPlugin;
import com.g2d.studio.cell.gameedit.Builder;
import com.g2d.studio.io.File;
import com.evrabex.plugin.MrItemPropertyManager;
import com.evrabex.plugin.MrResBuilder;
import com.evrabex.plugin.MrSceneAbilityManager;
import com.evrabex.task.data.TaskDataExpendManager;

import java.awt.EventQueue;
import java.io.IOException;

public class MrPlugin implements StudioPlugin
{
	@Override
	public ItemPropertyManager createItemPropertyManager()
	{
		return new MrItemPropertyManager();
	}
	
	@Override
	public QuestAbilityManager createQuestAbilityManager() {
		return new TaskDataExpendManager();
	}
	
	@Override
	public SceneAbilityManager createSceneAbilityManager()
	{
		return new MrSceneAbilityManager();
	}

	@Override 	
	public Class<?> getPlayerClass() {
		return null;
	}
	
	@Override 	
	public Class<?> getPetClass() {
		return null;
	}
	
	
	@Override 	
	public Class<?> getNpcClass() {
		return null;
	}
	
	@Override
	public String getPersistanceManager()
	{
		// getCanonicalName gives the fully qualified dotted name, here
		// com.elvenia.xstream.XStreamAdapter.
		return XStreamAdapter.class.getCanonicalName();
	}

	@Override
	public String getSQLDriver()
	{
		return MySQLDriver.class.getCanonicalName();
	}
	
	@Override
	public Builder createResourceBuilder(File g2dRoot) throws IOException {
		// The builder receives the root as a path string from getPath, not the File itself.
		return new MrResBuilder(g2dRoot.getPath());
	}

	public static void main(String[] args) throws Throwable 
	{
    	EventQueue.invokeLater(new Runnable() {
    		public void run() {
    			// invokeLater queues this Runnable on the event thread, so the bridge is set up
    			// before the studio starts and main returns at once.
    			CAppBridge.init();
    			Studio.start_studio(new String[]{".\\project.g2d"});
    		}
    	});
	}

}
