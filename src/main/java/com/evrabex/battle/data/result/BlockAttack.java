/*
 * Marks that a unit blocked an attack. Its only data is the inherited unitID, which Result writes.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("格挡了攻击")
public class BlockAttack extends Result {
    private static final long serialVersionUID = 1L;

    public BlockAttack() {
        super();
    }
    
    /**
     * Sets unitID, the blocking unit. The no-argument form leaves it 0.
     */
    public BlockAttack(int _unitID) {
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
        return 28289;
    }

}
