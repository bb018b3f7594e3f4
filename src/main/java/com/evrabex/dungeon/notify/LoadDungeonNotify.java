/*
 * Carries the dungeon screen data under ID 12884: the DungeonSnap list, action points, token
 * count, the passed elite and single dungeon numbers, a type, and two power values. Unlike most
 * notifies here, it both writes and reads. read mirrors write: one list followed by seven ints in
 * the same order.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.dungeon.data.DungeonSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("通过主城市获取副本数据")
public class LoadDungeonNotify extends Notify {
	public static final int ID = 12884;
	
	private static final long serialVersionUID = 1L;
	
	@Comment("副本数据结构  DungeonSnap")
	public ArrayList<DungeonSnap> list;
	
	@Comment("角色行动点")
	public int power;
	
	@Comment("副本令牌数")
	public int token;
	
	@Comment("通过精英副本编号")
	public int passDungeonCream;
	
	@Comment("通过单人副本编号")
	public int passDungeonSingle;
	
	@Comment("副本类型")
	public int type;
	
	@Comment("最大赠送体力")
	public int maxGivePower;

	@Comment("酒足饭饱体力")
	public int specialPower;
	
	/**
	 * read must mirror write field for field. A failure mid-read is passed to the caller as an
	 * IOException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void read(INetDataInput in) throws IOException {
		try {
			// readList is unchecked, so the element type is not verified here. A list of the wrong
			// type fails only later, when its elements are used as DungeonSnap.
			list = in.readList();
			power = in.readInt();
			token = in.readInt();
			passDungeonCream = in.readInt();
			passDungeonSingle = in.readInt();
			type = in.readInt();
			maxGivePower = in.readInt();
			specialPower = in.readInt();
		} catch (Exception e) {
			// Fields read before the failure keep their new values and the rest keep their old
			// ones. An IOException itself is rethrown as is rather than wrapped a second time.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeList(list);
		out.writeInt(power);
		out.writeInt(token);
		out.writeInt(passDungeonCream);
		out.writeInt(passDungeonSingle);
		out.writeInt(type);
		out.writeInt(maxGivePower);
		out.writeInt(specialPower);
	}

	@Override
	public int getID() {
		return ID;
	}

}
