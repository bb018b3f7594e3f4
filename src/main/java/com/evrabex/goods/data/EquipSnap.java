/*
 * Network snapshot of a piece of equipment, extending GoodsSnap with add-magic and strength lists,
 * avatars, limits, strength odds and costs, and DaZao data. readContent and writeContent handle
 * the same fields in the same fixed order and then call the superclass, so the stream carries own
 * fields first and base fields last. Any new field must go at the same place in both methods, or
 * every later field is read from the wrong bytes.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 装备快照
 * */
@Comment("装备快照")
public class EquipSnap extends GoodsSnap {

	private static final long serialVersionUID = -346840028912931393L;

	@Comment("附灵属性值")
	public ArrayList<TAddMagicPropertySnap> addMagicPropertyList;
	
	@Comment("强化属性值")
	public ArrayList<TStrengthPropertySnap> strengthPropertySnapList;
	
	@Comment("效果作用位置")
	public int actionPosition;

	@Comment("avatar[item_xxxx,xxxx]")
	public String avatar;
	
	@Comment("肩膀avatar[item_xxxx,xxxx]，只针对衣服")
	public String armAvatar;
	
	@Comment("职业限制")
	public int occupationLimit;
	
	@Comment("等级限制")
	public int levelLimit;
	
	@Comment("装备强化等级")
	public int level;
	
	@Comment("强化基本成功率，分子")
	public int strengthBaseProbability;
	
	@Comment("VIP强化基本成功率")
	public int strengthVipProbability;
	
	@Comment("强化消耗铜币")
	public int strengthMoney;
	
	@Comment("超级附灵消耗元宝")
	public int[] lingShiWithLocks;
	
	@Comment("一元宝对应消耗的附灵数")
	public int gold2LingShiScale;
	
	@Comment("是否有打造")
	public boolean isCanDaZao;
	
	@Comment("最大强化等级")
	public int maxStrengthLevel;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Any read failure is printed and rethrown as an IOException, so the caller never receives
		// a partially read snapshot as if it were complete.
		try {
			// Assigned straight from readList, and this method does not check element types, so
			// the writer must send the TAddMagicPropertySnap list and then the
			// TStrengthPropertySnap list in this order.
			this.addMagicPropertyList = in.readList();
			this.strengthPropertySnapList = in.readList();
			this.actionPosition = in.readInt();
			this.avatar = in.readUTF();
			this.armAvatar = in.readUTF();
			this.occupationLimit = in.readInt();
			this.levelLimit = in.readInt();
			this.level = in.readInt();
			this.strengthBaseProbability = in.readInt();
			this.strengthVipProbability = in.readInt();
			this.strengthMoney = in.readInt();
			this.lingShiWithLocks = in.readIntArray();
			this.gold2LingShiScale = in.readInt();
			this.isCanDaZao = in.readBoolean();
			this.maxStrengthLevel = in.readInt();
			super.readContent(in);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeList(this.addMagicPropertyList);
		out.writeList(this.strengthPropertySnapList);
		out.writeInt(this.actionPosition);
		out.writeUTF(this.avatar);
		out.writeUTF(this.armAvatar);
		out.writeInt(this.occupationLimit);
		out.writeInt(this.levelLimit);
		out.writeInt(this.level);
		out.writeInt(strengthBaseProbability);
		out.writeInt(strengthVipProbability);
		out.writeInt(this.strengthMoney);
		// lingShiWithLocks is written as a whole int array, matching readIntArray on the read
		// side.
		out.writeIntArray(this.lingShiWithLocks);
		out.writeInt(this.gold2LingShiScale);
		out.writeBoolean(this.isCanDaZao);
		out.writeInt(this.maxStrengthLevel);
		super.writeContent(out);
	}

	@Override
	public int getID() {
		return 12706;
	}

}
