/*
 * Region snapshot message with ID 65443 that adds a script location, a required task ID and a
 * completion flag to the RegionSnap area.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("事件区域快照")
public class EventRegionSnap extends RegionSnap {

	private static final long serialVersionUID = 1L;

	@Comment("场景是区域动画事件的时候此脚本的文件内容将不为空")
	public String scriptLocation;

	@Comment("该事件触发需要接受的任务")
	public int needTaskID;
	
	@Comment("false接受的任务接受未完成时触发， true还是接受完成时触发")
	public boolean taskNeedCompleted;

	public EventRegionSnap() {
	}

	public EventRegionSnap(int _unitID, int _x, int _y, int _width, int _height) {
		super(_unitID, _x, _y, _width, _height);
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// These three fields are written ahead of the superclass fields in a fixed order: string,
		// int, boolean. The receiving side must read them in the same order.
		out.writeUTF(scriptLocation);
		out.writeInt(needTaskID);
		out.writeBoolean(taskNeedCompleted);
		super.writeContent(out);
	}

	@Override
	public int getID() {
		return 65443;
	}
}
