/*
 * Holds the network and storage snapshot of one effect on a host. Effect.build and Effect.restore
 * fill its public fields, and writeContent writes them in a fixed order for messages such as
 * AddEffectNotify and EffectListNotify. The byte constants give the values for countType and
 * viewMergeType. playerID is kept alongside the other fields but is not part of the written
 * content.
 */
package com.evrabex.effect.data;

import com.elvenia.net.io.Comment;
import com.g2d.annotation.Property;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class TEffect extends NetData implements IIdentity {

	private static final long	serialVersionUID			= 1L;

	/**
	 * Owner id set through setPlayerID; writeContent leaves it out, so it is never sent with the
	 * other fields.
	 */
	protected long				playerID;

	@Comment("是否是战斗效果")
	public boolean				isFightEffect;

	@Comment("能力编号，应用于网络传输和数据库存储")
	public int					abilityID;

	@Comment("施放者编号")
	public int					releaserID;

	@Comment("效果源宿主编号，应用于网络传输和数据库存储")
	public int					srcHostID;

	@Comment("图标编号")
	public int					iconID;

	@Comment("动画文件编号")
	public int					animateID;

	@Comment("名称")
	public String				name;

	@Comment("持续计数类型---1:分钟、2：回合")
	public byte					countType;

	/**
	 * Its units follow countType, minutes or rounds. Effect counts it down and treats zero or less
	 * as expired.
	 */
	@Comment("剩余计数值，应用于网络传输和数据库存储")
	public int					residualTime;

	@Comment("描述")
	public String				desc;

	@Comment("显示合并类型，用于战斗外效果---1:经验类、2：属性类")
	public byte					viewMergeType;

	@Property("计数类型-时间（分钟）")
	public final static byte	COUNT_TYPE_OF_TIME			= 1;

	@Property("计数类型-回合")
	public final static byte	COUNT_TYPE_OF_ROUND			= 2;

	@Property("合并显示类型--经验类")
	public final static byte	VIEW_MERGE_TYPE_OF_EXP		= 1;

	@Property("合并显示类型--属性类")
	public final static byte	VIEW_MERGE_TYPE_OF_PROPERTY	= 2;

	public TEffect() {
		super();
	}

	@Override
	public void init() {
	}

	public void setPlayerID(long _playerID) {
		playerID = _playerID;
	}

	public long getPlayerID() {
		return playerID;
	}

	public void setViewMergeType(byte _viewMergeType) {
		this.viewMergeType = _viewMergeType;
	}

	public void readContent(INetDataInput in) throws IOException {

	}

	/**
	 * The field order here is the wire layout, and a reader must consume it in the same order: a
	 * boolean, five ints, the UTF name, a byte, an int, the UTF desc, then a byte.
	 */
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeBoolean(isFightEffect);
		out.writeInt(abilityID);
		out.writeInt(releaserID);
		out.writeInt(srcHostID);

		out.writeInt(iconID);
		out.writeInt(animateID);
		out.writeUTF(name);
		out.writeByte(countType);
		out.writeInt(residualTime);
		out.writeUTF(desc);
		out.writeByte(viewMergeType);
	}

	public int getID() {
		return 0x33A5;
	}

	@Override
	public String getSpice() {
		return null;
	}
}
