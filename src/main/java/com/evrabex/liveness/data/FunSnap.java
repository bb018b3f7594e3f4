/*
 * Snapshot of one liveness feature sent as net data: a feature id, name, required level, base
 * liveness per completion, button text, the UI the button targets and a description. The full
 * constructor fills it on the sending side; the empty constructor lets a receiver create a blank
 * instance and fill it through readContent. readContent and writeContent handle the seven fields
 * in the same order, and getID reports 13920.
 */
package com.evrabex.liveness.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("活跃度功能快照")
public class FunSnap extends NetData {

    @Comment("功能ID")
    public int    funId;
    
    @Comment("功能名称")
    public String funName;
    
    @Comment("要求玩家的等级")
    public int level;
    
    @Comment("每次完成给予活跃度基数")
    public int    base;
    
    @Comment("定向按钮文字")
    public String button;
    
    @Comment("按钮到UI标识")
    public int    button2UI;
    
    @Comment("功能描述")
    public String desc;
    
    /**
     * Parameters come in the same order as the wire format.
     */
    public FunSnap(int _funId, String _funName, int _level, int _base, String _button, int _button2UI, String _desc) {
        this.funId     = _funId;
        this.funName   = _funName;
        this.level     = _level;
        this.base      = _base;
        this.button    = _button;
        this.button2UI = _button2UI;
        this.desc      = _desc;
    }

    public FunSnap() {
    }

    @Override
    public void readContent(INetDataInput _in) throws IOException {
        // Must mirror writeContent field for field: ints and UTF strings are interleaved, so
        // reordering one read misaligns every later field.
        this.funId     = _in.readInt();
        this.funName   = _in.readUTF();
        this.level     = _in.readInt();
        this.base      = _in.readInt();
        this.button    = _in.readUTF();
        this.button2UI = _in.readInt();
        this.desc      = _in.readUTF();
    }

    @Override
    public void writeContent(INetDataOutput _out) throws IOException {
        _out.writeInt(this.funId);
        _out.writeUTF(this.funName);
        _out.writeInt(this.level);
        _out.writeInt(this.base);
        _out.writeUTF(this.button);
        _out.writeInt(this.button2UI);
        _out.writeUTF(this.desc);
    }

    @Override
    public int getID() {
        return 13920;
    }

}
