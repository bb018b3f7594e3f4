/*
 * Reports a health change on a unit as a Result. writeContent emits changeValue, hp and
 * isCritical, then Result appends unitID.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("当前生命值变化")
public class HpChanger extends Result {
    private static final long serialVersionUID = 1L;
    
    
    @Comment("当前生命变化值，负数为扣血，正数为加血")
    public int changeValue;
    @Comment("当前生命值")
    public int hp;
    @Comment("是否暴击，暴击时，客户端需特殊数字表现")
    public boolean isCritical;
    
    public HpChanger() {
        super();
    }
    
    /**
     * The _hostID argument is stored in the inherited unitID. For a critical hit of 45 on a unit
     * at 120, a caller would pass changeValue -45, hp 75 and isCritical true. Nothing ties hp to
     * changeValue.
     */
    public HpChanger (int _hostID, int _changeValue, int _hp, boolean _isCritical) {
        super();
        unitID = _hostID;
        changeValue = _changeValue;
        hp = _hp;
        isCritical = _isCritical;
    }
    
    @Override
    public void readContent(INetDataInput in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(changeValue);
        out.writeInt(hp);
        out.writeBoolean(isCritical);
        super.writeContent(out);
    }


    @Override
    public int getID() {
        return 28292;
    }

}
