/*
 * Outgoing message carrying a single template ID, written as one int; the no-argument constructor
 * leaves the ID at zero.
 */
package com.evrabex.spirit.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 招募伙伴通知
 *
 */
public class ConscribePartnerNotify extends Notify{

	public int templetID;
	public ConscribePartnerNotify(int _templetID){
		this.templetID = _templetID;
	}
	public ConscribePartnerNotify(){
		
	}
	@Override
	public int getID(){
		
		return 0x2195;
	}

	public void read(INetDataInput in) throws IOException{
		
	}

	public void write(INetDataOutput out) throws IOException{
		out.writeInt(templetID);
	}

}
