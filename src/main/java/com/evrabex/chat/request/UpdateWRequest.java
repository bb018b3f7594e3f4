/*
 * Inbound coordinate update with ID 13572, read as two doubles and a long player ID;
 * UpdateWHandler passes wx and wy to ChatService for the session player.
 */
package com.evrabex.chat.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("更新经纬度请求")
public class UpdateWRequest extends Request{

	@Comment("纬度")
	public double wx ;
	@Comment("经度")
	public double wy ;
	@Comment("玩家ID")
	public long playerID ;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		// Order matters: wx first, then wy, then the ID.
		this.wx = in.readDouble() ;
		this.wy = in.readDouble() ;
		this.playerID = in.readLong() ;
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}

	@Override
	public int getID() {
		return 13572;
	}

}
