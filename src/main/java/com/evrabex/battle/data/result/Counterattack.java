/*
 * Reports a counterattack: writeContent emits counterattackTargetID and harm, then Result appends
 * unitID. No constructor is declared, so callers set the public fields after default construction,
 * and unitID stays 0 unless set.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("反击")
public class Counterattack extends Result {
    private static final long serialVersionUID = 1L;

    @Comment("反击目标编号")
    public int counterattackTargetID;
    @Comment("反击伤害值")
    public int harm;

    @Override
    public void readContent(INetDataInput in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(counterattackTargetID);
        out.writeInt(harm);
        super.writeContent(out);
    }

    @Override
    public int getID() {
        return 28299;
    }

}
