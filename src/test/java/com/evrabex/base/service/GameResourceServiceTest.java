/*
 * Points the resource root at the test resources and loads them once through GameResourceService.
 * The tests then check the parsed scenes, item lists and quests field by field, casting abilities
 * to their concrete classes. The root is a static config value, so the old one is saved before
 * loading and restored after all tests.
 */
package com.evrabex.base.service;

import com.elvenia.rpg.quest.Quest;
import com.elvenia.rpg.quest.QuestGroup;
import com.elvenia.rpg.quest.QuestItem;
import com.elvenia.rpg.res.ResourceManager;
import com.elvenia.rpg.scene.Actor;
import com.elvenia.rpg.scene.Immutable;
import com.elvenia.rpg.scene.Point;
import com.elvenia.rpg.scene.Region;
import com.elvenia.rpg.scene.Scene;
import com.elvenia.rpg.scene.SceneUnit;
import com.elvenia.rpg.scene.ability.ActorPathStart;
import com.elvenia.rpg.scene.ability.ActorQuestDropItem;
import com.elvenia.rpg.scene.ability.ActorTransport;
import com.elvenia.rpg.scene.ability.RegionPlayerEnter;
import com.elvenia.rpg.template.TItemList;
import com.elvenia.rpg.template.ability.QuestItemDrop;
import com.evrabex.base.GameServerConfig;
import com.evrabex.scene.ability.SceneType;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.task.ability.TaskExpendData;
import com.evrabex.task.data.ETaskType;
import com.evrabex.task.entity.target.KillMonster;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The editor data under src/test/resources/res, read as the services read it. */
class GameResourceServiceTest {

	private static String oldRoot;
	private static ResourceManager res;

	@BeforeAll
	static void load() throws Exception {
		oldRoot = GameServerConfig.RES_ROOT_URL;
		// The root becomes the directory that holds scenes.xml, ending in a file separator.
		GameServerConfig.RES_ROOT_URL = new File(GameResourceServiceTest.class.getResource("/res/scenes.xml").toURI()).getParent() + File.separator;
		// The load must come after the root is changed, because it reads from that root.
		GameResourceService.getInstance().load();
		res = GameResourceService.getInstance().getResManager();
	}

	@AfterAll
	static void restore() {
		GameServerConfig.RES_ROOT_URL = oldRoot;
	}

	@Test
	void sceneWithItsUnitsAndAbilities() {
		Scene scene = res.getRPGScene(1);
		// Fetching by ID and through the full map gives the very same instance.
		assertSame(scene, res.getAllRPGScenes().get(1));
		assertEquals(1, scene.getIntID());
		assertEquals("Town", scene.name);
		assertEquals("town.mp3", scene.bgm_sound_name);
		assertEquals("town", scene.scene_node.cpj_project_name);
		assertEquals(ESceneType.WORLD, ((SceneType) scene.getAbilities()[0]).sceneType);

		List<Class<?>> kinds = new ArrayList<Class<?>>();
		for (SceneUnit u : scene.scene_units) {
			kinds.add(u.getClass());
		}
		// Units keep the kind and order they are given in the file: one region, one actor, two
		// points, one immutable.
		assertEquals(List.of(Region.class, Actor.class, Point.class, Point.class, Immutable.class), kinds);

		Region born = (Region) scene.getSceneUnit("born");
		assertNotNull(born.getAbility(RegionPlayerEnter.class));
		assertEquals(100, (int) born.x);
		assertEquals(30, born.height);

		Actor wolf = (Actor) scene.getSceneUnit("wolf");
		// The template unit ID is held as a string and parsed here.
		assertEquals(2001, Integer.parseInt(wolf.template_unit_id));
		assertEquals(200, wolf.look_range);
		assertFalse(wolf.visible_on_event);
		Point start = (Point) scene.getSceneUnit(wolf.getAbility(ActorPathStart.class).point_name);
		// The wolf's path start names a point whose first successor ID resolves to the same unit
		// as p2.
		assertSame(scene.getSceneUnit("p2"), scene.getSceneUnit(start.next_ids.get(0)));
		// Monster reads the drop as a QuestItemDrop and looks its item list up.
		QuestItemDrop drop = wolf.getAbility(ActorQuestDropItem.class);
		assertEquals(10, drop.quest_id);
		// The item list's first ability holds its unit drops.
		TItemList.UnitDropItems items = (TItemList.UnitDropItems) res.getItemList(drop.item_list_id).getAbilities()[0];
		assertEquals(10000, items.probability);
		assertEquals(3001, items.item_types.get(0).titem_id);
		assertEquals(2, items.item_types.get(0).max_count);
		// The float is compared exactly; 0.5 is exactly representable.
		assertEquals(0.5f, items.item_types.get(0).drop_rate_percent);

		ActorTransport door = scene.getSceneUnit("door").getAbility(ActorTransport.class);
		assertEquals("born", door.next_scene_object_id);
		// Units without abilities in the file still answer an empty array.
		assertEquals(0, scene.getSceneUnit("p1").getAbilities().length);
		assertNull(res.getItemList(6));
		// Both lookups answer null; getTUnit(2001) does so even though the wolf names 2001 as its
		// template.
		assertNull(res.getTUnit(2001));
	}

	@Test
	void questGroupsWithTheirQuests() {
		List<Integer> groups = new ArrayList<Integer>(res.getAllQuestGroups().keySet());
		// The map yields group 2 before group 1, so it is not ordered by ID.
		assertEquals(List.of(2, 1), groups);
		QuestGroup main = res.getAllQuestGroups().get(2);
		assertEquals("Main", main.name);
		assertEquals(List.of(10, 11), main.quest_ids);

		Quest wolves = res.getQuest(10);
		assertEquals("Wolves", wolves.name);
		assertEquals(Integer.valueOf(11), wolves.next_quest);
		assertEquals(ETaskType.EVERYDAY, ((TaskExpendData) wolves.getAbilities()[0]).type);
		// The first item of the completion condition carries the KillMonster target as its first
		// ability.
		KillMonster target = (KillMonster) ((QuestItem) wolves.complete_condition.getItems().toArray()[0]).getAbilities()[0];
		assertEquals(2001, target.monsterID);
		assertEquals(3, target.number);
		assertEquals("Kill 3 wolves", target.functionText);
		assertEquals(0, wolves.accept_condition.getItems().size());

		// Fields left out of the file keep the values the classes give them.
		Quest more = res.getQuest(11);
		assertNull(more.next_quest);
		assertEquals(0, more.getAbilities().length);
		assertEquals(1, ((KillMonster) ((QuestItem) more.complete_condition.getItems().toArray()[0]).getAbilities()[0]).number);
		// An ID with no quest answers null.
		assertNull(res.getQuest(12));
	}
}
