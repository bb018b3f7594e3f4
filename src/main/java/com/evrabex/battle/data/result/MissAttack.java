/*
 * Marks that a unit dodged an attack. It has the same layout as BlockAttack, carrying only the
 * inherited unitID, and differs only in its annotation and getID value.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("闪避了攻击")
public class MissAttack extends Result {
    private static final long serialVersionUID = 1L;

    public MissAttack() {
        super();
    }
    
    /**
     * Sets unitID, the dodging unit. Nothing else is sent.
     */
    public MissAttack(int _unitID) {
        super();
        unitID = _unitID;
    }


    @Override
    public void readContent(INetDataInput in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        super.writeContent(out);
    }

    @Override
    public int getID() {
        return 28293;
    }

}
