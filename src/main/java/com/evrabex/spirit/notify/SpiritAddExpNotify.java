/*
 * Outgoing message reporting experience gained by one spirit: the total after the gain, the amount
 * gained, the experience for the next level, and then the spirit's ID.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("元神获取经验协议")
public class SpiritAddExpNotify extends Notify
{
	@Comment("最终经验 获取经验后的经验")
	public int	nowExp;
	@Comment("本次获取经验")
	public int	addExp;
	@Comment("下一级升级需要的经验")
	public int	nextExp;
	@Comment("下一级升级需要的经验")
	public Long spiritID;
	
	@Override
	public int getID(){
		
		return 0x2167;
	}
	
	public void read(INetDataInput in) throws IOException{
		
	}
	
	public void write(INetDataOutput out) throws IOException{
		
		out.writeInt(nowExp);
		out.writeInt(addExp);
		out.writeInt(nextExp);
		// spiritID is a Long unboxed here, so it must be set before writing or a
		// NullPointerException is thrown.
		out.writeLong(spiritID);
	}
	
}
