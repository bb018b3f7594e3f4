/*
 * Carries a list of TMail mail snapshots to the client, using the stream's list encoding for both
 * write and read.
 */
package com.evrabex.mail.nofity;

import com.elvenia.net.io.Comment;
import com.evrabex.mail.data.TMail;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment( "邮件列表" )
public class MailSnapListNotify extends Notify{

    private static final long serialVersionUID = 1L;

    @Comment( "邮件快照列表" )
    public ArrayList<TMail> mailList = new ArrayList<TMail>();

    public void read( INetDataInput input ) throws IOException {
        try {
            mailList =input.readList();
        } catch (Exception e) {
            // Any failure from readList leaves as an IOException, with other exceptions wrapped so
            // read keeps its declared signature.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void write( INetDataOutput output ) throws IOException {
        output.writeList(mailList);
    }

    @Override
    public int getID() {
        return 20819;
    }
}
