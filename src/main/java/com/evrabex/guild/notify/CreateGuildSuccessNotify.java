/*
 * Signals that guild creation succeeded with no payload: write emits nothing, so the message id
 * 0x8052 from getID alone carries the event.
 */
package com.evrabex.guild.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 创建公会成功通知
 */
public class CreateGuildSuccessNotify extends Notify {


    public CreateGuildSuccessNotify() {
        super();
    }

    @Override
    public void read(INetDataInput _in) throws IOException {

    }

    /**
     * There are no fields, so the body stays empty.
     */
    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 0x8052;
    }

}
