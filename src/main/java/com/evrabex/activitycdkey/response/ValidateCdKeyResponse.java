/*
 * Answers the CD-KEY check. Its own content is the single goodsIds string, which writeContent and
 * readContent handle as one UTF value, so the two methods must stay in step.
 */
package com.evrabex.activitycdkey.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("验证CD-KEY结果[0:失败 1:成功 2:已被使用 3:已领取过]")
public class ValidateCdKeyResponse extends Response {

	private static final long serialVersionUID = 1L;

	@Comment("奖励物品编号，以下划线分隔")
	public String goodsIds;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		goodsIds = in.readUTF();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(goodsIds);
	}

	@Override
	public int getID() {
		return 0x5551;
	}
}
