/*
 * Network message carrying one spirit's id, its fight property list and a fighting-capacity
 * figure. writeContent and readContent use the same field order (long, then object, then int), so
 * a reader consumes exactly what a writer produced.
 */
package com.evrabex.spirit.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment(" 战斗属性列表数据对象")
public class SpiritPropertyData extends NetData {
	@Comment(" 元神战斗属性列表")
	public long spiritID;
	@Comment(" 元神战斗属性列表")
	public FightPropertyList properties;
	@Comment(" 战斗力")
	public int fightingCapacity;

	public SpiritPropertyData() {
	}

	public SpiritPropertyData(long id, FightPropertyList propertiesList, int fightingCapacity) {
		this.properties = propertiesList;
		this.spiritID = id;
		this.fightingCapacity = fightingCapacity;
	}

	@Override
	public int getID() {
		return 8578;
	}

	/**
	 * If the properties object fails to read, the caller gets an IOException.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
		spiritID = in.readLong();
		try {
			properties =(FightPropertyList)in.readObject();
		} catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
		// Read after the property object to match the write order; changing either side alone
		// shifts every later field.
		fightingCapacity = in.readInt();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeLong(spiritID);
		out.writeObject(properties);
		out.writeInt(fightingCapacity);

	}

}
