/*
 * Request that starts an interaction with a friend, carrying the friend's ID and one of three
 * action codes. read and write handle the same two fields in the same order, so encoding
 * round-trips.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("发起与好友互动")
public class Tillage extends Request {

    private static final long serialVersionUID = 1L;

    @Comment("玩家编号")
    public long friendId;
    @Comment("确认的动作 1：祈福  2：打铁  3：双修")
    public int actionId;

    @Override
    public void read(INetDataInput in) throws IOException {
        // Long ID first, then the int action; write must keep this order.
        friendId = in.readLong();
        actionId = in.readInt();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        out.writeLong(friendId);
        out.writeInt(actionId);
    }

    @Override
    public int getID() {
        return 20995;
    }
}
