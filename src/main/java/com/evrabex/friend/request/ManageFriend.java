/*
 * Request that adds or removes friends. It carries a target player ID and an action code, and
 * write encodes both fields as well as read decoding them.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("好友的增加和删除")
public class ManageFriend extends Request {
    private static final long serialVersionUID = 1L;
    @Comment("玩家编号")
    public long friendId;
    @Comment("动作 1：邀请加好友   2.确认加好友  3.拒绝加好友  4.删除好友")
    public int actionId;

    @Override
    public void read(INetDataInput in) throws IOException {
        friendId = in.readLong();
        actionId = in.readInt();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        // write mirrors read exactly, long then int, so a message written here reads back to the
        // same two values.
        out.writeLong(friendId);
        out.writeInt(actionId);
    }

    @Override
    public int getID() {
        return 20993;
    }
}
