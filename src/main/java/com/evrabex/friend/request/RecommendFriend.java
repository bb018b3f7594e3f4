/*
 * Request for the system's recommended-friend list. A nickname string in the body switches the
 * handling to sending a friend invite to that player instead.
 */
package com.evrabex.friend.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("系统下发的推荐好友列表")
public class RecommendFriend extends Request {

    private static final long serialVersionUID = 1L;

    @Comment("如果输入玩家昵称，则不再执行系统推荐好友的动作，直接向该昵称的玩家发送邀请加为好友的信息")
    public String name;

    @Override
    public void read(INetDataInput in) throws IOException {
        // The nickname is read as one UTF string, and it is the whole body.
        name = in.readUTF();
    }

    @Override
    public void write(INetDataOutput out) throws IOException {
    }

    @Override
    public int getID() {
        return 20996;
    }
}
