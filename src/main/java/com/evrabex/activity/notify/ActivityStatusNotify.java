/*
 * Message 0x5454 pushing a list of ActivityStatus entries to the client. Both directions delegate
 * to the stream's list support, so how the entries are encoded is left to INetDataInput and
 * INetDataOutput.
 */
package com.evrabex.activity.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.activity.data.ActivityStatus;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 活动状态改变
 */
@Comment(" 活动状态改变")
public class ActivityStatusNotify extends Notify {

    @Override
    public int getID() {
        return 0x5454;
    }

    private static final long serialVersionUID = 1116209556416566851L;

    @Comment("状态列表，根据活动的编号，活动的步骤来给出每一个活动步骤的状态")
    public ArrayList<ActivityStatus> list;

    @Override
    public void read(INetDataInput in) throws IOException {
        // A read failure is printed and then thrown as an IOException, so callers see the error.
        try {
            list = in.readList();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        // The list is the message's only content.
        out.writeList(list);
    }
}
