/*
 * Byte codes for the task status of an NPC function. They run from 1 to 5: cannot accept for lack
 * of honor, cannot accept for lack of level, accepted but unfinished, acceptable, and submittable.
 */
package com.evrabex.npc.data;

import com.elvenia.net.io.Comment;

public class NpcFunctionStatusAboutTask
{

	@Comment("状态-不可接任务--功勋不够")
	public static final byte TASK_STATUS_OF_CAN_NOT_RECEIVE_BECAUSE_HONOR = (byte) (1);

	@Comment("状态-不可接任务--等级不够")
	public static final byte TASK_STATUS_OF_CAN_NOT_RECEIVE_BECAUSE_LEVEL = (byte) (2);

	@Comment("状态-已接任务但未完成")
	public static final byte TASK_STATUS_OF_UNFINISHED = (byte) (3);
	
	@Comment("状态-可接任务")
	public static final byte TASK_STATUS_OF_RECEIVEABLE = (byte) (4);
	
	@Comment("状态-可交任务")
	public static final byte TASK_STATUS_OF_SUBMITABLE = (byte) (5);



}
