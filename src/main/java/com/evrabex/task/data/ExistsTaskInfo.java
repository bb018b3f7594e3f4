/*
 * Outbound pairing of a task's fixed information with the player's progress count. writeContent
 * sends the nested TaskFixedInfo first and the count second, and readContent decodes nothing.
 */
package com.evrabex.task.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("任务固定信息")
public class ExistsTaskInfo extends NetData {

	private static final long serialVersionUID = 1L;

	@Comment("任务固定信息")
	public TaskFixedInfo taskFixedInfo;

	@Comment("目标当前进度数量,客户端依据当前数量和目标数量的比较，确定任务完成状态")
	public int currentNumber;

	public ExistsTaskInfo(TaskFixedInfo _taskFixedInfo, int _currentNumber) {
		this.taskFixedInfo = _taskFixedInfo;
		this.currentNumber = _currentNumber;
	}

	/**
	 * The no-arg constructor leaves taskFixedInfo null and currentNumber 0.
	 */
	public ExistsTaskInfo() {
	}

	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeObject(taskFixedInfo);
		out.writeInt(currentNumber);
	}

	@Override
	public int getID() {
		return 13473;
	}

}
