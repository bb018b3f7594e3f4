/*
 * Outgoing message describing a spirit status swap. It carries the spirit taking a new status and
 * the one it replaces, each with an ID, a status byte, a position and a type int.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("元神合体，出战状态修改协议")
public class SpiritStatusChangeNotify extends Notify
{
	private static final long	serialVersionUID	= 1L;
	@Comment("元神编号")
	public long					newID;
	@Comment("战斗")
	public final static byte	TYPE_ONE			= 1;
	@Comment("闲置")
	public final static byte	TYPE_TWO			= 2;
	@Comment("元神状态")
	public byte					newStatus;
	@Comment("被替换掉的元神的编号")
	public long					oldID;
	@Comment(" 被替换掉的元神的最新状态")
	public byte					oldStatus;
	@Comment("被替换掉的元神位置")
	public int					oldPosition;
	@Comment("新参战的元神位置")
	public int					newPosition;
	
	/**
	 * oldType and newType carry no annotation and are sent as the last two ints.
	 */
	public int oldType;
	public int newType;
	
	@Override
	public int getID(){
		return 0x2170;
	}
	
	public void read(INetDataInput in) throws IOException{
		
	}
	
	/**
	 * The wire order differs from the field order: both IDs and statuses come first, then the old
	 * position before the new, then the old and new type. The TYPE constants are not written.
	 */
	public void write(INetDataOutput out) throws IOException{
		out.writeLong(newID);
		out.writeByte(newStatus);
		out.writeLong(oldID);
		out.writeByte(oldStatus);
		out.writeInt(oldPosition);
		out.writeInt(newPosition);
		out.writeInt(oldType);
		out.writeInt(newType);
	}
}
