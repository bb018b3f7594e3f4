/*
 * Result of going back to the game server list, either from the game or from the role list. Its
 * body is only the account key, written as a single UTF string.
 */
package com.evrabex.player.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("从游戏中或角色列表界面返回到游戏服务器的结果")
public class ReturnToGameServerListResult extends Response{

    private static final long serialVersionUID = 1L;
    
    @Comment("账号验证码")
    public String accountKey;
    
    @Override
    public void readContent( INetDataInput in ) throws IOException{
        
    }

    @Override
    public void writeContent( INetDataOutput out ) throws IOException{
        out.writeUTF(accountKey);
    }
    
    @Override
    public int getID(){
        return 308;
    }

}
