/*
 * Message 0x5453 carrying the full list of ActivityData to the client; read and write both go
 * through the stream's list methods, so how each entry is encoded is left to
 * INetDataInput.readList and INetDataOutput.writeList.
 */
package com.evrabex.activity.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.activity.data.ActivityData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("玩家登录的时候自动推送活动的信息给客户端")
public class ActivityInfoListNotify extends Notify {

    @Override
    public int getID() {
        return 0x5453;
    }

    private static final long serialVersionUID = -3815005670983690538L;

    @Comment("活动数据 包含 ActivityData 对象")
    public ArrayList<ActivityData> list;

    @Override
    public void read(INetDataInput in) throws IOException {
        // A failed list read is printed and reported to the caller as an IOException.
        try {
            // Each read replaces the whole list rather than adding to an existing one.
            list = in.readList();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        out.writeList(list);
    }

}
