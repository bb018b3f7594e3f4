/*
 * NPC function where the player hands in one quest, named by quest_id in its config. It mirrors
 * PublishTask. getInfo shows an entry only when TaskService gives a nonzero submit status. An
 * empty request returns the quest details with its hand-in text, and a SubmitTask request asks
 * TaskService to complete the quest at this NPC.
 */
package com.evrabex.npc.function.system;

import com.elvenia.rpg.quest.ability.QuestAccepter;
import com.evrabex.npc.data.NpcFunctionInfo;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.npc.fun.task.SubmitTask;
import com.evrabex.npc.fun.task.SubmitableTaskInfo;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.player.entity.Player;
import com.evrabex.task.data.TaskModel;
import com.evrabex.task.service.TaskService;

public class RewardTask extends AbstractFunction<QuestAccepter> {
	
	private TaskModel	taskModel;
	
	@Override
	protected void initData(QuestAccepter _abilityData) {
		taskModel = TaskService.getInstance().getTaskModel(_abilityData.quest_id);
	}
	
	@Override
	public NpcFunctionData process(Player _player, NpcFunctionData _functionContent) {
		if (taskModel == null) {
			return null;
		}
		if (_functionContent == null) {
			return new SubmitableTaskInfo(taskModel.fixedInfo, taskModel.expendData.descWhenSubmit);
		} else if (_functionContent instanceof SubmitTask) {
			TaskService.getInstance().submitTask(_player, taskModel, hostNpcID);
		}
		return null;
	}
	

	@Override
	public NpcFunctionInfo getInfo(Player _player) {
		byte status = TaskService.getInstance().getTaskSubmitStatus(_player, taskModel);
		if (status != 0) {
			// Built fresh on each call, because the status and the quest name differ from the
			// shared entry made in init.
			NpcFunctionInfo taskInfo = new NpcFunctionInfo();
			taskInfo.id = id;
			taskInfo.type = functionType.getValue();
			taskInfo.desc = taskModel.nameDesc;
			taskInfo.status = status;
			return taskInfo;
		}
		return null;
	}
	
}
