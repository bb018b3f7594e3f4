/*
 * Snapshot of a named set and its list of goods snapshots, written and read as the name followed
 * by the list.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 套装快照
 */
public class SetSnap extends NetData {

	private static final long serialVersionUID = 6349133131524698155L;

	@Comment("套装名称")
	public String setName;
	
	@Comment("套装下所有的装备列表")
	public ArrayList<GoodsSnap> goodsSnapList;
	
	/**
	 * Any failure while reading is passed to the caller as an IOException.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
		try {
			setName = in.readUTF();
			goodsSnapList = in.readList();
		} catch (Exception e) {
			// Exceptions from readList that are not an IOException are wrapped so the method keeps
			// its declared throws clause. setName may already be assigned when this happens.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(setName);
		out.writeList(goodsSnapList);
	}
	
	@Override
	public int getID() {
		return 12708;
	}

}
