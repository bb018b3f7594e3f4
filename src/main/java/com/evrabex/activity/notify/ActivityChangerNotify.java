/*
 * Server message 0x5452 describing one activity change; type selects the kind of change, and
 * activityData or deleteID carries the activity it concerns.
 */
package com.evrabex.activity.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.activity.data.ActivityData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(" 新加入一条活动，删除活动通知")
public class ActivityChangerNotify extends Notify {

    @Override
    public int getID() {
        return 0x5452;
    }

    private static final long serialVersionUID = 8365447503281164604L;

    @Comment(" 活动变更类型 1：增加活动 2：删除活动 3：状态改变活动编号")
    public int type;

    @Comment(" 新增加的活动编号")
    public ActivityData activityData;

    @Comment(" 被删除的活动编号")
    public long deleteID;

    @Override
    public void read(INetDataInput in) throws IOException {

    }

    /**
     * All three fields are written in a fixed order, type, then activity data, then deleteID,
     * whichever change type is sent, so a receiver reads the same layout every time.
     */
    @Override
    public void write(INetDataOutput out) throws IOException {
        out.writeInt(type);
        out.writeObject(activityData);
        out.writeLong(deleteID);
    }

}
