/*
 * Notice that a unit has died, carrying only that unit's id. write sends one int under code 28241;
 * read is empty, so no field is filled from input.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value="死亡通知，多用于非直接伤害造成的结果")
public class DeadNotify extends Notify{

	private static final long serialVersionUID = 1L;

	public int hostId;
	
	public DeadNotify(){}
	
	public DeadNotify(int _hostId){
		this.hostId = _hostId;
	}
	
	@Override
	public void read(INetDataInput _in) throws IOException {}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(hostId);

	}

	@Override
	public int getID() {
		return 28241;
	}

}
