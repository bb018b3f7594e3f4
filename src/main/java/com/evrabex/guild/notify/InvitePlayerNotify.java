/*
 * Tells a player they were invited to join a guild, naming the inviting player and the guild. The
 * four-argument constructor fills every field. Write sends them in a fixed order under message id
 * 0x8055: inviter id, inviter name, guild id, then guild name.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 邀请玩家加入仙盟
 */
@Comment("邀请玩家加入仙盟")
public class InvitePlayerNotify extends Notify {
    private static final long serialVersionUID = 1L;

    @Comment("发起邀请玩家编号")
    public long inviteActivePlayerId;

    @Comment("发起邀请玩家昵称")
    public String inviteActivePlayerName;

    @Comment("工会编号")
    public long guildId;

    @Comment("工会名称")
    public String guildName;

    /**
     * Leaves both names null and both ids 0; set the public fields before write.
     */
    public InvitePlayerNotify() {
        super();
    }

    public InvitePlayerNotify(long inviteActivePlayerId, String inviteActivePlayerName, long guildId, String guildName) {
        super();
        this.inviteActivePlayerId = inviteActivePlayerId;
        this.inviteActivePlayerName = inviteActivePlayerName;
        this.guildId = guildId;
        this.guildName = guildName;
    }

    @Override
    public void read(INetDataInput _in) throws IOException {

    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
        // Longs and strings alternate, so the receiver must read long, string, long, string in
        // exactly this order.
        _out.writeLong(inviteActivePlayerId);
        _out.writeUTF(inviteActivePlayerName);
        _out.writeLong(guildId);
        _out.writeUTF(guildName);
    }

    @Override
    public int getID() {
        return 0x8055;
    }

}
