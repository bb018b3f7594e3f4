/*
 * Outgoing message carrying a newly added spirit's snapshot, fight properties and fighting
 * capacity.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.spirit.data.TSpiritSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("获得系统给出的元神通知")
public class AddSpiritNotify extends Notify
{
	
	private static final long	serialVersionUID	= 1L;
	@Comment("元神对象  包含TSpiritSnap对象")
	public TSpiritSnap			spiritSnap;
	@Comment(" 元神战斗属性列表")
	public FightPropertyList	properties;
	@Comment(" 战斗力")
	public int					fightingCapacity;
	
	@Override
	public int getID(){
		return 0x2160;
	}
	
	/**
	 * Reading leaves every field unset; only write fills the stream.
	 */
	public void read(INetDataInput in) throws IOException{
		
	}
	
	/**
	 * The wire order is snapshot, property list, then capacity as an int, and a reader must follow
	 * the same order.
	 */
	public void write(INetDataOutput out) throws IOException{
		out.writeObject(spiritSnap);
		out.writeObject(properties);
		out.writeInt(fightingCapacity);
	}
	
}
