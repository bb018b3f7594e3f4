/*
 * Pushes guild data for guild management as message 0x8053, with a single TGuild written by
 * writeObject as the body. Its payload matches GuildInfoNotify without the leading character id.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.guild.data.TGuild;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 管理仙盟
 */
public class ManageGuildNotify extends Notify {
    private static final long serialVersionUID = 1L;

    @Comment("仙盟信息")
    public TGuild tGuild;

    /**
     * Leaves tGuild null until it is assigned.
     */
    public ManageGuildNotify() {
        super();
    }


    /**
     * Used when the guild object is ready at construction time.
     */
    public ManageGuildNotify(TGuild tGuild) {
        super();
        this.tGuild = tGuild;
    }

    @Override
    public void read(INetDataInput _in) throws IOException {

    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
        // The guild object is the entire body.
        _out.writeObject(tGuild);
    }

    @Override
    public int getID() {
        return 0x8053;
    }

}
