/*
 * Request with no payload asking for the players who applied to join one's own guild; read
 * consumes no bytes, so getID's value 32770 alone identifies it.
 */
package com.evrabex.guild.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 请求申请加入自己的玩家列表
 * 
 * 
 */
public class ApplyPlayerList extends Request {

    @Override
    public void read(INetDataInput _in) throws IOException {
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32770;
    }
}
