/*
 * A client request that carries an activity id, a CD-KEY string and a role id. read and write use
 * the same field order, so the two ends of the connection must agree on it.
 */
package com.evrabex.activitycdkey.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("验证CD-KEY")
public class ValidateCdKeyReqeust extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("活动编号")
	public long activityID;

	@Comment("CD-KEY")
	public String cdkey;

	@Comment("角色编号")
	public long playerID;

	@Override
	public void read(INetDataInput in) throws IOException {
		activityID = in.readLong();
		cdkey = in.readUTF();
		playerID = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeLong(activityID);
		out.writeUTF(cdkey);
		out.writeLong(playerID);
	}

	/**
	 * The server looks up this request's handler by this id.
	 */
	@Override
	public int getID() {
		return 0x5501;
	}
}
