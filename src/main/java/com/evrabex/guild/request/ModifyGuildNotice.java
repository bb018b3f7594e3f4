/*
 * Request to update one's own guild notice: read decodes the notice text as one UTF string, and
 * getID reports 32785.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 更新自己仙盟的公告
 * 
 * 
 */
public class ModifyGuildNotice extends Request {

    @Comment("需要发布的公告内容")
    public String guildNoticeString;
    
    @Override
    public void read(INetDataInput _in) throws IOException {
        // The text is stored as received; read applies no length or content check.
        this.guildNoticeString = _in.readUTF();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
    }

    @Override
    public int getID() {
        return 32785;
    }

}
