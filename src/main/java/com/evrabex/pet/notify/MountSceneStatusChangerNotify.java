/*
 * Outgoing message about a mount in the scene, keyed by its master's unit id. It can be built
 * empty and filled field by field, or built through the two-argument constructor. write sends
 * masterUnitID as an int and then the view info through writeObject, while read does nothing.
 */
package com.evrabex.pet.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.pet.data.MountSceneViewInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("坐骑场景状态变化通知，主要指坐骑的出现和消失")
public class MountSceneStatusChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("坐骑主人单位编号")
	public int masterUnitID;

	@Comment("坐骑场景视图信息,若该字段为NULL,则代表消失")
	public MountSceneViewInfo mountSceneViewInfo;

	public MountSceneStatusChangerNotify() {

	}

	public MountSceneStatusChangerNotify(int _masterUnitID, MountSceneViewInfo _mountSceneViewInfo) {
		this.masterUnitID = _masterUnitID;
		this.mountSceneViewInfo = _mountSceneViewInfo;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(this.masterUnitID);
		// The view info goes to writeObject as it is, with no null check in this class.
		out.writeObject(this.mountSceneViewInfo);
	}

	@Override
	public int getID() {
		return 0x4164;
	}

}
