/*
 * Defines byte codes for fight orders, with NONE as 0 and action kinds 1 to 3; its readContent and
 * writeContent are empty, so only the constants matter.
 */
package com.evrabex.battle.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("战斗指令")
public class FightOrderDefine extends NetData {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero is NONE, which is also the default value of an unset byte field.
	 */
	public static final byte NONE = 0;
	public static final byte PHYSICS_ATTACK = 1;
	public static final byte RELEASE_SKILL = 2;
	public static final byte USE_ITEM = 3;

	
	@Override
	public void readContent(INetDataInput _in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x6E8A;
	}

}
