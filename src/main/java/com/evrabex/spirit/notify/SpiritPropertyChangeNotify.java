/*
 * Outgoing message sent when a spirit's fight properties change, carrying its ID, the property
 * list and the fighting capacity in that order.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(" 元神战斗属性发生变化通知")
public class SpiritPropertyChangeNotify extends Notify
{
	
	@Comment(" 元神战斗属性列表")
	public long					spiritID;
	@Comment(" 元神战斗属性列表")
	public FightPropertyList	properties;
	@Comment(" 战斗力")
	public int					fightingCapacity;
	
	public SpiritPropertyChangeNotify(long id,FightPropertyList _properties,int value){
	
		spiritID = id;
		// Keeps a reference to the given list, not a copy, so changes made to that list before
		// write are what gets sent.
		properties = _properties;
		fightingCapacity = value;
	}
	
	/**
	 * Leaves the ID and capacity at zero and properties null until they are assigned.
	 */
	public SpiritPropertyChangeNotify(){
		
	}
	@Override
	public int getID(){
		
		return 0x216F;
	}
	
	public void read(INetDataInput in) throws IOException{
		
	}
	
	public void write(INetDataOutput out) throws IOException{
		out.writeLong(spiritID);
		out.writeObject(properties);
		out.writeInt(fightingCapacity);
		
	}
	
}
