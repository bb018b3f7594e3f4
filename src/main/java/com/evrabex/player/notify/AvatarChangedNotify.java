/*
 * Reports that one avatar position of a unit changed, sending the unit number, the position's tag
 * and an avatar info string as two ints and then a UTF string under ID 312.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("AVATAR变化通知")
public class AvatarChangedNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("单位编号")
	public int unitID;

	@Comment("AVATAR部位标识值")
	public int positionTag;

	@Comment("AVATAR信息")
	public String avatarInfo;

	public AvatarChangedNotify() {
	}

	public AvatarChangedNotify(int _unitID, EAvatarPosition _position, String _avatarInfo) {
		unitID = _unitID;
		// Only the integer tag from getTag is kept, so the EAvatarPosition itself never reaches
		// the wire; a null position throws here.
		positionTag = _position.getTag();
		avatarInfo = _avatarInfo;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(unitID);
		out.writeInt(positionTag);
		out.writeUTF(avatarInfo);
	}

	@Override
	public int getID() {
		return 312;
	}
}
