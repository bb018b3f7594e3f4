/*
 * Server-to-client notify carrying a mail send result; write emits the status boolean followed by
 * the description as UTF, and read consumes nothing.
 */
package com.evrabex.mail.nofity;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment( "邮件发送结果状态" )
public class MailModifyNotify extends Notify{

    private static final long serialVersionUID = 1L;

    @Comment( "邮件发送状态" )
    public boolean status;//true成功，false失败
    @Comment( "邮件发送失败描述" )
    public String description;
    public void read(INetDataInput input) throws IOException {
    }

    public void write(INetDataOutput output) throws IOException {
        output.writeBoolean(status);
        output.writeUTF(description);
    }

    @Override
    public int getID() {
        return 20818;
    }
}
