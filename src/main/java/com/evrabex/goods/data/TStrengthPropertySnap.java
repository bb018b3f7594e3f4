/*
 * A network message carrying one property's value before and after strengthening. It is read and
 * written in the order property, current value, next value.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("强化属性快照")
public class TStrengthPropertySnap extends NetData{

	private static final long serialVersionUID = -1964134929268004761L;

	@Comment("属性")
	public EFightProperty	property;

	@Comment("当前属性值")
	public int				currentPropertyValue;

	@Comment("强化后的属性值")
	public int				nextPropertyValue;
	
	public void readContent(INetDataInput in) throws IOException {
		// The first int read here is discarded before the property name is read.
		in.readInt();
		this.property = EFightProperty.get(in.readUTF());
		this.currentPropertyValue = in.readInt();
		this.nextPropertyValue = in.readInt();
	}

	public void writeContent(INetDataOutput out) throws IOException {
		// The property goes out through writeEnum and comes back by name through
		// EFightProperty.get.
		out.writeEnum(this.property);
		out.writeInt(this.currentPropertyValue);
		out.writeInt(this.nextPropertyValue);		
	}

	public int getID() {
		
		return 12712;
	}

}
