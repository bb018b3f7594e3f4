/*
 * Story message with ID 65447 that implements MutualMessage directly instead of extending NetData,
 * so it uses read and write rather than readContent and writeContent.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.elvenia.net.io.MutualMessage;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("剧情数据")
public class Stroy implements MutualMessage{

	@Comment("剧情模版编号")
	public int teampleID;
	
	@Comment("当前剧情播放编号")
	public int rank;
	
	@Comment("剧情内容")
	public String desc;
	
	@Comment("头像图片地址")
	public String iconID;
	
	@Override
	public int getID() {
		return 65447;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// Two ints, template then rank, are followed by the two strings via writeUTF.
		out.writeInt(teampleID);
		out.writeInt(rank);
		out.writeUTF(desc);
		out.writeUTF(iconID);
	}
}
