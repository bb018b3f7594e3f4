/*
 * A lighter snapshot of a player, built by TPlayer.getSnap or read from the stream. readContent
 * and writeContent handle the fields in one shared order and finish with the TUnitSnap data. Sex,
 * occupation and camp are rebuilt from strings through their get lookups.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;
import com.evrabex.pet.data.MountSceneViewInfo;
import com.evrabex.share.data.ECamp;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 角色战斗快照.
 */
public class TPlayerSnap extends TUnitSnap {

	private static final long serialVersionUID = 1L;

	/**
	 * 玩家编号.
	 */
	@Comment("性别")
	public long playerID;
	/**
	 * 角色昵称.
	 */
	@Comment("角色昵称")
	public String playerName;
	/**
	 * 性别.
	 */
	@Comment("性别")
	public ESex sex;
	/**
	 * 等级.
	 */
	@Comment("等级")
	public int level;
	/**
	 * 职业.
	 */
	@Comment("职业")
	public EOccupation occupation;
	/**
	 * 阵营.
	 */
	@Comment("阵营")
	public ECamp camp;
	/**
	 * 账号.
	 */
	@Comment("账号")
	private String accountID;

	/**
	 * 当前AVATAR.
	 */
	@Comment("当前AVATAR")
	public TAvatar avatar;

	/**
	 * 战斗力
	 */
	@Comment("战斗力")
	public int abilityToFight;
	/**
	 * 战斗元神形象 
	 */
	@Comment("战斗元神形象 ")
	public String spiritAvatar;
	/**
	 * 战斗元神名字 
	 */
	@Comment("战斗元神名字 ")
	public String spiritName;
	/**
	 * 坐骑场景信息 
	 */
	@Comment("坐骑场景信息 ")
	public MountSceneViewInfo mountSceneViewInfo;
	
	/**
	 * 玩家布阵位置
	 */
	@Comment("玩家布阵位置 ")
	public int postion;
	
	@Comment("玩家默认套装0:头发 1:衣服 2:武器 3:肩膀 4:头冠")
	public String[] defaultAvatar;
	
	
	@Comment("已开启按钮编号列表")
	public ArrayList<Integer> buttonList;

	/**
	 * 从IO流中读取数据.
	 * 
	 * @param in
	 *            IO流.
	 * @throws IOException
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Every exception is passed on to the caller as an IOException; other exception types
		// are wrapped in one.
		try {
			this.playerID = in.readLong();
			this.playerName = in.readUTF();
			// An int is discarded before each of the sex, occupation and camp strings, and each
			// enum is looked up from its string alone; writeContent sends these three through
			// writeEnum.
			in.readInt();

			this.sex = ESex.get(in.readUTF());
			this.level = in.readInt();
			in.readInt();

			this.occupation = EOccupation.get(in.readUTF());
			in.readInt();

			this.camp = ECamp.get(in.readUTF());
			// The cast throws ClassCastException for any other object type, and the surrounding
			// catch wraps it in an IOException.
			this.avatar = (TAvatar) in.readObject();
			this.abilityToFight = in.readInt();
			
			this.spiritAvatar = in.readUTF();
			this.spiritName = in.readUTF();
			this.mountSceneViewInfo = (MountSceneViewInfo) in.readObject();

			this.postion = in.readInt();
			defaultAvatar = in.readUTFArray();
			this.buttonList = in.readList();
			super.readContent(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// The exception is printed before wrapping, and the wrapped original stays available
			// through getCause().
			e.printStackTrace();
			throw new IOException(e);
		}

	}

	public void writeContent(INetDataOutput out) throws IOException {
		// The order must match readContent field for field, with the superclass data last;
		// accountID is neither written nor read.
		out.writeLong(playerID);
		out.writeUTF(playerName);
		out.writeEnum(sex);
		out.writeInt(level);
		out.writeEnum(occupation);
		out.writeEnum(camp);
		out.writeObject(avatar);
		out.writeInt(abilityToFight);
		out.writeUTF(spiritAvatar);
		out.writeUTF(spiritName);
		out.writeObject(mountSceneViewInfo);
		out.writeInt(postion);
		out.writeUTFArray(defaultAvatar);
		out.writeList(buttonList);
		super.writeContent(out);
	}

	public int getID() {
		// Returns a fixed id that differs from TPlayer's 0x180.
		return 0x181;
	}

}
