/*
 * Payload-free request to leave the current guild; read consumes no bytes, and getID reports
 * 32786.
 */
package com.evrabex.guild.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 退出当前工会
 */
public class QuitGuild extends Request {

    @Override
    public void read(INetDataInput _in) throws IOException {
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
    }

    @Override
    public int getID() {
        return 32786;
    }
}
