/*
 * Signals a unit's death from direct damage. The only data sent is the inherited unitID, which
 * Result writes.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("死亡，用于直接伤害造成的结果")
public class Dead extends Result {

    private static final long serialVersionUID = 1L;
    
    public Dead() {
        super();
    }
    
    /**
     * Stores the dead unit's number in unitID. The no-argument form leaves it 0.
     */
    public Dead(int _unitID) {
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
        return 28291;
    }

}
