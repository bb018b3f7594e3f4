/*
 * Carries the list of players who applied to join a guild to the receiver as message 0x8051. Write
 * sends the whole list through writeList, so the list must be in place before the message is
 * written.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.guild.data.TMember;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Description : 公会申请加入玩家的列表
 */
public class ApplyPlayerListNotify extends Notify {

    @Comment("工会申请加入玩家的列表")
    public ArrayList<TMember> applyPlayerList;

    /**
     * Leaves applyPlayerList null, so it must be assigned before write.
     */
    public ApplyPlayerListNotify() {}

    /**
     * Copies the given collection into a new ArrayList, so later changes to the caller's
     * collection do not change what is sent. A null argument throws NullPointerException from
     * addAll.
     */
    public ApplyPlayerListNotify(Collection<TMember> applyPlayerList) {
        super();
        this.applyPlayerList = new ArrayList<TMember>();
        this.applyPlayerList.addAll(applyPlayerList);
    }


    @Override
    public void read(INetDataInput _in) throws IOException {

    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
        _out.writeList(applyPlayerList);
    }

    @Override
    public int getID() {
        return 0x8051;
    }

}
