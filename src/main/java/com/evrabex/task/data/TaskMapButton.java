package com.evrabex.task.data;

/**
 * 任务按钮数据
 */
public class TaskMapButton {

	/**
	 * A plain data holder; nothing here fills or checks these fields.
	 */
	public int taskID;
	/** 按钮显示时间 */
	public int openTime;
	/** 资源编写ID */
	public int buttonID;
	/** 按钮文字描述 */
	public String buttonDesc;
}
