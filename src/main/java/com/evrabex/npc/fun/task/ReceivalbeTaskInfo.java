/*
 * Pairs a task's fixed info with the NPC's talk text; writeContent emits the task object first and
 * the text second.
 */
package com.evrabex.npc.fun.task;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.task.data.TaskFixedInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("可接取任务的信息")
public final class ReceivalbeTaskInfo extends NpcFunctionData {
	
	private static final long serialVersionUID = 1L;
	
	@Comment("任务固定信息")
	public TaskFixedInfo taskFixedInfo;
	
	@Comment("NPC对话内容")
	public String npcTalkContent;
	
	/**
	 * The no-argument form leaves both fields null until they are assigned.
	 */
	public ReceivalbeTaskInfo() {}
	/**
	 * Stores both references as given, without copying or checking for null.
	 */
	public ReceivalbeTaskInfo(TaskFixedInfo _taskFixedInfo, String _npcTalkContent) {
		this.taskFixedInfo = _taskFixedInfo;
		this.npcTalkContent = _npcTalkContent;
	}
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeObject(this.taskFixedInfo);
		out.writeUTF(this.npcTalkContent);
	}
	
	@Override
	public int getID() {
		return 24741;
	}
	
}
