/*
 * Holds a player's allQifuCount, allDatieCount and allShuangxiuCount totals and a map of TFriend
 * entries keyed by friend ID. It serializes them as three ints followed by the map. readContent
 * expects this layout: a count, then that many pairs of a long key and a TFriend object.
 */
package com.evrabex.friend.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.HashMap;

/**
 * 邀请同意后，互加为好友
 */
@Comment("邀请同意后，互加为好友")
public class DongFu extends NetData {
	private static final long serialVersionUID = 1L;
	
	/**所有好友对你祈福的总数*/
	@Comment("所有好友对你祈福的总数")
	public int allQifuCount = 0;
	
	/**所有好友对你打铁的总数*/
	@Comment("所有好友对你打铁的总数")
	public int allDatieCount = 0;
	
	/**所有好友对你双修的总数*/
	@Comment("所有好友对你双修的总数")
	public int allShuangxiuCount = 0;
	
	/**好友列表  key：好友的编号  value：TFriend对象*/
	@Comment("好友列表  key：好友的编号  value：TFriend对象")
	public HashMap<Long,TFriend> existFriendMap = new HashMap<Long,TFriend>();
	
	
	public DongFu(){
		
	}
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		try {
			allQifuCount = in.readInt();
			allDatieCount = in.readInt();
			allShuangxiuCount = in.readInt();
			int size = in.readInt();
			// A count of zero leaves existFriendMap null, not empty, so readers must check for
			// null after a read.
			if( size != 0 ){
				// The map is built separately and assigned only after every entry is read. A
				// failed read therefore keeps the previous map.
				HashMap<Long,TFriend> list = new HashMap<Long,TFriend>(size);
				for (int index = 0; index < size; index++) {
					Long key = in.readLong();
					// A wrong object type throws ClassCastException, which the catch below turns
					// into an IOException.
					TFriend objt = (TFriend) in.readObject();
					list.put(key, objt);
				}
				existFriendMap = list;
			} else {
				existFriendMap = null;
			}
		} catch (Exception e) {
			// A failure here is printed and rethrown as an IOException. Fields read before the
			// failure keep their new values.
			e.printStackTrace();
			throw new IOException(e);
		}
		
		
	}
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(allQifuCount);
		out.writeInt(allDatieCount);
		out.writeInt(allShuangxiuCount);
		out.writeMap(existFriendMap);
	}
	@Override
	public int getID() {
		return 0x52A1;
	}
}
