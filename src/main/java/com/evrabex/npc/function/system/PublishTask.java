/*
 * NPC function that offers one quest, named by quest_id in its config, for the player to accept.
 * getInfo shows the entry only while TaskService reports a nonzero receive status for this player.
 * An empty request returns the quest details with its accept text, and a ReceiveTask request asks
 * TaskService to start the quest at this NPC.
 */
package com.evrabex.npc.function.system;

import com.elvenia.rpg.quest.ability.QuestPublisher;
import com.evrabex.npc.data.NpcFunctionInfo;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.npc.fun.task.ReceivalbeTaskInfo;
import com.evrabex.npc.fun.task.ReceiveTask;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.player.entity.Player;
import com.evrabex.task.data.TaskModel;
import com.evrabex.task.service.TaskService;

public class PublishTask extends AbstractFunction<QuestPublisher> {
	
	private TaskModel	taskModel;
	
	@Override
	protected void initData(QuestPublisher _abilityData) {
		// An unknown quest_id leaves taskModel null, and process then returns null for every
		// request; a found model is flagged inWorld.
		taskModel = TaskService.getInstance().getTaskModel(_abilityData.quest_id);
		if (taskModel == null) {
			System.err.println(_abilityData.quest_id);
		} else {
			taskModel.inWorld = true;
		}
	}
	
	@Override
	public NpcFunctionData process(Player _player, NpcFunctionData _functionContent) {
		if (taskModel == null) {
			return null;
		}
		if (_functionContent == null) {
			return new ReceivalbeTaskInfo(taskModel.fixedInfo, taskModel.expendData.descWhenReceive);
		} else if (_functionContent instanceof ReceiveTask) {
			TaskService.getInstance().receiveTask(_player, taskModel, hostNpcID);
		}
		return null;
	}
	
	@Override
	public NpcFunctionInfo getInfo(Player _player) {
		byte status = TaskService.getInstance().getTaskReceiveStatus(_player, taskModel, false);
		if (status != 0) {
			NpcFunctionInfo taskInfo = new NpcFunctionInfo();
			taskInfo.id = id;
			taskInfo.type = functionType.getValue();
			taskInfo.desc = taskModel.nameDesc;
			taskInfo.status = status;
			return taskInfo;
		}
		return null;
	}
	
	public TaskModel getTaskModel() {
		return taskModel;
	}
	
}
