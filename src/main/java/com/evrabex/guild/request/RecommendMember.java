/*
 * Request for recommended players to invite into the guild: read decodes one UTF name filter, and
 * getID reports 32787.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 随机给出 20名没有工会、没有申请加入本工会、满足加入工会等级的在线玩家
 * 
 * 
 */
@Comment("随机给出 20名没有工会、没有申请加入本工会、满足加入工会等级的在线玩家")
public class RecommendMember extends Request {

    @Comment("推荐好友的查找条件，如果palyerName不是null就模糊匹配在线玩家的名字，给出推荐列表")
    public String playerName;
    
    @Override
    public void read(INetDataInput _in) throws IOException {
        this.playerName = _in.readUTF();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {
    }

    @Override
    public int getID() {
        return 32787;
    }

}
