/*
 * Reports a death as a FightResult rather than a Result. writeContent emits just hostId and does
 * not call super, so no unitID follows it.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

public class FightDead extends FightResult {
    @Comment("死者编号")
    public int hostId;
    
    /**
     * Leaves hostId 0 for callers that set it afterwards.
     */
    public FightDead() {
        
    }
    
    public FightDead(int _hostId) {
        hostId = _hostId;
    }

    @Override
    public void readContent(INetDataInput _in) throws IOException {

    }

    @Override
    public void writeContent(INetDataOutput _out) throws IOException {
        _out.writeInt(hostId);
    }

    @Override
    public int getID() {
        return 28305;
    }

}
