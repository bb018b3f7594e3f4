/*
 * Request for the expected harvest, meaning how many times each of the three interaction actions
 * can be collected, keyed by a long player ID.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("收获预期 3个互动动作分别可收取的次数")
public class HarvestExpect extends Request {

    private static final long serialVersionUID = 1L;

    @Comment("用户编号")
    public long playerId;

    @Override
    public void read(INetDataInput in) throws IOException {
        playerId = in.readLong();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {

    }

    @Override
    public int getID() {
        return 20998;
    }
}
