/*
 * Answers a password change request. isSucceed reports success only when the inherited result
 * equals 1, and writeContent sends the username and then the password as UTF strings.
 */
package com.evrabex.player.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

/**
 * 修改密码回应
 */
public class ModifyPasswordResponse extends Response
{
    private static final long serialVersionUID = 1L;

    public String username;
    
    public String password;
    
    /**
     * 长度不足
     */
    @Comment("密码长度不足")
    public static final byte PASSWORD_TOO_SHORT = -2;

    /**
     * 超过最大长度
     */
    @Comment("密码过长")
    public static final byte PASSWORD_TOO_LONG = -3;
    
    /**
     * 木有呀这家伙
     */
    @Comment("不存在的用户名")
    public static final byte UNEXISTS_USERNAME = -4;
    
    /**
     * 老密码错误
     */
    @Comment("错误的密码")
    public static final byte PASSWORD_ERROR = -5;
    
    /**
     * 是否修改成功
     * @return
     */
    public boolean isSucceed()
    {
        // Any other value makes this false, for example PASSWORD_ERROR (-5).
        return result==1;
    }

    @Override
    public void readContent(INetDataInput in) throws IOException
    {

    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException
    {
        out.writeUTF(this.username);
        out.writeUTF(this.password);
    }

    @Override
    public int getID()
    {
        return 332;
    }
}
