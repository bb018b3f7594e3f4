/*
 * Sends the guild list as message 0x8060 by passing tguildList to writeList in write.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.guild.data.TguildList;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Description : 仙盟列表
 */
@Comment("仙盟列表")
public class GuildListNotify extends Notify {
    private static final long serialVersionUID = 1L;

    @Comment("仙盟列表信息")
    public ArrayList<TguildList> tguildList;


    /**
     * Does not create tguildList; the caller fills the public field before the message is written.
     */
    public GuildListNotify() {
        super();
    }


    @Override
    public void read(INetDataInput _in) throws IOException {

    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
        // The list, as it stands when write runs, is the entire body.
        _out.writeList(tguildList);
    }

    @Override
    public int getID() {
        return 0x8060;
    }

}
