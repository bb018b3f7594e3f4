/*
 * Request that names a friend and a purchase count, decoded by read; write emits no payload for
 * this message.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class BuyActivities extends Request {

    @Comment("好友编号")
    public long friendId;
    @Comment("购买次数")
    public int buyNumber;

    public void read(INetDataInput in) throws IOException {
        // The order on the wire is fixed: the long friendId first, then the int count. Reading in
        // another order misparses the body.
        friendId = in.readLong();
        buyNumber = in.readInt();
    }

    public void write(INetDataOutput out) throws IOException {

    }


    public int getID() {
        return 20999;
    }
}
