/*
 * Defines two byte constants that tag the two sides of a fight, A and B; the NetData read and
 * write methods are empty, so an instance serializes no content.
 */
package com.evrabex.battle.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("战斗势力标记")
public class FightCampTagDefine extends NetData {

	private static final long serialVersionUID = 1L;

	@Comment("PVE中的怪物方、切磋中的邀请方、PK中的发起方")
	public static final byte A = 0x01;
	
	@Comment("PVE中的玩家、切磋中的被邀请方、PK中的被PK方")
	public static final byte B = 0x02;

	@Override
	public void readContent(INetDataInput _in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x6E89;
	}

}
