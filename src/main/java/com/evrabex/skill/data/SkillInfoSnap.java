/*
 * Network record of one skill entry in MentalCrystalSnap's skill list, built with the
 * four-argument constructor or filled by readContent.
 */
package com.evrabex.skill.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class SkillInfoSnap extends NetData{
	@Comment("技能编号")
	public int skillId;
	@Comment("开启等级")
	public int startLine;
	@Comment("描述")
	public String desc;
	@Comment("下一级内容描述")
	public String nextLevelDesc;
	
	/**
	 * Leaves every field at its default until readContent fills them.
	 */
	public SkillInfoSnap(){}
	
	public SkillInfoSnap(int _skillId, int _startLine, String _desc, String _nextLevelDesc){
		this.skillId = _skillId;
		this.startLine = _startLine;
		this.desc = _desc;
		this.nextLevelDesc = _nextLevelDesc;
	}
	
	public void readContent(INetDataInput _in) throws IOException {
		this.skillId = _in.readInt();
		this.startLine = _in.readInt();
		this.desc = _in.readUTF();
		this.nextLevelDesc = _in.readUTF();
	}

	/**
	 * Writes the four fields in the order readContent reads them: id, start level, description,
	 * then next-level description. Changing one order without the other would misalign every later
	 * read.
	 */
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeInt(this.skillId);
		_out.writeInt(this.startLine);
		_out.writeUTF(this.desc);
		_out.writeUTF(this.nextLevelDesc);
	}

	@Override
	public int getID() {
		return 8360;
	}

}
