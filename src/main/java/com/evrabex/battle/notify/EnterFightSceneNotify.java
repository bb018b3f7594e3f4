/*
 * Notice sent on entering a fight scene, carrying the fight type, both sides' fighter lists, the
 * fight name and the background file name. The three-argument constructor leaves both side lists
 * null until they are assigned. read is empty; write defines the wire format under code 28242.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.battle.data.EFightType;
import com.evrabex.battle.data.FighterInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment(value="进入战斗场景通知")
public class EnterFightSceneNotify extends Notify {
	
	@Comment(value="战斗类型值")
	public EFightType fightType;

	@Comment(value="一方战斗成员列表")
	public ArrayList<FighterInfo> oneSideList;
	
	@Comment(value="另一方战斗成员列表")
	public ArrayList<FighterInfo> anotherSideList;
	
	@Comment(value="战斗名称")
	public String fightName;
	
	@Comment(value="战斗背景图片文件名")
	public String fightScreenName;
	
	public EnterFightSceneNotify() { }
	
	public EnterFightSceneNotify(String _fightName, String _fightScreenName, 
			EFightType _fightType) {
		this.fightType = _fightType;
		this.fightName = _fightName;
		this.fightScreenName = _fightScreenName;
	
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
		
	}
	
	@Override
	public void write(INetDataOutput _out) throws IOException {
		// Wire order is the type, one side, the other side, the name, then the background name,
		// and a reader must follow the same order.
		_out.writeEnum(fightType);
		_out.writeList(oneSideList);
		_out.writeList(anotherSideList);
		_out.writeUTF(fightName);
		_out.writeUTF(fightScreenName);
		
	}

	@Override
	public int getID() {
		return 28242;
	}

}
