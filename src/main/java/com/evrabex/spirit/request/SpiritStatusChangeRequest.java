/*
 * Inbound request that places a partner or the player at a position. read decodes four fields in a
 * fixed order, and the two TYPE_ constants give the status values 1 and 2.
 */
package com.evrabex.spirit.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("伙伴布阵协议")
public class SpiritStatusChangeRequest extends Request{


	private static final long serialVersionUID = 1L;
	
	@Comment("战斗")
	public static final byte TYPE_ONE = 1;
	@Comment("闲置")
	public static final byte TYPE_TWO = 2;
	
	@Comment("伙伴编号ID编号 例如 A移动到B位置，假如A是伙伴传spiritid(角色传playerID)和目标位置position（闲置状态不传，传0) 如果是战斗穿战斗，")
	public long spiritid ;
	@Comment("状态")
	public byte status ;
	@Comment("位置")
	public int position ;
	public long playerID ;
	@Override
	public int getID() {
		return 8536;
	}
	
	@Override
	public void read(INetDataInput in) throws IOException {
		spiritid = in.readLong() ;
		status = in.readByte() ;
		position = in.readInt() ;
		playerID = in.readLong() ;
	}
	
	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}
}
