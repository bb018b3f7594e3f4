/*
 * Request that carries the long ID of the player being challenged. The ID is read from the message
 * body, and write sends nothing back out.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class FriendCompareFight extends Request {

    private static final long serialVersionUID = 1L;

    @Comment("被挑战者编号")
    public long targetID;

    @Override
    public void read(INetDataInput in) throws IOException {
        // This single long is the only field taken from the body.
        targetID = in.readLong();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {

    }

    @Override
    public int getID() {
        return 21001;
    }
}
