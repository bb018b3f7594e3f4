/*
 * Describes one action in a fight round: who acts, the action type, whether it closes in on the
 * target, the skill, the animation file and its results. write sends these fields in declaration
 * order under code 28243; read is empty.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.battle.data.result.FightResult;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment(value = "战斗回合中的动作通知")
public class FightActionNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment(value = "动作对象编号")
	public int actorID;

	@Comment(value = "动作类型，对应客户端战斗指令")
	public byte actionType;

	@Comment(value = "动作需要靠近目标，只对普通攻击有效")
	public boolean needNearTarget;

	@Comment(value = "编号")
	public int skillID;

	@Comment(value = "技能动画文件名")
	public String skillAnimateFileName;

	@Comment(value = "动作结果，全部为FightResult的子类(result包)")
	public ArrayList<FightResult> resultList;

	public FightActionNotify() {
		// The result list starts empty, so a notice sent with no results writes an empty list.
		resultList = new ArrayList<FightResult>();
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(actorID);
		_out.writeByte(actionType);
		_out.writeBoolean(needNearTarget);
		_out.writeInt(skillID);
		_out.writeUTF(skillAnimateFileName);
		// Results are written last, after the animation name.
		_out.writeList(resultList);
	}

	@Override
	public int getID() {
		return 28243;
	}

}
