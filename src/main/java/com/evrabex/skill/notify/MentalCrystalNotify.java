/*
 * Notification with message ID 8278 that sends one updated mental crystal snapshot, which
 * SkillService sends after an upgrade. write serializes the snapshot as one object, and read reads
 * nothing.
 */
package com.evrabex.skill.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.skill.data.MentalCrystalSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class MentalCrystalNotify extends Notify {

	@Comment("心法对象")
	public MentalCrystalSnap mentalCrystalSnap;
	
	
	
	public MentalCrystalNotify() {
		
	}
	
	public MentalCrystalNotify(MentalCrystalSnap _mentalCrystalSnap){
		mentalCrystalSnap = _mentalCrystalSnap;
	}

	
	public void read(INetDataInput _in) throws IOException {
		
	}
	
	public void write(INetDataOutput _out) throws IOException {
		_out.writeObject(this.mentalCrystalSnap);
	}
	
	public int getID() {
		return 8278;
	}

}
