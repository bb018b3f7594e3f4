/*
 * Maps one goods item held in a container: its slot and container type, count, nested GoodsSnap,
 * spirit id and an optional end time. The end time is read back as a flag byte, followed by date
 * parts when the flag is set.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 背包内物品映射
 */
@Comment("背包内物品映射")
public class TBagGoodsSnap extends NetData {
	
	
	/**
	 * Any exception while reading is passed to the caller as an IOException, so fields read before the failure keep
	 * their new values and the rest keep their old ones.
	 */
	private static final long serialVersionUID = 3868895975746838734L;

	@Comment("在容器中的位置，从0开始")
	public int slotIndex;
	
	@Comment("容器类型")
	public int containerType;
	
	@Comment("物品数量")
	public int count;
	
	@Comment("物品快照")
	public GoodsSnap snap;
	
	@Comment("元神ID")
	public long spiritID;
	
	@Comment("结束时间")
	public Date endTime;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		try {
			slotIndex 		= in.readInt();
			containerType 	= in.readInt();
			count 			= in.readInt();
			// The cast throws ClassCastException if the object read is not a GoodsSnap, and the
			// catch below wraps it as an IOException.
			snap 			= (GoodsSnap)in.readObject();
			spiritID 		= in.readLong();
			int hasEndTime = in.readByte();
			// A zero flag means no end time; any other value means seven date parts follow.
			if(hasEndTime == 0){
				endTime = null;
			}else{
				// All fields down to the millisecond are overwritten on a Calendar in the default
				// time zone.
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, in.readShort());
				// Calendar.MONTH is zero-based, so a byte of 0 sets January.
				c.set(Calendar.MONTH, in.readByte());
				c.set(Calendar.DAY_OF_MONTH, in.readByte());
				c.set(Calendar.HOUR_OF_DAY, in.readByte());
				c.set(Calendar.MINUTE, in.readByte());
				c.set(Calendar.SECOND, in.readByte());
				c.set(Calendar.MILLISECOND, in.readShort());
				endTime = c.getTime();
			}
		} catch (Exception e) {
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			throw new IOException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(slotIndex);
		out.writeInt(containerType);
		out.writeInt(count);
		out.writeObject(snap);
		out.writeLong(spiritID);
		out.writeDate(endTime);
	}

	@Override
	public int getID() {
		return 12711;
	}

}
