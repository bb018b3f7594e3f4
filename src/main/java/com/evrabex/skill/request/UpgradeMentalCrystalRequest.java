/*
 * Client request with message ID 8193 to upgrade one mental crystal. read takes the crystal's ID
 * as a single int, and write sends nothing.
 */
package com.evrabex.skill.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("升级心法请求")
public class UpgradeMentalCrystalRequest extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("心法编号")
	public int mentalCrystalID;
	
	
	
	public void read(INetDataInput in) throws IOException {
		this.mentalCrystalID = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {
		
	}

	public int getID() {
		return 8193;
	}

}
