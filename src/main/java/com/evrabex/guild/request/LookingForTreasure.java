/*
 * Request to spin a treasure wheel for a random reward: read decodes one byte choosing the wheel,
 * and getID reports 32777.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 寻宝，随机得到奖励物品
 * 
 * 
 */

@Comment("寻宝，随机得到奖励物品")
public class LookingForTreasure extends Request {
    
    private static final long serialVersionUID = 1L;

    /**
     * Values expected in huntType: 1 for the normal wheel, 2 for the VIP wheel.
     */
    @Comment("常规转盘")
    public static final byte PRAY_NORMOL = 1;
    @Comment("VIP转盘")
    public static final byte PRAY_VIP = 2;
    
    @Comment("转盘类型")
    public byte huntType;

    @Override
    public void read(INetDataInput _in) throws IOException {
        // Stored as the single byte read, with no check that it matches either constant.
        this.huntType = _in.readByte();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32777;
    }
}
