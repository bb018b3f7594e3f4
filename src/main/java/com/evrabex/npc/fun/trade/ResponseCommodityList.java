/*
 * Carries an array of Commodity entries as one payload, written with writeObjectArray and read
 * back with readObjectArray.
 */
package com.evrabex.npc.fun.trade;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 响应商品列表
 */
@Comment("响应商品列表")
public final class ResponseCommodityList extends NpcFunctionData {

	private static final long serialVersionUID = 1L;

	@Comment("商品列表")
	public Commodity[] commodityList;

	public ResponseCommodityList() {}
	/**
	 * Stores the array reference as given; the no-argument form leaves it null.
	 */
	public ResponseCommodityList(Commodity[] _commodityList) {
		this.commodityList = _commodityList;
	}
	
	/**
	 * If reading or casting fails, an IOException is thrown to the caller.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
		try {
			// The cast needs the array's runtime type to be Commodity[] or a subclass array; an
			// Object[] holding only Commodity elements still throws ClassCastException.
			this.commodityList = (Commodity[]) in.readObjectArray();
		} catch (Exception e) {
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			throw new IOException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeObjectArray(this.commodityList);
	}

	@Override
	public int getID() {
		return 24747;
	}

}
