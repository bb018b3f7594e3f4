/*
 * Network form of one owned soul, where writeContent sends the fields in a fixed order and
 * readContent reads them back in that same order. In readContent, each enum is expected as an int,
 * which is dropped, followed by text that EFightProperty.get or QualityEnum.get turns back into
 * the value.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

/**
 * 魄的数据
 */
@Comment("魄的数据")
public class SoulsSnap extends NetData {

	@Override
	public int getID() {
		return 8577;
	}
	@Comment("魄位置序号")
	public int position;
	@Comment("模板编号")
	public int templateId;
	@Comment("加成类型")
	public EFightProperty addValueType;
	@Comment("魂魄图片地址")
	public String image;
	@Comment("品阶")
	public QualityEnum quality;
	@Comment("描述")
	public String desc;
	@Comment("名称")
	public String name;
	@Comment("等级")
	public int level;
	@Comment("经验")
	public int exp;
	@Comment("下一级经验")
	public int nextExp;
	@Comment("加成值")
	public int addValue;
	@Comment("经验魂魄加的经验")
	public int addExp;
	@Comment("服务器存储魂魄的格子序号")
	public int index;
	@Comment("总经验")
	public int allExp;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		this.position = in.readInt();//魄位置序号
		this.templateId = in.readInt();//模板编号
		// The int is discarded, and the type comes from the text that follows.
		in.readInt();//加成类型
		this.addValueType= EFightProperty.get(in.readUTF());//加成类型
		this.image = in.readUTF();//魂魄图片地址
		in.readInt();//品阶
		// QualityEnum.get matches the description text and yields null for unknown text.
		this.quality = QualityEnum.get(in.readUTF());//品阶
		this.desc = in.readUTF();//描述
		this.name = in.readUTF();//名称
		this.level = in.readInt();//等级
		this.exp = in.readInt();//经验
		this.nextExp = in.readInt();//下一级经验
		this.addValue = in.readInt();//加成值
		this.addExp = in.readInt();//经验魂魄加的经验
		this.index = in.readInt();//服务器存储魂魄的格子序号
		this.allExp = in.readInt();//总经验
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The order must match readContent field for field, or every later value is read from the
		// wrong position.
		out.writeInt(this.position);//魄位置序号
		out.writeInt(this.templateId);//模板编号
		out.writeEnum(this.addValueType);//加成类型
		out.writeUTF(this.image);//魂魄图片地址
		out.writeEnum(quality);//品阶
		out.writeUTF(desc);//描述
		out.writeUTF(name);//名称
		out.writeInt(level);//等级
		out.writeInt(exp);//经验
		out.writeInt(nextExp);//下一级经验
		out.writeInt(addValue);//加成值
		out.writeInt(this.addExp);//经验魂魄加的经验
		out.writeInt(this.index);//服务器存储魂魄的格子序号
		out.writeInt(this.allExp);//总经验
	}

}
