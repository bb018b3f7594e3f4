/*
 * Message carrying a list of SpiritPropertyData, read and written with the same list encoding.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.spirit.data.SpiritPropertyData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment(" 初始化加载的元神战斗属性列表")
public class LoadSpirtPropertyListNotify extends Notify
{
	
	/**
	 * Null until assigned or read; write passes it to writeList unchanged.
	 */
	@Comment("包含SpiritPropertyData 类型的array列表")
	public ArrayList<SpiritPropertyData>	list;
	
	@Override
	public int getID(){
		
		return 0x2164;
	}
	
	public void read(INetDataInput in) throws IOException{
		
		try{
			list = in.readList();
		}catch (Exception e){
			// On failure list keeps its earlier value, because the assignment happens only after
			// readList returns.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}
	
	public void write(INetDataOutput out) throws IOException{
		out.writeList(list);
	}
}
