/*
 * Configuration record for one spirit quality level: the pureness needed to reach it and the fight
 * property bonus it grants, sent out through writeContent.
 */
package com.evrabex.spirit.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("元神品质提升需要的纯度配置")
public class SpiritPureness extends NetData{
	@Comment("品质等级")
	public int purenessLevel;
	@Comment(" 品质提升需要纯度")
	public int upPureness;
	@Comment(" 加成类型")
	public EFightProperty addType;
	@Comment("加成值")
	public int addValue;

	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	public int getID() {
		return 8579;
	}
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(purenessLevel);
		out.writeInt(upPureness);
		out.writeEnum(addType);
		out.writeInt(addValue);

	}

}
