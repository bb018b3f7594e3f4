/*
 * Outgoing network message describing one player: id, name, sex, level and occupation, filled from
 * a TPlayer record. It is only written, since readContent reads nothing.
 */
package com.evrabex.guild.data;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.TPlayer;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("玩家信息")
public class RecommendMemberInfo extends NetData {

	private static final long serialVersionUID = 1L;

	@Comment("用户编号")
	public long playerId 		= 0;

	@Comment("昵称")
	public String playerName;

	@Comment("性别：MALE(\"男\"), WOMAN(\"女\")")
	public String playerSex;

	@Comment("等级")
	public int playerLevel 		= 0;

	@Comment("职业：NONE(0, \"无\"),WARRIOR(1, \"体修\"),MAGE(2, \"灵修\"),PRIEST(4, \"巫修\")")
	public String playerOccupation;

	public RecommendMemberInfo() {
	}

	/**
	 * Sex and occupation are stored as the toString text of the player's enum values.
	 */
	public RecommendMemberInfo(TPlayer _tPlayer) {
		playerId = _tPlayer.playerID;
		playerName = _tPlayer.name;
		playerSex = _tPlayer.sex.toString();
		playerOccupation = _tPlayer.occupation.toString();
		playerLevel = _tPlayer.level;
	}

	@Override
	public void readContent(INetDataInput _in) throws IOException {


	}

	/**
	 * Wire order is id, name, sex, level, occupation. Level goes before occupation, unlike the
	 * field order, and a reader must follow this order.
	 */
	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeLong(playerId);
		_out.writeUTF(playerName);
		_out.writeUTF(playerSex);
		_out.writeInt(playerLevel);
		_out.writeUTF(playerOccupation);
	}

	/**
	 * Message type id reported to the network layer.
	 */
	@Override
	public int getID(){
		return 32929;
	}

}
