/*
 * Adds fighter fields (move speed, combat power, avatar and blood) in front of the TData fields.
 * Both directions handle these four first and then call the superclass, so the parent's name,
 * level, occupation and camp follow them in the stream.
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("战斗单位数据")
public abstract class TFighterData extends TData {
	
	private static final long serialVersionUID = 1L;

	@Comment("移动速度")
	public int moveSpeed;
	
	@Comment("战斗力")
	public int abilityToFight;
	
	@Comment("Avatar")
	public TAvatar avatar;
	
	@Comment("血统")
	public EBlood blood;
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(moveSpeed);
		out.writeInt(abilityToFight);
		out.writeObject(avatar);
		out.writeEnum(blood);
		super.writeContent(out);
	}
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Any read error is passed to the caller as an IOException.
		try{
			moveSpeed = in.readInt();
			abilityToFight = in.readInt();
			// The result of readObject is cast to TAvatar, so any other object type raises
			// ClassCastException, which the second catch wraps in an IOException.
			avatar = (TAvatar) in.readObject();
			in.readInt();
			blood = EBlood.get(in.readUTF());
			super.readContent(in);
		}catch(IOException e){
			throw e;
		}catch(Exception e){
			throw new IOException(e);
		}
	}
	
}
