/*
 * Sent by GuideService at login with the two level thresholds copied from GuideConfig; write emits
 * world_effect_level then circle_effect_level, and read decodes nothing.
 */
package com.evrabex.guide.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("客户端显示引导特的特效包")
public class LoadGuideInfoNotify extends Notify{
	
	@Comment("文字特效  x级以内显示")
	public int world_effect_level;
	
	@Comment("小圈圈特效x级以内显示")
	public int circle_effect_level;

	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(world_effect_level);
		out.writeInt(circle_effect_level);
	}

	@Override
	public int getID() {
		return 16917;
	}

}
