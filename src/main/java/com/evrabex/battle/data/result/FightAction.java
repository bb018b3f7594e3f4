/*
 * Carries one action in a fight: who acts, the action type, the skill and the Result entries it
 * caused. writeContent emits the five scalar fields in declaration order, then resultList through
 * writeList, where each nested Result writes its own fields before its unitID.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.ArrayList;

public class FightAction extends FightResult {
    private static final long serialVersionUID = 1L;
    @Comment("动作对象编号")
    public int actorID;
    @Comment("动作类型，对应客户端战斗指令")
    public byte actionType;
    @Comment("动作需要靠近目标，只对普通攻击有效")
    public boolean needNearTarget;
    @Comment("编号")
    public int skillID;
    @Comment("技能动画文件名")
    public int skillAnimateFileName;
    @Comment("动作结果，全部为FightResult的子类(result包)")
    public ArrayList<Result> resultList = new ArrayList<Result>();

    @Override
    public void readContent(INetDataInput _in) throws IOException {

    }

    @Override
    public void writeContent(INetDataOutput _out) throws IOException {
        _out.writeInt(actorID);
        _out.writeByte(actionType);
        _out.writeBoolean(needNearTarget);
        _out.writeInt(skillID);
        _out.writeInt(skillAnimateFileName);
        _out.writeList(resultList);
    }

    @Override
    public int getID() {
        return 28304;
    }

}
