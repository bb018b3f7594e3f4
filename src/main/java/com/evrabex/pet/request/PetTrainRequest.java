/*
 * Decodes an inbound pet training request: read takes the pet id, the training type byte and the
 * confirm flag in that order, while write emits nothing.
 */
package com.evrabex.pet.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("宠物培养协议")
public class PetTrainRequest extends Request {

	private static final long serialVersionUID = 1L;
	@Comment("宠物编号")
	public long petId;
	@Comment("培养类型")
	public byte type;
	@Comment("是否确认上一次培养结果，传0不是，传1将确认培养的结果")
	public byte confirm;
	@Comment("普通培养")
	public static final byte TRAIN_ONE = 1;
	@Comment("高效培养")
	public static final byte TRAIN_THREE = 2;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		this.petId = in.readLong();
		this.type = in.readByte();
		this.confirm = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 16722;
	}
}
