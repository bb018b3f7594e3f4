/*
 * Sends guild data together with the receiving character's id under message id 0x8057. Write puts
 * myID first as a long, then the TGuild object.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.guild.data.TGuild;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 仙盟信息数据
 */
public class GuildInfoNotify extends Notify {
    private static final long serialVersionUID = 1L;

    @Comment("当前角色编号")
    public long myID;

    @Comment("仙盟数据")
    public TGuild tGuild;

    public GuildInfoNotify() {
        super();
    }


    /**
     * Sets only tGuild; myID stays 0 unless it is assigned before write.
     */
    public GuildInfoNotify(TGuild tGuild) {
        super();
        this.tGuild = tGuild;
    }

    @Override
    public void read(INetDataInput _in) throws IOException {

    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
        // This order fixes the wire layout, so the receiver must read the long before the guild
        // object.
        _out.writeLong(myID);
        _out.writeObject(tGuild);
    }

    @Override
    public int getID() {
        return 0x8057;
    }

}
