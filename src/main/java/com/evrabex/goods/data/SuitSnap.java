/*
 * Extends the goods snapshot with occupation and level limits, a strengthening level, an effect
 * position and avatar strings. Its own six fields go on the wire first and the base GoodsSnap
 * fields after them.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * 快照
 */
public class SuitSnap extends GoodsSnap {

	private static final long serialVersionUID = -4168408550044029L;

	@Comment("职业限制")
	public int 		occupationLimit;
	
	@Comment("等级限制")
	public int 		levelLimit;
	
	@Comment("时装强化等级")
	public int		level;
	
	@Comment("效果作用位置")
	public int		actionPosition;
	
	@Comment("avatar[item_xxxx;xxxx]")
	public String	avatar;
	
	@Comment("肩膀avatar[item_xxxx,xxxx]，只针对衣服")
	public String 	armAvatar;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		occupationLimit = in.readInt();
		levelLimit		= in.readInt();
		level			= in.readInt();
		actionPosition	= in.readInt();
		avatar			= in.readUTF();
		armAvatar		= in.readUTF();
		// Base fields come after the suit fields on the wire, so this call must stay last to match
		// writeContent.
		super.readContent(in);
	}
	
	
	@Override
	public void writeContent(INetDataOutput out) throws java.io.IOException {
		out.writeInt(occupationLimit);
		out.writeInt(levelLimit);
		out.writeInt(level);
		out.writeInt(actionPosition);
		out.writeUTF(avatar);
		out.writeUTF(armAvatar);
		super.writeContent(out);
	};
	
	
	@Override
	public int getID() {
		return 12709;
	}
}
