/*
 * Bodyless request 0x54A4 whose arrival alone triggers GetActivityStatusHandler; read and write
 * are empty because the player is taken from the session rather than from the message.
 */
package com.evrabex.activity.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 获取活动状态协议
 */
@Comment(" 获取活动状态协议")
public class GetActivityStatusRequest extends Request {

    @Override
    public int getID() {
        return 0x54A4;
    }

    private static final long serialVersionUID = -6140847278886835225L;

    @Override
    public void read(INetDataInput in) throws IOException {

    }

    @Override
    public void write(INetDataOutput out) throws IOException {

    }
}
