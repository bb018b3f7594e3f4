/*
 * Result of the quick role creation done while registering an account. Unlike CreateRoleResult, it
 * carries only the new role's id, a single long that writeContent and readContent handle
 * symmetrically. It reuses the same failure codes, -2 to -7.
 */
package com.evrabex.player.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("快速创建角色结果（注册账号时）")
public class ShortcutCreateRoleResult extends Response{

    private static final long serialVersionUID = 1L;


    /**
     * 新建的角色ID
     */
    @Comment("新建的角色")
    public long roleID;
    
    @Comment("服务器中的角色数量已到上限")
    public static final byte RESULT_OF_ROLE_NUMBER_MORE         = -2;
    
    @Comment("无效的创建角色所需要的信息")
    public static final byte RESULT_OF_INVALIDATE_DATA          = -3;
    
    @Comment("无效的账号")
    public static final byte RESULT_OF_INVALIDATE_ACCOUNT       = -4;
    
    @Comment("昵称含有非法字符")
    public static final byte RESULT_OF_NICKNAME_INVALIDATE      = -5;
    
    @Comment("昵称已存在")
    public static final byte RESULT_OF_NICKNAME_EXISTS          = -6;
    
    @Comment("昵称过长、过短")
    public static final byte RESULT_OF_NICKNAME_LENGTH_INVALIDATE = -7;
    
    @Override
    public void readContent(INetDataInput in) throws IOException {
        this.roleID=in.readLong();
    }

    @Override
    public void writeContent( INetDataOutput out ) throws IOException{
        out.writeLong(this.roleID);
    }

    @Override
    public int getID(){
        // 309 is this message's type id. The other responses in this package use 304 to 308 and
        // 332, each a different value.
        return 309;
    }
}
