/*
 * Carries a request to create a guild: read decodes a UTF name and then an int type, and getID
 * reports 32771.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 创建一个新工会
 * 
 * 
 */
@Comment("创建一个新工会")
public class CreateGuild extends Request {

    private static final long serialVersionUID = 1L;

    @Comment("新工会的名称")
    public String guildName;

    /** 新工会的类型 1：普通仙盟 2：VIP仙盟 */
    @Comment("新工会的类型 1：普通仙盟\t 2：VIP仙盟")
    public int guildType;
    
    /**
     * Expected values of guildType, 1 for normal and 2 for VIP; read stores whatever int arrives
     * without comparing it to these.
     */
    public static final int GUILD_TYPE_NORMAL = 1;
    public static final int GUILD_TYPE_VIP = 2;
    

    @Override
    public void read(INetDataInput _in) throws IOException {
        this.guildName = _in.readUTF();
        // Read after the name, so the sender must write the name first.
        this.guildType = _in.readInt();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32771;
    }

}
