/*
 * Answers a role's request to enter the game with its unit id, full player data and fight
 * properties. writeContent and readContent handle these three in the same order, an int followed
 * by two objects, so reordering either side breaks decoding. Negative byte constants name the
 * rejection causes.
 */
package com.evrabex.player.response;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.TPlayer;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("角色进入游戏回馈")
public class EnterGameResponse extends Response 
 {
    

	private static final long serialVersionUID = 1L;
	
	@Comment("角色单位编号")
	public int playerUnitID;
	
	@Comment("玩家数据")
	public TPlayer player;
	
	@Comment(" 玩家战斗属性")
	public FightPropertyList properties;

	
	@Comment("错误的账号验证密钥")
    public static final byte RESULT_OF_ERROR_KEY            = -2;
	
	@Comment("角色不存在")
    public static final byte RESULT_OF_ROLE_NOT_EXISTS      = -3;
    
    @Comment("角色被封")
    public static final byte RESULT_OF_ROLE_IS_LOCKED       = -4;

    @Override
    public void readContent(INetDataInput in) throws IOException {
        // Every exception here is wrapped in a new IOException, including an IOException from the
        // stream and a ClassCastException from a wrong object type. The original cause therefore
        // sits one level down.
        try{
            this.playerUnitID=in.readInt();
            this.player=(TPlayer)in.readObject();
            this.properties=(FightPropertyList)in.readObject();
        }catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(playerUnitID);
        out.writeObject(player);
        out.writeObject(properties);
    }

    @Override
    public int getID() {
        return 306;
    }
}
