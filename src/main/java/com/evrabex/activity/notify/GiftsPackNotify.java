package com.evrabex.activity.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class GiftsPackNotify extends Notify {
    @Override
    public int getID() {
        return 0x54A5;
    }

    @Comment(" 1 表示已经点击过界面 非1表示没有领取过")
    public int isReceive;

    @Override
    public void read(INetDataInput in) throws IOException {
        // A read error is printed and then thrown, so a failed read is not taken
        // as not received.
        try {
            isReceive = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
        out.writeInt(isReceive);
    }

}
