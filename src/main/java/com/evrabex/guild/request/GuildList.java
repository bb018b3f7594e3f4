/*
 * Request for the guild list, optionally narrowed by name; read decodes a single UTF string and
 * getID reports 32774.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取仙盟列表")
public class GuildList extends Request {

    @Comment("需要获取的仙盟名称，不填就是查找全部")
    public String guildName;

    @Override
    public void read(INetDataInput _in) throws IOException {
        this.guildName = _in.readUTF();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32774;
    }
}
