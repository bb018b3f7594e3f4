/*
 * Outgoing message announcing a spirit's new level, written as the spirit ID as a long followed by
 * the level as an int.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("元神升级通知")
public class SpiritLevelUpNotify extends Notify
{
	
	private static final long	serialVersionUID	= 1L;
	@Comment("元神编号")
	public Long					spiritId;
	@Comment("元神等级")
	public int				level;
	
	@Override
	public int getID(){
		return 0x216C;
	}

	public void read(INetDataInput in) throws IOException{
		
		
	}

	public void write(INetDataOutput out) throws IOException{
		// spiritId must be non-null, because writeLong unboxes it.
		out.writeLong(spiritId);
		out.writeInt(level);
		
	}
	
}
