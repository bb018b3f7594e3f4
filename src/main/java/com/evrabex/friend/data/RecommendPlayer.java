/*
 * Carries a recommended player's summary for sending to clients: ID, name, sex, level, occupation
 * and vipLevel.
 */
package com.evrabex.friend.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class RecommendPlayer extends NetData {
	@Comment("用户编号")
	public long playerID = 0;
	@Comment("昵称")
	public String name;
	@Comment("性别：MALE(\"男\"), WOMAN(\"女\")")
	public String sex;
	@Comment("等级")
	public int level = 0;
	@Comment("职业：NONE(0, \"无\"),WARRIOR(1, \"体修\"),MAGE(2, \"灵修\"),PRIEST(4, \"巫修\"),DEVIL(8, \"妖兽\");")
	public String occupation;
	@Comment("用户性质：0： 是普通用户  1：是vip用户")
	public byte vipLevel = 0;
	
	public RecommendPlayer(){
		
	}
	
	
	
	/**
	 * Sets all six fields at once, so the object is ready for writeContent without further setup.
	 */
	public RecommendPlayer(long _playerID,String _name,String _sex,int _level,String _occupation,byte _vipLevel){
		this.playerID = _playerID;
		this.name = _name;
		this.sex = _sex;
		this.level = _level;
		this.occupation = _occupation;
		this.vipLevel = _vipLevel;
	}
				
	@Override
	public void readContent(INetDataInput in) throws IOException {
		
	}
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Fields are written in declaration order. A reader must consume a long, two UTF strings,
		// an int, a UTF string and a byte, in that order.
		out.writeLong(this.playerID);
		out.writeUTF(this.name);
		out.writeUTF(this.sex);
		out.writeInt(this.level);
		out.writeUTF(this.occupation);
		out.writeByte(this.vipLevel);
	}
	
	@Override
	public int getID() {
		return 0x52A2;
	}
}
