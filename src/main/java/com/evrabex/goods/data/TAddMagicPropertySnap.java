/*
 * Snapshot of one add-magic property: which fight property, its value, a quality band and the band
 * text. readContent reads an int it ignores, then a string that EFightProperty.get resolves into
 * the property.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

/**
 * 附灵属性
 */
@Comment("附灵属性")
public class TAddMagicPropertySnap extends NetData{
	

	private static final long serialVersionUID = 9073616851175910652L;

	@Comment("属性标识，与EPropertyType对应")
	public EFightProperty property;
	
	@Comment("属性值")
	public int propertyValue;
	
	@Comment("附灵品质[0、1、2、3]，表示四个区间值")
	public byte quality;
	
	@Comment("附灵区间值")
	public String addMagicBet;
	 
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		// This int is dropped; the property itself is identified by the string that follows.
		in.readInt();
		property = EFightProperty.get(in.readUTF());
		propertyValue = in.readInt();
		quality = in.readByte();
		addMagicBet = in.readUTF();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeEnum(property);
		out.writeInt(propertyValue);
		out.writeByte(quality);
		out.writeUTF(addMagicBet);
	}

	@Override
	public int getID() {
		return 12710;
	}

}
