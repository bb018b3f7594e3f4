/*
 * Payload-free request to collect one's own stipend; read consumes no bytes, so only getID's value
 * 32775 sets it apart from the other guild requests.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 收取自己的俸禄
 * 
 * 
 */

@Comment("收取自己的俸禄")
public class Income extends Request {
    
    @Override
    public void read(INetDataInput _in) throws IOException {
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32775;
    }
}
