/*
 * Per-player task record with progress and receive time. A private byte flag tracks submission:
 * submit sets it to 1, resetSubmitStatus clears it to 0, and hasSubmit tests it.
 */
package com.evrabex.task.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;
import java.util.Date;

public class TPlayerTask implements IIdentity, Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public long playerID;
	/** 任务ID */
	public int groupID;
	/** 任务模板ID */
	public int taskID;
	/** 任务类型 */
	public byte taskType;
	/** target 进度 */
	public int currentNumber;
	/** 接收时间 */
	public Date receivedTime;

	private byte completed;
	
	@Override
	public String getSpice() {
		return null;
	}

	@Override
	public void init() {
	}

	public void submit() {
		this.completed = 1;
	}
	/**
	 * 是否已提交过
	 */
	public boolean hasSubmit(){
		// Only the value 1 counts as submitted; any other byte reads as not submitted.
		if(completed == 1){
			return true;
		}
		return false;
		
	}
	/**
	 * 重置状态
	 */
	public void resetSubmitStatus(){
		this.completed = 0;
	}  
}
