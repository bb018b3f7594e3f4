/*
 * Request to invite players into the guild: read decodes an array of player numbers, and getID
 * reports 32776.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 邀请玩家加入工会
 * 
 * 
 */
@Comment("邀请玩家加入工会")
public class InvitePlayer extends Request {
    
    @Comment("被邀请玩家编号")
    public long[] oppIdArray;

    @Override
    public void read(INetDataInput _in) throws IOException {
        // One request can name several invitees; how the array length travels is left to
        // readLongArray.
        this.oppIdArray = _in.readLongArray();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32776;
    }
}
