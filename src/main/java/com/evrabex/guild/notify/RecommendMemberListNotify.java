/*
 * Sends the players the system recommends for joining a guild as message 0x8062, writing
 * recommendMemberList through writeList.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.guild.data.RecommendMemberInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Description : 系统推荐可加入仙盟的玩家
 */
@Comment("系统推荐可加入仙盟的玩家")
public class RecommendMemberListNotify extends Notify {


	@Comment("系统推荐可加入仙盟的玩家列表")
	public ArrayList<RecommendMemberInfo> recommendMemberList;

	/**
	 * Starts with an empty list, so callers add entries to recommendMemberList. A notify that is
	 * never filled still has a list to write.
	 */
	public RecommendMemberListNotify() {
		super();
		this.recommendMemberList = new ArrayList<RecommendMemberInfo>();
	}


	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		// Entries go out in list order, as the list stands when write runs.
		_out.writeList(recommendMemberList);
	}

	@Override
	public int getID() {
		return 0x8062;
	}

}
