/*
 * A notice sent after a monster dies that carries one event script name, with message ID 24657;
 * write sends the name as a UTF string.
 */
package com.evrabex.npc.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 *
 *	场景中的怪物死亡后，有可能播放动画，动作，字幕，以及剧情，本协议根据类型返回相应的数据
 */
@Comment("场景中的怪物死亡后，有可能播放动画，动作，字幕，以及剧情，本协议根据类型返回相应的数据")
public class MonsterDieEventNotify extends Notify{

	public MonsterDieEventNotify() {
	}

	/**
	 * The no-argument constructor leaves scriptName null until it is assigned.
	 */
	public MonsterDieEventNotify(String _scriptName) {
		this.scriptName		= _scriptName;
	}

	@Comment("事件脚本位置")
	public String scriptName;


	/**
	 * read leaves scriptName unset, so only the sending side carries data.
	 */
	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(scriptName);
	}

	@Override
	public int getID() {
		return 24657;
	}

}
