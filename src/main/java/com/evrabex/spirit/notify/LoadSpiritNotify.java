/*
 * Message holding the spirit snapshots loaded for a player. Unlike most notifies here it reads as
 * well as writes, using the same list encoding both ways.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.spirit.data.TSpiritSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("用户登录后系统主动加载元神及锁魂囊数据")
public class LoadSpiritNotify extends Notify
{
	private static final long serialVersionUID = 1L;
    @Comment("加载元神对象以及元神身上的魄数据  包含TSpiritSnap 的array数组")
    public ArrayList<TSpiritSnap>   spiritList  = new ArrayList<TSpiritSnap>();

    @Override
    public int getID()
    {
        return 0x2163;
    }

    /**
     * Every exception from readList is passed on to the caller, as an IOException.
     */
    public void read(INetDataInput in) throws IOException
    {
        try
        {
            // The field is replaced only if readList returns, so after a failure it keeps its
            // earlier list, which is the empty one by default.
            spiritList = in.readList();
        }
        catch (Exception e)
        {
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void write(INetDataOutput out) throws IOException
    {
    	out.writeList(spiritList);
    }
}
