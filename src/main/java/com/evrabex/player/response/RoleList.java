/*
 * Sends the account's role snapshots. readContent expects an int count followed by that many
 * serialized snapshots. It leaves roleList null when the count is 0, so readers must treat null as
 * an empty list.
 */
package com.evrabex.player.response;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.TPlayerSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("角色列表")
public class RoleList extends Response{

    private static final long serialVersionUID = 1L;

    /**
     * 角色快照列表
     */
    @Comment("角色快照列表")
    public TPlayerSnap[] roleList;
    
    @Comment("错误的账号验证密钥")
    public final static byte RESULT_OF_ERROR_KEY  = -2;
    
    
    @Override
    public void readContent(INetDataInput in) throws IOException {
        // On any failure the partly filled array is dropped by setting roleList to null. A
        // negative count makes the allocation throw, which falls into the general branch and comes
        // back as a wrapped IOException.
        try{
            int size=in.readInt();
            if(size!=0){
                roleList=new TPlayerSnap[size];
                for(int i=0;i<size;i++)
                    roleList[i]=(TPlayerSnap)in.readObject();
            }else{
                roleList=null;
            }
        }catch (IOException e) {
            roleList=null;
            throw e;
        }catch (Exception e) {
            roleList=null;
            throw new IOException(e);
        }
    }

    @Override
    public void writeContent( INetDataOutput out ) throws IOException{
        out.writeObjectArray(roleList);
    }

    @Override
    public int getID(){
        return 307;
    }
}
