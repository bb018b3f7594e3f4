/*
 * Empty client request 0x5401; its handler passes the session's player to
 * ActivityService.receiveGiftsPack, so read and write carry no bytes.
 */
package com.evrabex.activity.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class ChangeGiftsPackStatusRequest extends Request {
    @Override
    public int getID() {
        return 0x5401;
    }

    @Override
    public void read(INetDataInput in) throws IOException {

    }

    @Override
    public void write(INetDataOutput out) throws IOException {

    }
}
