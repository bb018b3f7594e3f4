/*
 * Reports that an effect was removed from a unit, as a FightResult writing hostId, iconId and
 * animitionId in that order. It holds the same values as RemoveEffect, but puts the unit number
 * first instead of last, so the two layouts differ even for equal data.
 */
package com.evrabex.battle.data.result;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

public class FightRemoveEffect extends FightResult {
    public int hostId;
    public int iconId;
    public int animitionId;
    
    public FightRemoveEffect() {
        
    }
    
    public FightRemoveEffect(int _hostId, int _iconId, int _animitionId) {
        hostId = _hostId;
        iconId = _iconId;
        animitionId = _animitionId;
    }
    
    @Override
    public void readContent(INetDataInput _in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput _out) throws IOException {
        _out.writeInt(hostId);
        _out.writeInt(iconId);
        _out.writeInt(animitionId);
    }

    @Override
    public int getID() {
        return 28307;
    }

}
