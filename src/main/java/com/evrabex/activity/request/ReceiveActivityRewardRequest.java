/*
 * Client request 0x5402 to claim an activity reward, decoded as a long activity ID followed by a
 * UTF CD key; ReceiveActivityRewardHandler forwards both to ActivityService.
 */
package com.evrabex.activity.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment(" 领取奖励")
public class ReceiveActivityRewardRequest extends Request {

    @Override
    public int getID() {
        return 0x5402;
    }

    private static final long serialVersionUID = -116745103126198758L;

    @Comment(" 活动编号")
    public long activityID;

    @Comment(" cdKey奖励需要的 CD_KEY 如果不是CD_KEY类型的活动不传直接为空")
    public String cdKey;

    @Override
    public void read(INetDataInput in) throws IOException {
        activityID = in.readLong();
        // The key is read after the ID every time, whatever the activity type.
        cdKey = in.readUTF();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
    }
}
