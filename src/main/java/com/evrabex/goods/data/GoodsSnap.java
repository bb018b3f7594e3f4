/*
 * Describes one goods item as a network snapshot. readContent and writeContent move every field
 * through the stream in one fixed order, and the two methods must stay in step. copy builds a
 * field-by-field duplicate. SuitSnap extends it and puts its own fields before these on the wire.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

/**
 * 物品快照
 */
@Comment("物品快照")
public class GoodsSnap extends NetData{
	
	private static final long serialVersionUID = -154867230600214131L;

	@Comment("物品编号")
	public int 		goodsId;
	
	@Comment("是否能够被使用")
	public boolean 	canUse;
	
	@Comment("是否能够丢弃")
	public boolean 	canDrop;
	
	@Comment("是否能够销售")
	public boolean 	canSale;

	@Comment("物品图标")
	public String 	icon;
	
	@Comment("物品名称")
	public String 	name;
	
	@Comment("物品描述")
	public String 	description;
	
	@Comment("物品品质")
	public String	goodsQuality;
	
	@Comment("物品类型")
	public EGoodsType goodsType;
	
	@Comment("花费类型")
	public String costType;
	
	@Comment("花费数值")
	public int costValue;
	
	@Comment("背包中拥有的数量，用于装备打造时推送至客户端的报文")
	public short bagCount;
	
	@Comment("打造需要的数量")
	public short needCount;
	
	@Comment("有效时间（分钟）")
	public int validTime;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		goodsId 		= in.readInt();
		canUse 			= in.readBoolean();
		canDrop			= in.readBoolean();
		canSale			= in.readBoolean();
		icon 			= in.readUTF();
		name			= in.readUTF();
		description 	= in.readUTF();
		goodsQuality 	= in.readUTF();
		// This int is read and dropped; the goods type comes from the string that follows, looked
		// up through EGoodsType.get.
		in.readInt();
		goodsType 		= EGoodsType.get(in.readUTF());
		costType 		= in.readUTF();
		costValue 		= in.readInt();
		bagCount 		= in.readShort();
		needCount 		= in.readShort();
		validTime 		= in.readInt();
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The field order here is the wire format and must match readContent one to one.
		out.writeInt(goodsId);
		out.writeBoolean(canUse);
		out.writeBoolean(canDrop);
		out.writeBoolean(canSale);
		out.writeUTF(icon);
		out.writeUTF(name);
		out.writeUTF(description);
		out.writeUTF(goodsQuality);
		out.writeEnum(goodsType);
		out.writeUTF(costType);
		out.writeInt(costValue);
		out.writeShort(bagCount);
		out.writeShort(needCount);
		out.writeInt(validTime);
	}
	
	
	/**
	 * 复制这个对象
	 */
	public GoodsSnap copy(){
		// Every field is a primitive, a String or an enum constant, so plain assignment is enough.
		// Called on a SuitSnap, the result is still a plain GoodsSnap without the subclass fields.
		GoodsSnap goods = new GoodsSnap();
		goods.goodsId = this.goodsId;
		goods.canUse = this.canUse;
		goods.canDrop = this.canDrop;
		goods.canSale = this.canSale;
		goods.icon = this.icon;
		goods.name = this.name;
		goods.description = this.description;
		goods.goodsQuality = this.goodsQuality;
		goods.goodsType = this.goodsType;
		goods.costType = this.costType;
		goods.costValue = this.costValue;
		goods.bagCount = this.bagCount;
		goods.needCount = this.needCount;
		goods.validTime = this.validTime;
		return goods;
	}
	
	@Override
	public int getID() {
		// Constant id of this snapshot type; the other snapshots here use nearby values such as
		// 12708 and 12709.
		return 12707;
	}
}
