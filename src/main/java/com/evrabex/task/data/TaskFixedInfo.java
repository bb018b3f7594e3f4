/*
 * Client-facing snapshot of a task's static data, filled by TaskModel.init from the quest, its
 * extension data, its target and its award. Only writeContent encodes anything. It writes the
 * fields in a fixed order, which a receiver must decode in the same order: id, name, type as an
 * enum, target text, count and menu, five award ints, the item table, both NPC names, then the
 * dungeon id.
 */
package com.evrabex.task.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("任务固定信息，客户端应用于接取任务、提交任务、已接任务界面")
public class TaskFixedInfo extends NetData {

	private static final long serialVersionUID = 1L;

	@Comment("编号")
	public int id;

	@Comment("名称")
	public String name;

	@Comment("类型")
	public ETaskType type;

	@Comment("目标描述")
	public String targetDesc;

	@Comment("目标数量")
	public int targetNumber;

	@Comment("任务目标需要打开的菜单编号，由策划定义，详细见MenuIDDefine中的定义和策划文档")
	public int targetMenuID;

	@Comment("奖励经验")
	public int awardExp;

	@Comment("奖励修为")
	public int awardSkilPoint;

	@Comment("奖励铜币")
	public int awardMoney;

	@Comment("奖励元宝")
	public int awardGold;

	@Comment("奖励功勋")
	public int awardHonor;

	@Comment("奖励物品信息，二维数组存储物品信息，每个物品信息是长度为2的数组，包含：物品名和数量")
	public String[][] awardItemInfo;

	@Comment("接取NPC名字")
	public String publishNpcName;

	@Comment("提交NPC名字")
	public String awardNpcName;
	
	@Comment("可寻路任务目标到达的副本编号，用于打开副本列表后添加标记")
	public int targetDungeonID;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(id);
		
		out.writeUTF(name);
		
		out.writeEnum(type);
		
		out.writeUTF(targetDesc);
		out.writeInt(targetNumber);
		out.writeInt(targetMenuID);
		
		out.writeInt(awardExp);
		out.writeInt(awardSkilPoint);
		out.writeInt(awardMoney);
		out.writeInt(awardGold);
		out.writeInt(awardHonor);
		// Each row holds an item name and its count as text; TaskModel.init leaves the row for an
		// unknown item null.
		out.writeUTFArrays(awardItemInfo);
		
		out.writeUTF(publishNpcName);
		out.writeUTF(awardNpcName);
		out.writeInt(targetDungeonID);
	}

	@Override
	public int getID() {
		return 13474;
	}
	
}
