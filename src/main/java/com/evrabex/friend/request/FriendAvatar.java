/*
 * Request that asks for a person's avatar image by a single long friendId; write is empty, so
 * encoding this object yields no body.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("人物图片形象")
public class FriendAvatar extends Request {

    private static final long serialVersionUID = 1L;
    @Comment("用户编号")
    public long friendId;

    @Override
    public void read(INetDataInput in) throws IOException {
        // The whole body is this one long, and nothing follows it.
        friendId = in.readLong();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
    }

    @Override
    public int getID() {
        return 20997;
    }
}
