/*
 * Reports a change to a unit's momentum as a Result, following the same pattern as HpChanger.
 * writeContent emits changeValue and momentum, then Result appends unitID.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("当前气势值变化")
public class MomentumChanger extends Result {
    private static final long serialVersionUID = 1L;
    
    @Comment("当前气势变化值，负数为扣，正数为加")
    public int changeValue;
    @Comment("当前气势值")
    public int momentum;
    
    public MomentumChanger() {
        super();
    }
    
    /**
     * _hostID goes into unitID. For a unit gaining 10 momentum to reach 40, a caller would pass
     * changeValue 10 and momentum 40.
     */
    public MomentumChanger (int _hostID, int _changeValue, int _momentum) {
        super();
        unitID = _hostID;
        changeValue = _changeValue;
        momentum = _momentum;
    }
    
    @Override
    public void readContent(INetDataInput in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(changeValue);
        out.writeInt(momentum);
        super.writeContent(out);
    }


    @Override
    public int getID() {
        return 28294;
    }

}
