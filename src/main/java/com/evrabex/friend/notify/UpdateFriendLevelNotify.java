/*
 * Server-to-client notify that carries an array of TFriend entries; only write encodes anything,
 * and read leaves the array as it is.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.friend.data.TFriend;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("返回好友的等级")
public class UpdateFriendLevelNotify extends Notify {
    private static final long serialVersionUID = 1L;
    public TFriend[] tFriendArray;

    @Override
    public void read(INetDataInput in) throws IOException {
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        // The array is written as is, so tFriendArray must be filled before the notify is sent.
        out.writeObjectArray(tFriendArray);
    }

    @Override
    public int getID() {
        return 21092;
    }
}
