/*
 * Carries the outcome of creating a role from the role list screen. Its body is one serialized
 * role snapshot, which writeContent and readContent handle in the same position. The negative byte
 * constants name the distinct rejection causes.
 */
package com.evrabex.player.response;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.TPlayerSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("创建角色结果（在角色列表界面）")
public class CreateRoleResult extends Response{
    
    private static final long serialVersionUID = 1L;

    /**
     * 新建的角色快照
     */
    @Comment("新建的角色快照")
    public TPlayerSnap roleSnap;
    
    /**
     * Failure codes here run from -2 down to -7, one per cause, and use the same values as
     * ShortcutCreateRoleResult.
     */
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

//创建角色结果（在角色列表界面）
    @Override
    public void readContent(INetDataInput in) throws IOException {
        // An IOException from the stream is rethrown unchanged after its stack trace is printed.
        // Any other failure is wrapped in a new IOException, so callers only handle one type; a
        // ClassCastException when the object is not a TPlayerSnap is one example.
        try{
            this.roleSnap=(TPlayerSnap)in.readObject();
        }catch (Exception e) {
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeObject(roleSnap);
    }

    @Override
    public int getID() {
        return 304;
    }

}
