/*
 * Decodes a client request to apply to join a guild: read takes one long guild number from the
 * input, and getID reports 32769 to mark this message.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 请求申请加入一个工会
 * 
 * 
 */
public class ApplyJoinGuild extends Request {

    @Comment("申请加入的工会编号")
    public long guildId = 0;

    @Override
    public void read(INetDataInput _in) throws IOException {
        this.guildId = _in.readLong();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32769;
    }
}
