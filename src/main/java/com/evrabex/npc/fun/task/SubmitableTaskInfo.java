/*
 * Holds the same two fields as ReceivalbeTaskInfo, task fixed info and NPC talk text, written in
 * the same order; only the getID value, 24743, differs between the two.
 */
package com.evrabex.npc.fun.task;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.task.data.TaskFixedInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 可提交任务的信息
 */
@Comment("可提交任务的信息")
public final class SubmitableTaskInfo extends NpcFunctionData {
	
	private static final long serialVersionUID = 1L;

	@Comment("任务固定信息")
	public TaskFixedInfo taskFixedInfo;
	
	@Comment("NPC对话内容")
	public String npcTalkContent;
	
	/**
	 * Leaves both fields null.
	 */
	public SubmitableTaskInfo() {}
	public SubmitableTaskInfo(TaskFixedInfo _taskFixedInfo, String _npcTalkContent) {
		this.taskFixedInfo = _taskFixedInfo;
		this.npcTalkContent = _npcTalkContent;
	}
	
	public void readContent(INetDataInput in) throws IOException {
	}
	/**
	 * Writes the task object before the text, matching the order ReceivalbeTaskInfo uses.
	 */
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeObject(this.taskFixedInfo);
		out.writeUTF(this.npcTalkContent);
	}
	public int getID() {
		return 24743;
	}
	
}
