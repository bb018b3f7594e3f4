/*
 * Carries the client message with ID 12806, which sweeps a dungeon template a number of times. The
 * body is an int template number followed by a short count.
 */
package com.evrabex.dungeon.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 副本扫荡请求
 */
@Comment("副本扫荡请求")
public class WipeOutRequest extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("扫荡副本模板编号")
	public int dungeonTeampleID; 
	
	@Comment("扫荡次数")
	public short number;
	
	@Override
	public void read(INetDataInput _in) throws IOException {
		// read must take the fields in the same order that write puts them, int first and then
		// short. Swapping the order misaligns every byte after it.
		dungeonTeampleID = _in.readInt();
		number = _in.readShort();
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(dungeonTeampleID);
		_out.writeShort(number);
	}

	@Override
	public int getID() {
		return ID;
	}

	public static final short ID = 12806;

	
}
