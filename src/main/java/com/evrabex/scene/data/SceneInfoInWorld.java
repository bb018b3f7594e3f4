/*
 * Message with ID 65446 giving where a scene sits on the world map, its entry level limit and its
 * icon. readContent and writeContent handle the same five ints in the same order: scene ID, x, y,
 * level limit, icon.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("场景在世界地图中的配置信息")
public class SceneInfoInWorld extends NetData{

	private static final long serialVersionUID = 1L;
	
	@Comment("场景编号")
	public int sceneID;
	
	@Comment("在世界地图中的X坐标")
	public int xInWorld;
	
	@Comment("在世界地图中的Y坐标")
	public int yInWorld;
	
	@Comment("进入限制等级")
	public int limitLevel;
	
	@Comment("场景图标编号")
	public int iconID;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		sceneID			= in.readInt();
		xInWorld		= in.readInt();
		yInWorld		= in.readInt();
		limitLevel		= in.readInt();
		iconID			= in.readInt();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Any change here must be mirrored in readContent, or every later field shifts.
		out.writeInt(sceneID);
		out.writeInt(xInWorld);
		out.writeInt(yInWorld);
		out.writeInt(limitLevel);
		out.writeInt(iconID);
	}

	@Override
	public int getID() {
		return 65446;
	}
}
