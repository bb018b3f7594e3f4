/*
 * Carries a player's fight property list as a notify message. write hands the whole
 * FightPropertyList to the output in one writeObject call, and read consumes nothing. getID
 * returns 326 for every instance.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("属性变化通知")
public class PropertyChangedNotify extends Notify {
	
	private static final long serialVersionUID = 1L;
	
	@Comment("玩家战斗属性列表")
	public FightPropertyList properties;
	
	public PropertyChangedNotify() {
		
	}

	public PropertyChangedNotify(FightPropertyList _properties) {
		super();
		this.properties = _properties;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// How the nested list is encoded, including a null one, is left to writeObject on the
		// output.
		out.writeObject(properties);
	}
	
	@Override
	public int getID() {
		return 326;
	}
	
}
