/*
 * Tells the client where a path search ended: a target scene and point, plus the task, NPC unit
 * and dungeon it relates to. The constructor fills all seven fields, and write sends them as ints
 * in the order they are declared. read does not restore any of them.
 */
package com.evrabex.scene.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("寻路结果通知")
public class SearchPathResultNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	@Comment("目标地图编号")
	public int targetSceneID;
	
	@Comment("目标地图X坐标")
	public int targetScenehX;
	
	@Comment("目标地图Y坐标")
	public int targetSceneY;
	
	@Comment("关联任务编号")
	public int targetTaskID;
	
	@Comment("目标NPC单位编号，用于客户端靠近时自动打开交互界面")
	public int targetNpcUnitID;
	
	@Comment("目标副本编号，用于自动选中打开的列表中的副本，为0时，则不涉及到副本列表操作")
	public int targetDungeonID;
	
	@Comment("副本类型 1,单人  2,精英")
	public int dungeonType;
	
	public SearchPathResultNotify() {

	}
	
	public SearchPathResultNotify(int targetSceneID,int targetScenehX,int targetSceneY,int targetTaskID,int targetNpcUnitID,int targetDungeonID,int _dungeonType) {
		this.targetSceneID = targetSceneID;
		this.targetScenehX = targetScenehX;
		this.targetSceneY  = targetSceneY;
		this.targetTaskID  = targetTaskID;
		this.targetNpcUnitID = targetNpcUnitID;
		this.targetDungeonID = targetDungeonID;
		this.dungeonType = _dungeonType;
		
	}

	public void read(INetDataInput input) throws IOException {
	}

	/**
	 * This order is the wire format, so the client reads targetSceneID first and dungeonType last.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(targetSceneID);
		out.writeInt(targetScenehX);
		out.writeInt(targetSceneY);
		out.writeInt(targetTaskID);
		out.writeInt(targetNpcUnitID);
		out.writeInt(targetDungeonID);
		out.writeInt(dungeonType);
	}

	@Override
	public int getID() {
		return 65363;
	}

}
