/*
 * Request that collects what friends' interactions have produced, selected by one int action code
 * in the body; write is empty.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("收获好友对我的互动成果")
public class Harvest extends Request {
    private static final long serialVersionUID = 1L;
    @Comment("确认的动作   1：祈福  2：打铁  3：双修")
    public int actionId;

    @Override
    public void read(INetDataInput in) throws IOException {
        // The code is stored as sent. The field note lists 1 to 3, but read does not check the
        // value.
        actionId = in.readInt();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
    }

    @Override
    public int getID() {
        return 20994;
    }
}
