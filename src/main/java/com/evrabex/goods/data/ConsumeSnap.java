/*
 * Network snapshot of a consumable that adds a description and a fight-prop flag to GoodsSnap.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * 消耗品快照
 * */
@Comment("消耗品快照")
public class ConsumeSnap extends GoodsSnap {

	private static final long serialVersionUID = 553429010818935052L;

	@Comment("属性描述，针对消耗品的直接作用及间接作用")
	public String propertyDesc;
	
	@Comment("是否是战斗道具")
	public boolean isFightProp;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Own fields are read before the superclass's, matching writeContent, so both methods must
		// change together or the stream misaligns.
		this.propertyDesc = in.readUTF();
		this.isFightProp = in.readBoolean();
		super.readContent(in);
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(this.propertyDesc);
		out.writeBoolean(this.isFightProp);
		super.writeContent(out);
	}

	@Override
	public int getID() {
		return 12705;
	}

}
