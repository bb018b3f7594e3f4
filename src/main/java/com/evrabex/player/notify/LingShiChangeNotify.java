/*
 * Reports a signed change in LingShi and the remaining balance, written as two ints under ID 340.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

// 灵石变化通知
public class LingShiChangeNotify extends Notify {

    @Comment("灵石变化值（会为负数）")
    public int lingShi;

    @Comment("灵石余数")
    public int lingShiBalance;

    @Override
    public int getID() {
        return 340;
    }

    @Override
    public void read(INetDataInput in) throws IOException {

    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        // The delta comes first and the balance second, matching the constructor's arguments; a
        // gain of 5 that leaves 20 is sent as 5 then 20.
        out.writeInt(lingShi);
        out.writeInt(lingShiBalance);
    }

    public LingShiChangeNotify(int lingShi, int lingShiBalance) {
        this.lingShi = lingShi;
        this.lingShiBalance = lingShiBalance;
    }

    public LingShiChangeNotify() {
    }
}
