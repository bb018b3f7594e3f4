/*
 * Carries a PVE trigger from the client: read decodes the monster unit number, fight name and
 * background image name, and getID returns this message's fixed ID.
 */
package com.evrabex.battle.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("PVE请求，无响应消息")
public class TriggerPve extends Request {
	
	private static final long serialVersionUID = 1L;

	@Comment("怪物单位编号")
	public int monsterUnitID;
	
	@Comment("战斗名称")
	public String fightName;
	
	@Comment("战斗背景图片名")
	public String fightScreenName;
	
	

	@Override
	public void read(INetDataInput in) throws IOException {
		// Field order must match the sender's encoding: one int, then two UTF strings.
		monsterUnitID = in.readInt();
		fightName = in.readUTF();
		fightScreenName = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		
		
	}

	@Override
	public int getID() {
		return 28163;
	}

}
