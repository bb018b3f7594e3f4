/*
 * Client request to read one mail; read takes a single long mail id and write outputs nothing.
 */
package com.evrabex.mail.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment( "阅读邮件请求" )
public class ReadMailRequest extends Request{

    private static final long serialVersionUID = 1L;
    @Comment( "邮件编号" )
    public long mailId;

    public void read( INetDataInput input ) throws IOException {
        // ReadMailHandler forwards this id together with the session player's id.
        mailId=input.readLong();
    }
    public void write(INetDataOutput output) throws java.io.IOException {}

    public int getID() {
        return 20738;
    }
}
