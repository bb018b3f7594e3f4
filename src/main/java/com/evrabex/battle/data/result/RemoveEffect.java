/*
 * Reports removal of an effect from a unit as a Result. writeContent emits iconId and animitionId,
 * then Result appends unitID. Unlike AddEffect, it writes no good-or-bad flag.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("效果源宿主编号")
public class RemoveEffect extends Result {
    
    public int iconId;
    public int animitionId;
    
    public RemoveEffect() {
        super();
    }
    

    /**
     * _hostID is stored in the inherited unitID, which is written after the two effect numbers.
     */
    public RemoveEffect (int _hostID, int _iconId, int _animitionId) {
        super();
        unitID = _hostID;
        iconId = _iconId;
        animitionId = _animitionId;
    }


    @Override
    public void readContent(INetDataInput _in) throws IOException {
        
    }


    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(iconId);
        out.writeInt(animitionId);
        super.writeContent(out);
    }


    @Override
    public int getID() {
        return 28288;
    }

}
