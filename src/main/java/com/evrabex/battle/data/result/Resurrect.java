/*
 * Reports a unit coming back to life as a Result. writeContent emits hp and hpMax, then Result
 * appends unitID.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("复活")
public class Resurrect extends Result {

    private static final long serialVersionUID = 1L;
    
    @Comment("当前生命值")
    public int hp;
    @Comment("最大生命值")
    public int hpMax;
    
    public Resurrect() {
        super();
    }
    
    /**
     * Sets unitID, the revived unit, along with its new hp and hpMax, e.g. 50 and 200 for a unit
     * revived at a quarter of its maximum. Nothing checks hp against hpMax.
     */
    public Resurrect(int _unitID, int _hp, int _hpMax) {
        super();
        unitID = _unitID;
        hp = _hp;
        hpMax = _hpMax;
    }

    @Override
    public void readContent(INetDataInput in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(hp);
        out.writeInt(hpMax);
        super.writeContent(out);
    }

    @Override
    public int getID() {
        return 28295;
    }

}
