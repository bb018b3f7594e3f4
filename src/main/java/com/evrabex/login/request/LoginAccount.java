/*
 * Login request whose read and write mirror each other field for field, so a message produced by
 * write is decoded by read into the same nine fields. sdkVersion lives only in memory through its
 * getter and setter and never crosses the wire.
 */
package com.evrabex.login.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("登录账号")
public class LoginAccount extends Request {
	private static final long serialVersionUID = 1L;
	@Comment("帐号用户名")
	public String username;
	@Comment("帐号密码")
	public String password;
	@Comment("最近登录的服务器编号")
	public short gameServerID;
	@Comment("终端平台类型：pc、ios、android")
	public String terminalType;
	@Comment("终端型号")
	public String terminalPlatform;
	@Comment("发布渠道标识")
	public String publishChannel;
	@Comment("登录帐号类型,	0：云帆帐号登录，1：渠道帐号登录")
	public String accountType = "0";
	@Comment("扩展内容字段,必须是 XXX:xxx,YYY：yyy 的格式")
	public String expansion;
	@Comment("加密编号")
	public int encodeIndex;
	private String sdkVersion;

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		// The order here must match write: changing one side without the other shifts every later
		// field, e.g. gameServerID is read as a short right after the two credential strings.
		this.username = in.readUTF();
		this.password = in.readUTF();
		this.gameServerID = in.readShort();
		this.terminalType = in.readUTF();
		this.terminalPlatform = in.readUTF();
		this.publishChannel = in.readUTF();
		this.accountType = in.readUTF();
		this.expansion = in.readUTF();
		this.encodeIndex = in.readInt();

	}

	@Override
	public int getID() {
		return 41218;
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(username);
		out.writeUTF(password);
		out.writeShort(gameServerID);
		out.writeUTF(terminalType);
		out.writeUTF(terminalPlatform);
		out.writeUTF(publishChannel);
		out.writeUTF(accountType);
		out.writeUTF(expansion);
		out.writeInt(encodeIndex);
	}

}
