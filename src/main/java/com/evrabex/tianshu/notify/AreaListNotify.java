/*
 * Message listing areas with per-element int values and the current area id, written and read
 * field by field.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 域列表通知
 * 
 */
@Comment("域列表通知")
public class AreaListNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	@Comment("域列表：[[域ID， 域名称，是否开启？]]")
	public String[][] areaList;
	@Comment("[0:火 1:水 2:地 3:风 4:雷]")
	public int[] wuXingValues;
	@Comment("当前域")
	public int curAreaId;

	@Override
	public int getID() {
		return 0x4320;
	}

	/**
	 * Reads in the same order that write emits: area rows, the int array, then curAreaId. Changing
	 * one side's order without the other misaligns every later field.
	 */
	public void read(INetDataInput in) throws IOException {
		areaList = in.readUTFArrays();
		wuXingValues = in.readIntArray();
		curAreaId = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeUTFArrays(areaList);
		out.writeIntArray(wuXingValues);
		out.writeInt(curAreaId);
	}

}
