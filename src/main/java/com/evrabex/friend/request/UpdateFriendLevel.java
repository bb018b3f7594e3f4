/*
 * Request for friend levels. friendId picks one friend, and the field note gives -1 as the value
 * for all friends.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取好友等级")
public class UpdateFriendLevel extends Request {
    @Comment("用户编号  如果friendId=-1，表示更新所有好友的等级")
    public long friendId;

    @Override
    public void read(INetDataInput in) throws IOException {
        // Only the long ID is read, and the -1 case is left to whoever handles the request.
        friendId = in.readLong();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
    }

    @Override
    public int getID() {
        return 21000;
    }
}
