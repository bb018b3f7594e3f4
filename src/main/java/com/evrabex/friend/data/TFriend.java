/*
 * Stores one friend relationship from a player's side. It holds the owner and friend IDs, the
 * friend's level, name, sex and occupation, the qifu, datie and shuangxiu counts, friendly,
 * activities and the online flag. DongFu's friend map stores these objects as its values.
 * readContent and writeContent handle the fields in the same order, so adding or reordering a
 * field means changing both together.
 */
package com.evrabex.friend.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class TFriend extends NetData implements IIdentity {
	private static final long serialVersionUID = 1L;
	/**玩家编号*/
	@Comment("玩家编号")
	public long playerId;
	/**好友编号*/
	@Comment("好友编号")
	public long friendId;
	/**好友等级*/
	@Comment("好友编号")
	public int friendLevel;
	/**好友昵称*/
	@Comment("好友昵称")
	public String friendName;
	/**好友为我祈福的次数*/
	@Comment("好友为我祈福的次数")
	public int qifu;
	/**好友为我打铁的次数*/
	@Comment("好友为我打铁的次数")
	public int datie;
	/**好友为我双休的次数*/
	@Comment("好友为我双休的次数")
	public int shuangxiu;
	/**双方的亲密度*/
	@Comment("双方的亲密度")
	public int friendly;
	/**我对好友 的行动力*/
	@Comment("我对好友 的行动力")
	public int activities = 2;
	/**好友是否在线*/
	@Comment("好友是否在线")
	public boolean isOnline = false;
	/**好友性别：MALE("男"), WOMAN("女");*/
	@Comment("好友性别：MALE(\"男\"), WOMAN(\"女\")")
	public String friendSex;
	/**好友职业：NONE(0, "无"),WARRIOR(1, "体修"),MAGE(2, "灵修"),PRIEST(4,  "巫修"),DEVIL(8, "妖兽");*/
	@Comment("好友职业：NONE(0, \"无\"),WARRIOR(1, \"体修\"),MAGE(2, \"灵修\"),PRIEST(4, \"巫修\"),DEVIL(8, \"妖兽\");")
	public String friendOccupation;
	
	public TFriend(){
		
	}
	
	/**
	 * Sets only the two IDs. Counts stay zero, isOnline stays false, strings stay null, and
	 * activities keeps its default of 2.
	 */
	public TFriend(long _playerId, long _friendId) {
		this.playerId = _playerId;
		this.friendId = _friendId;
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public String getSpice() {
		// Always returns null.
		return null;
	}
	
	/**
	 * Prints every field to standard output in one line, in the same order they are serialized.
	 */
	public void toStrings(){
		System.out.println("playerId:"+playerId
				+"_friendId:"+friendId
				+"_friendName:"+friendName
				+"_friendLevel:"+friendLevel
				+"_qifu:"+qifu
				+"_datie:"+datie
				+"_shuangxiu:"+shuangxiu
				+"_friendly:"+friendly
				+"_activities:"+activities
				+"_isOnline:"+isOnline
				+"_friendSex:"+friendSex
				+"_friendOccupation:"+friendOccupation);
	}
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Reads in exactly the order writeContent writes: two longs, an int, a UTF string, four
		// ints, another int, a boolean, then two UTF strings.
		this.playerId = in.readLong();
		this.friendId = in.readLong();
		this.friendLevel = in.readInt();
		this.friendName = in.readUTF();
		this.qifu = in.readInt();
		this.datie = in.readInt();
		this.shuangxiu = in.readInt();
		this.friendly = in.readInt();
		this.activities = in.readInt();
		this.isOnline = in.readBoolean();
		this.friendSex = in.readUTF();
		this.friendOccupation = in.readUTF();
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Any change here must be mirrored in readContent, or every field after the change will be
		// misread.
		out.writeLong(playerId);
		out.writeLong(friendId);
		out.writeInt(friendLevel);
		out.writeUTF(friendName);
		out.writeInt(qifu);
		out.writeInt(datie);
		out.writeInt(shuangxiu);
		out.writeInt(friendly);
		out.writeInt(activities);
		out.writeBoolean(isOnline);
		out.writeUTF(friendSex);
		out.writeUTF(friendOccupation);
	}

	@Override
	public int getID() {
		return 0x52A3;
	}
}
