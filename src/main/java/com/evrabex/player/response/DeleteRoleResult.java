/*
 * Reports the outcome of deleting a role. writeContent emits the role id as a long followed by the
 * failure reason as a UTF string, in that order.
 */
package com.evrabex.player.response;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

public class DeleteRoleResult extends Response{
    
    private static final long serialVersionUID = 1L;

    public long roleID;
    public String reasonOfFailer;

    //删除角色结果
    @Override
    public void readContent(INetDataInput in) throws IOException {

    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeLong(roleID);
        out.writeUTF(reasonOfFailer);
    }

    @Override
    public int getID() {
        return 305;
    }

}
