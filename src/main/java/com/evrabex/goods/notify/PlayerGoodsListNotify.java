/*
 * Delivers a player's full item state on entering the game: bag, equipment, fashion and
 * spirit-equipment slot lists, followed by a count of combat items. write and read mirror each
 * other field for field, so the message round-trips under ID 0x3158. Any change to the order or
 * the set of fields on one side must be made on the other as well. Otherwise every later field is
 * read from the wrong position.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.SpiritEquipSlotsSnap;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("进入游戏获取玩家物品背包列表")
public class PlayerGoodsListNotify extends Notify {

	private static final long serialVersionUID = -159778112277558557L;
	
	@Comment("背包物品快照列表")
	public ArrayList<TBagGoodsSnap> bagGridList;
	
	@Comment("装备栏物品快照列表")
	public ArrayList<TBagGoodsSnap> equipSlotList;
	
	@Comment("时装栏物品快照列表")
	public ArrayList<TBagGoodsSnap> suitSlotList;
	
	@Comment("元神装备栏物品快照列表")
	public ArrayList<SpiritEquipSlotsSnap> spiritEquipSlotsSnapList;
	
	/**
	 * This count goes last, after the four lists, and is an int rather than a list, so the reader
	 * picks it up with readInt.
	 */
	@Comment("战斗物品数量")
	public int shortcutGoodsNumber;

	@Override
	public void read(INetDataInput di) throws IOException {
		// Reads must match write exactly: bag, equipment, fashion and spirit-equipment lists, then
		// the int count. Exceptions are printed and rethrown as IOException, so a failed read
		// is reported to the caller.
		try {
			// Each readList result is cast to its field's list type without checking the elements,
			// so a type mismatch between writer and reader surfaces only when an entry is
			// accessed.
			this.bagGridList = (ArrayList<TBagGoodsSnap>)di.readList();
			this.equipSlotList = (ArrayList<TBagGoodsSnap>)di.readList();
			this.suitSlotList = (ArrayList<TBagGoodsSnap>)di.readList();
			this.spiritEquipSlotsSnapList = (ArrayList<SpiritEquipSlotsSnap>)di.readList();
			this.shortcutGoodsNumber = di.readInt();
		} catch (Exception e) {
			e.printStackTrace();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// The order here must stay identical to the order in read: three TBagGoodsSnap lists, then
		// the spirit-equipment list, then the int.
		oi.writeList(this.bagGridList);
		oi.writeList(this.equipSlotList);
		oi.writeList(this.suitSlotList);
		oi.writeList(this.spiritEquipSlotsSnapList);
		oi.writeInt(this.shortcutGoodsNumber);
	}

	@Override
	public int getID() {
		return 0x3158;
	}
}
