/*
 * Payload-free request to offer incense in the guild; read consumes no bytes, so getID's value
 * 32773 alone marks the message.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 仙盟上香请求
 * 
 * 
 */
@Comment("仙盟上香请求")
public class PrayReq extends Request {

    private static final long serialVersionUID = 1L;

    @Override
    public void read(INetDataInput _in) throws IOException {
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32773;
    }
}
