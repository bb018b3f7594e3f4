/*
 * Carries a player's acceptance of a guild invitation: read decodes the inviter's player number
 * and the guild number, and getID reports 32772.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 玩家确认别人的邀请
 * 
 * 
 */
public class ConfirmInvite extends Request {

    @Comment("发送邀请的玩家编号")
    public long invitePlayerId;

    @Comment("仙盟编号")
    public long guildId;

    @Override
    public void read(INetDataInput _in) throws IOException {
        // The inviter's long must come before the guild number; both share a type, so swapping
        // these reads would silently exchange the two ids.
        this.invitePlayerId = _in.readLong();
        this.guildId = _in.readLong();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32772;
    }
}
