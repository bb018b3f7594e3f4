/*
 * Extra editor data attached to a quest: type, visibility level, menu, pathfinding map and
 * coordinates, dungeon, NPC dialogue and an animation file. TaskModel.init takes the first
 * instance among a quest's abilities and copies type, targetMenuID and targetDungeonID into
 * TaskFixedInfo.
 */
package com.evrabex.task.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;
import com.evrabex.task.data.ETaskType;

@Property("[神作]<任务额外数据> 寻路目标地图信息、接取任务、任务列表、提交任务时的对话或描述")
public class TaskExpendData extends AbstractAbility {

	@Property("类型")
	public ETaskType type = ETaskType.PRIMARY;
	
	@Property("能够看见任务的玩家等级")
	public int levelVisiable;
	
	@Property("任务目标需要打开的菜单编号[24,31,32,33,51,61,71,81,91,101,111]，详细见策划文档")
	public int targetMenuID;
	
	@Property("任务目标所在地图编号，用于寻路")
	@PropertyAdapter(PropertyType.SCENE_ID)
	public int targetSceneID;
	
	@Property("任务目标地图X坐标号，用于寻路")
	public int targetScenehX;
	
	@Property("任务目标地图Y坐标，用于寻路")
	public int targetSceneY;
	
	@Property("目标副本编号，用于自动选中打开的列表中的副本")
	public int targetDungeonID;
	
	@Property("接取任务时的NPC对话内容")
	public String descWhenReceive;
	
	@Property("提交任务时的NPC对话内容")
	public String descWhenSubmit;
	
	@Property("完成任务目标时播放的动画文件名")
	@PropertyAdapter(PropertyType.NPC_TALK_SCRIPT_NAME)
	public String scriptFileName;
	 

	@Override
	public boolean isMultiField() {
		return false;
	}

}
