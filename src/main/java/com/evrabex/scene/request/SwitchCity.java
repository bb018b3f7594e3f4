/*
 * A request that carries one int, the target city scene number, which read and write move in the
 * same single-int layout; getID returns a fixed ID.
 */
package com.evrabex.scene.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 切换城市
 */
@Comment("切换城市")
public class SwitchCity extends Request{
	
	private static final long serialVersionUID = 1L;

	@Comment("目标城市场景编号")
	public int targetCitySceneID;

	@Override
	public void read(INetDataInput in) throws IOException {
		// The order here must match write, since the only field is read back as it was written.
		this.targetCitySceneID = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(this.targetCitySceneID);
	}
	
	public int getID() {
		return 65285;
	}
}
