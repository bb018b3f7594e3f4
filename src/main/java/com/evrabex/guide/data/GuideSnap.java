/*
 * Per-step guide state that GuideTemplet.getSnap fills in and that is written as two ints, step
 * index then status, where status is one of the three constants below.
 */
package com.evrabex.guide.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

/**
 * 新手指引没步骤的状态实体
 */
@Comment("新手引导没步骤的状态实体")
public class GuideSnap extends NetData{
	@Comment(" 完成 ")
	public final static int TYPE_COMPLETE  = 1;
	@Comment("未接受 ")
	public final static int TYPE_NO_ACCPET = 2;
	@Comment("正在进行中 ")
	public final static int UNDER_WAY = 3;
	
	@Comment("引导步骤编号 ")
	public int index;
	@Comment("引导状态")
	public int status;
	
	/**
	 * Reads nothing, so a decoded snapshot keeps index and status at 0.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Exceptions from either write are caught and printed, so they never reach the caller and
		// the output may hold only index.
		try {
			out.writeInt(index);
			out.writeInt(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getID() {
		return 16916;
	}
}
