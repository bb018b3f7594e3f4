/*
 * Server-to-client notification with message ID 8273 that carries one newly added mental crystal
 * snapshot. write serializes that snapshot as a single object, while read consumes nothing and
 * leaves the field unset.
 */
package com.evrabex.skill.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.skill.data.MentalCrystalSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

//　添加新的心法
@Comment("增加心法通知")
public class AddMentalCrystalNotify extends Notify {
	
	
	private static final long serialVersionUID = 1L;
	
	
	@Comment("心法")
	public MentalCrystalSnap mentalCrystal;

	public AddMentalCrystalNotify() {
		
	}
	
	public AddMentalCrystalNotify(MentalCrystalSnap _mentalCrystal){
		mentalCrystal = _mentalCrystal;
	}
	
	
	public void read(INetDataInput in) throws IOException {
		
	}
	
	public void write(INetDataOutput out) throws IOException {
		out.writeObject(this.mentalCrystal);
	}

	public int getID() {
		return 8273;
	}
	
}
