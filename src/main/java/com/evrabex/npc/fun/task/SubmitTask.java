/*
 * Same empty shape as ReceiveTask: no fields, nothing read or written, and only the getID value,
 * 24744 rather than 24742, tells the two classes apart.
 */
package com.evrabex.npc.fun.task;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 提交任务
 */
@Comment("提交任务")
public final class SubmitTask extends NpcFunctionData {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		//没有属性域，不执行
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
        //没有属性域，不执行
	}
	
	@Override
	public int getID() {
		return 24744;
	}	
	
}
