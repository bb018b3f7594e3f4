/*
 * Carries another player's worn items along with identity info: TBagGoodsSnap lists for the
 * equipment and fashion slots, hair, a default avatar array and fight ability, written under ID
 * 325. The constructor takes every field in the same order that write sends them.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.player.data.ESex;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 别人穿戴信息列表
 * 
 */
@Comment("别人穿戴信息列表通知，包括：装备和时装")
public class OthersWearListNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("角色编号")
	public long playerID;

	@Comment("角色性别")
	public ESex sex;

	@Comment("名字")
	public String name;

	/**
	 * Occupation here is a String rather than the EOccupation enum used by OthersBaseInfoNotify,
	 * so it goes out through writeUTF.
	 */
	@Comment("职业")
	public String occupation;

	@Comment("等级")
	public int level;

	/**
	 * The constructor stores the caller's lists by reference, so whatever they hold when write
	 * runs is what gets sent.
	 */
	@Comment("装备栏物品快照列表")
	public ArrayList<TBagGoodsSnap> equipmentFields;

	@Comment("时装栏物品快照列表")
	public ArrayList<TBagGoodsSnap> fashionFields;

	@Comment("玩家头发")
	public String hair;

	@Comment("玩家默认套装0:头发 1:衣服 2:武器 3:肩膀 4:头冠")
	public String[] defaultAvatar;

	/**
	 * This field has no annotation; it is sent last, as an int after the avatar array.
	 */
	public int curFightAbility;

	public OthersWearListNotify() {

	}

	public OthersWearListNotify(long _playerID, ESex _sex, String _name, String _occupation, int _level,
			ArrayList<TBagGoodsSnap> _equipmentFields, ArrayList<TBagGoodsSnap> _fashionFields, String _hair,
			String[] _defaultAvatar, int _curFightAbility) {
		playerID = _playerID;
		sex = _sex;
		name = _name;
		occupation = _occupation;
		level = _level;
		equipmentFields = _equipmentFields;
		fashionFields = _fashionFields;
		hair = _hair;
		defaultAvatar = _defaultAvatar;
		curFightAbility = _curFightAbility;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeLong(playerID);
		out.writeEnum(sex);
		out.writeUTF(name);
		out.writeUTF(occupation);
		out.writeInt(level);
		// Both lists are written before hair and the avatar array after it; the receiver depends
		// on this exact sequence.
		out.writeList(equipmentFields);
		out.writeList(fashionFields);
		out.writeUTF(hair);
		out.writeUTFArray(defaultAvatar);
		out.writeInt(curFightAbility);
	}

	@Override
	public int getID() {
		return 325;
	}
}
