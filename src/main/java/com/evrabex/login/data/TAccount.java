/*
 * Account record held on the game server and serialized outward: writeContent emits the fields in
 * a fixed order, while readContent is empty, so the class only writes itself. It also holds a
 * ClientSession reference that is not serialized; LoginService uses it to disconnect an older
 * session when the same username is stored again.
 */
package com.evrabex.login.data;

import com.elvenia.net.io.Comment;
import com.elvenia.net.io.IData;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.net.server.ClientSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

@Comment(value = "用户帐号")
public class TAccount extends IData implements IIdentity {
	private static final long serialVersionUID = 1L;

	public int id;
	public String username;
	public String password;
	public long roleID;
	public byte type;
	public String publishChannel;
	public String terminalType;
	public String terminalDetail;
	public String publishChannelUsername;
	public Date unlockedTime;
	public int isBindMsisdn;
	public String finalVersion;

	public boolean inModifiedStatus;

	public String key;

	/**
	 * Starts as an empty list rather than null, so writeContent can pass it straight to writeList
	 * when no roles were added.
	 */
	public ArrayList<Long> roleIDList = new ArrayList<Long>();
	/**
	 * Not written by writeContent; reached through getClientSession when the account's live
	 * connection has to be disconnected.
	 */
	private ClientSession clientSession;

	@Comment(value = "账号类型-正式")
	public static final byte TYPE_OF_FORMAL = 1;
	@Comment(value = "账号类型-临时")
	public static final byte TYPE_OF_CASUAL = 2;
	@Comment("绑定成功")
	public static final int BIND_SUCCESSS = 1;
	@Comment("绑定失败")
	public static final int BIND_FAIL = 0;

	public ClientSession getClientSession() {
		return clientSession;
	}

	public void setClientSession(ClientSession _clientSession) {
		this.clientSession = _clientSession;
	}

	@Override
	public String getSpice() {
		return null;
	}

	@Override
	public void init() {
		
	}

	@Override
	public int getID() {
		return 41346;
	}

	@Override
	public void readContent(INetDataInput in) throws IOException {
		
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The order here is the wire layout a reader must follow: id, username, password, roleID,
		// type, the four channel and terminal strings, unlockedTime, isBindMsisdn,
		// inModifiedStatus, key, then roleIDList.
		out.writeInt(id);
		out.writeUTF(username);
		out.writeUTF(password);
		out.writeLong(roleID);
		out.writeByte(type);
		out.writeUTF(publishChannel);
		out.writeUTF(terminalType);
		out.writeUTF(terminalDetail);
		out.writeUTF(publishChannelUsername);
		out.writeDate(unlockedTime);
		out.writeInt(isBindMsisdn);
		out.writeBoolean(inModifiedStatus);
		out.writeUTF(key);
		out.writeList(roleIDList);		
	}

}
