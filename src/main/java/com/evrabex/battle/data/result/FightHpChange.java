/*
 * Reports a health change as a FightResult, writing hostId, changeValue and currentHp in that
 * order and nothing more. Unlike HpChanger, the unit number comes first and there is no critical
 * flag.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

public class FightHpChange extends FightResult{
    @Comment("目标对象编号")
    public int hostId;
    @Comment("当前生命变化值，负数为扣血，正数为加血")
    public int changeValue;
    @Comment("当前生命值")
    public int currentHp;
    
    public FightHpChange() {
        
    }
    
    /**
     * For a unit at 100 taking 30 damage, a caller would pass changeValue -30 and currentHp 70.
     * Nothing here checks that the two values agree.
     */
    public FightHpChange(int _hostId, int _changeValue, int _currentHP) {
        hostId = _hostId;
        changeValue = _changeValue;
        currentHp = _currentHP;
    }
    
    @Override
    public void readContent(INetDataInput _in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput _out) throws IOException {
        _out.writeInt(hostId);
        _out.writeInt(changeValue);
        _out.writeInt(currentHp);
    }

    @Override
    public int getID() {
        return 28306;
    }

}
