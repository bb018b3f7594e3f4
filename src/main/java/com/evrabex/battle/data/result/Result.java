/*
 * Base for per-unit results held in FightAction.resultList. It writes only unitID, and subclasses
 * write their own fields before calling it, so unitID ends each record.
 */
package com.evrabex.battle.data.result;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public abstract class Result extends NetData {
    
    private static final long serialVersionUID = 1L;
    
    @Comment("结果宿主编号")
    public int unitID;
    
    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        
        out.writeInt(unitID);
        
    }

}
