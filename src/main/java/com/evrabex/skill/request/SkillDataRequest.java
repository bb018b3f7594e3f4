/*
 * Client request with message ID 8194 asking for skill data; it has no payload, so read and write
 * are both empty and the message ID alone identifies it.
 */
package com.evrabex.skill.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("技能数据请求")
public class SkillDataRequest extends Request {

	
	private static final long serialVersionUID = 1L;
	
	public SkillDataRequest(){
		
	}

	public void read(INetDataInput in) throws IOException {
		
	}

	public void write(INetDataOutput out) throws IOException {
		
	}

	public int getID() {
		return 8194;
	}

}
