/*
 * Describes a buff or debuff applied to a unit, as a Result that is only written out, never read.
 * writeContent emits iconID, animateID and goodOrBad first and then lets Result append unitID, so
 * the unit number comes last in the record.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.enums.EBuffEffectType;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * 添加Buff  或者 Debuff
 */
public class AddEffect extends Result {
    private static final long serialVersionUID = 1L;
    
    @Comment("图标编号")
    public int iconID;
    @Comment("动画文件编号")
    public int animateID;
    @Comment("正面效果或者负面效果")
    public EBuffEffectType goodOrBad;
    
    public AddEffect() {
        super();
    }
    

    /**
     * The _hostID argument becomes the inherited unitID, which Result writes after the effect
     * data.
     */
    public AddEffect (int _hostID, int _iconID, int _animateID, EBuffEffectType _goodOrBad) {
        super();
        unitID = _hostID;
        iconID = _iconID;
        animateID = _animateID;
        goodOrBad = _goodOrBad;
        
    }
    
    @Override
    public void readContent(INetDataInput in) throws IOException {
        
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(iconID);
        out.writeInt(animateID);
        out.writeEnum(goodOrBad);
        super.writeContent(out);
    }


    @Override
    public int getID() {
        return 28290;
    }

}
