// Replacement for the outside elvenia rpg library: reads the editor's output (the game data) from XStream XML files.
package com.elvenia.rpg.res;

import com.elvenia.CIO;
import com.elvenia.rpg.item.ItemProperties;
import com.elvenia.rpg.quest.Quest;
import com.elvenia.rpg.quest.QuestGroup;
import com.elvenia.rpg.quest.QuestItem;
import com.elvenia.rpg.scene.Actor;
import com.elvenia.rpg.scene.Immutable;
import com.elvenia.rpg.scene.Point;
import com.elvenia.rpg.scene.Region;
import com.elvenia.rpg.scene.Scene;
import com.elvenia.rpg.template.TItem;
import com.elvenia.rpg.template.TItemList;
import com.elvenia.rpg.template.TSkill;
import com.elvenia.rpg.template.TUnit;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/*
 * Layout under the resource root: one file per kind, each an XStream list (root <list>) of entries
 * keyed by their <id>, in file order; a missing file is an empty table.
 *   scenes.xml          <scene>: id, name, bgm_sound_name, scene_node (cpj_project_name, cpj_object_id),
 *                       abilities, scene_units: <actor> (template_unit_id, visible_on_event, touch_range,
 *                       look_range), <region> (width, height), <point> (next_ids of <string>) and <immutable>,
 *                       each with id, x, y, abilities
 *   units.xml           <unit>: id, display_node (cpj_project_name, cpj_object_id), abilities
 *   items.xml           <item>: id, item_properties_id, icon_index
 *   itemproperties.xml  <itemproperties>: id, abilities
 *   itemlists.xml       <itemlist>: id, abilities: <dropitems> (probability, item_types: <dropitem> with
 *                       titem_id, min_count, max_count, drop_rate_percent)
 *   skills.xml          <skill>: id, level_properties: one <list> of abilities per level, level 0 first
 *   questgroups.xml     <questgroup>: id, name, quest_ids of <int>
 *   quests.xml          <quest>: id, name, next_quest, abilities, accept_condition, accept_award,
 *                       complete_condition, complete_award (each: items of <questitem> with abilities)
 * An ability is an element named by its class (nested classes as Outer_-Inner) holding its fields;
 * an enum field holds the constant's name. Objects are built with their no-argument constructor,
 * so a field left out keeps its initial value.
 */
public class ResourceManager {

	private final LinkedHashMap<Integer, Scene> scenes = new LinkedHashMap<Integer, Scene>();
	private final LinkedHashMap<Integer, TUnit> units = new LinkedHashMap<Integer, TUnit>();
	private final LinkedHashMap<Integer, TItem> items = new LinkedHashMap<Integer, TItem>();
	private final LinkedHashMap<Integer, ItemProperties> itemProperties = new LinkedHashMap<Integer, ItemProperties>();
	private final LinkedHashMap<Integer, TItemList> itemLists = new LinkedHashMap<Integer, TItemList>();
	private final LinkedHashMap<Integer, TSkill> skills = new LinkedHashMap<Integer, TSkill>();
	private final LinkedHashMap<Integer, QuestGroup> questGroups = new LinkedHashMap<Integer, QuestGroup>();
	private final LinkedHashMap<Integer, Quest> quests = new LinkedHashMap<Integer, Quest>();

	/** Reads every file under root, a directory path ending in a separator. */
	public ResourceManager(String root) throws IOException {
		XStream xs = new XStream(new PureJavaReflectionProvider());
		xs.allowTypesByWildcard(new String[] { "com.elvenia.**", "com.evrabex.**" });
		xs.alias("scene", Scene.class);
		xs.alias("actor", Actor.class);
		xs.alias("region", Region.class);
		xs.alias("point", Point.class);
		xs.alias("immutable", Immutable.class);
		xs.alias("unit", TUnit.class);
		xs.alias("item", TItem.class);
		xs.alias("itemproperties", ItemProperties.class);
		xs.alias("itemlist", TItemList.class);
		xs.alias("dropitems", TItemList.UnitDropItems.class);
		xs.alias("dropitem", TItemList.UnitDropItems.DropItemNode.class);
		xs.alias("skill", TSkill.class);
		xs.alias("questgroup", QuestGroup.class);
		xs.alias("quest", Quest.class);
		xs.alias("questitem", QuestItem.class);

		put(scenes, ResourceManager.<Scene>read(xs, root + "scenes.xml"), Scene::getIntID);
		put(units, ResourceManager.<TUnit>read(xs, root + "units.xml"), TUnit::getIntID);
		put(items, ResourceManager.<TItem>read(xs, root + "items.xml"), TItem::getIntID);
		put(itemProperties, ResourceManager.<ItemProperties>read(xs, root + "itemproperties.xml"), ItemProperties::getIntID);
		put(itemLists, ResourceManager.<TItemList>read(xs, root + "itemlists.xml"), TItemList::getIntID);
		put(skills, ResourceManager.<TSkill>read(xs, root + "skills.xml"), TSkill::getIntID);
		put(questGroups, ResourceManager.<QuestGroup>read(xs, root + "questgroups.xml"), QuestGroup::getIntID);
		put(quests, ResourceManager.<Quest>read(xs, root + "quests.xml"), Quest::getIntID);
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> read(XStream xs, String path) throws IOException {
		if (!new File(path).exists()) {
			return new ArrayList<T>();
		}
		try (InputStream in = CIO.getInputStream(path)) {
			return (List<T>) xs.fromXML(in);
		}
	}

	private static <T> void put(Map<Integer, T> table, List<T> list, ToIntFunction<T> id) {
		for (T t : list) {
			table.put(id.applyAsInt(t), t);
		}
	}

	public Map<Integer, Scene> getAllRPGScenes() {
		return scenes;
	}

	public Scene getRPGScene(int id) {
		return scenes.get(id);
	}

	public TUnit getTUnit(int id) {
		return units.get(id);
	}

	public TItem getTItem(int id) {
		return items.get(id);
	}

	public Map<Integer, ItemProperties> getAllItemProperties() {
		return itemProperties;
	}

	public TItemList getItemList(int id) {
		return itemLists.get(id);
	}

	public TSkill getTSkill(int id) {
		return skills.get(id);
	}

	public LinkedHashMap<Integer, QuestGroup> getAllQuestGroups() {
		return questGroups;
	}

	public Quest getQuest(int id) {
		return quests.get(id);
	}
}
