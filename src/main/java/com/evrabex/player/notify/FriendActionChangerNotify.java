/*
 * Carries a change in friend action points and the resulting balance, written as two ints under ID
 * 318.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class FriendActionChangerNotify extends Notify {

    @Comment("好友行动力（会为负数）")
    public int activities;
    @Comment("好友行动力余额")
    public int activitiesBalance;

    public FriendActionChangerNotify() {
    }

    public FriendActionChangerNotify(int activities, int activitiesBalance) {
        this.activities = activities;
        this.activitiesBalance = activitiesBalance;
    }

    @Override
    public void read(INetDataInput in) throws IOException {
        // Read restores both fields by taking the two ints in exactly the order write emits them,
        // so the pair round-trips; changing the order in only one of the two methods would swap
        // the values.
        this.activities = in.readInt();
        this.activitiesBalance = in.readInt();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        out.writeInt(activities);
        out.writeInt(activitiesBalance);
    }

    @Override
    public int getID() {
        return 318;
    }
}
