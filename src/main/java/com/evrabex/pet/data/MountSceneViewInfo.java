/*
 * Carries a mount's scene appearance: a type value, avatar text and move speed. PetTemple builds
 * one for a given player, choosing the avatar by sex. readContent and writeContent use the same
 * field order (avatarInfo, moveSpeed, type), so both must change together or a reader misparses
 * the stream.
 */
package com.evrabex.pet.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("坐骑场景视图信息,包括：AVATAR、移动速度、类型[地面、飞行]")
public class MountSceneViewInfo extends NetData {
	
	
	private static final long serialVersionUID = 1L;
	
	@Comment("类型值：1：普通、2：飞行")
    public int type;
	@Comment("AVATAR信息")
	public String avatarInfo;
	@Comment("移动速度，像素")
	public int moveSpeed;
	
	
	/**
	 * Stores the enum's int value (1 or 2) rather than the enum, so the type travels as a plain
	 * int.
	 */
	public MountSceneViewInfo(EMountType _type, String _avatarInfo, int _moveSpeed){
		this.type = _type.getValue();
		this.avatarInfo = _avatarInfo;
		this.moveSpeed = _moveSpeed;
	}

	public MountSceneViewInfo() {
		super();
	}

	/**
	 * 0x4180 differs from the 0x4182 and 0x4183 returned by PetSnap and TPet.
	 */
	@Override
	public int getID() {
		return 0x4180;
	}

	@Override
	public void readContent(INetDataInput in) throws IOException {
		this.avatarInfo = in.readUTF();
		this.moveSpeed = in.readInt();
		this.type = in.readInt();
		
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(this.avatarInfo);
		out.writeInt(this.moveSpeed);
		out.writeInt(this.type);
	}

}
