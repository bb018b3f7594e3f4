/*
 * Request to act on a guild member or applicant: read decodes the target player, the guild number
 * and an action code, and getID reports 32784. The action constants name the codes listed in the
 * actionId annotation, from accepting an applicant to handing over leadership.
 */
package com.evrabex.guild.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 管理仙盟协议
 * 
 * 
 */

@Comment("修改一名会员的职务")
public class ManageMember extends Request {
    
    private static final long serialVersionUID = 1L;

    @Comment("玩家编号")
    public long oppId;

    @Comment("工会编号")
    public long guildId;
    
    @Comment("修改结果\t1：同意加入\t2：拒绝加入\t3：开除会员\t4：升职\t5：降职\t6：全部同意\t7：全部拒绝\t8：转让盟主")
    public int actionId;

    /**
     * Codes run 1 to 8 without gaps; even for the all-at-once codes 6 and 7, read still consumes
     * an oppId, because it reads all three fields every time.
     */
    public static final int ACTIONID_AGREE = 1;
    public static final int ACTIONID_REFUSE = 2;
    public static final int ACTIONID_FIRE = 3;
    public static final int ACTIONID_UP = 4;
    public static final int ACTIONID_DOWN = 5;
    public static final int ACTIONID_AGREE_ALL = 6;
    public static final int ACTIONID_REFUSE_ALL = 7;
    public static final int ACTIONID_CHANGE_CHAIRMAN = 8;

    @Override
    public void read(INetDataInput _in) throws IOException {
        // Order must match the sender: player id, then guild id, then action code.
        this.oppId = _in.readLong();
        this.guildId = _in.readLong();
        this.actionId = _in.readInt();
    }

    @Override
    public void write(INetDataOutput _out) throws IOException {

    }

    @Override
    public int getID() {
        return 32784;
    }
}
