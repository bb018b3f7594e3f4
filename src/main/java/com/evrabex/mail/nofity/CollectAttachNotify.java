/*
 * Server-to-client notify reporting whether the attachments of one mail were collected; write
 * sends the mail id as a long and then the status as a boolean, and read consumes nothing.
 */
package com.evrabex.mail.nofity;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("收取附件结果状态")
public class CollectAttachNotify extends Notify{
    private static final long serialVersionUID = 1L;
    @Comment("邮件编号")
    public long mailId;
    @Comment("收取结果状态")
    public boolean status;//true成功，false失败

    public void read(INetDataInput input) throws IOException {
    }

    public void write(INetDataOutput output) throws IOException {
        output.writeLong(mailId);
        output.writeBoolean(status);
    }

    @Override
    public int getID() {
        return 20817;
    }
}
