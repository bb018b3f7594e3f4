/*
 * Response sent back after an account login: writeContent emits eight values in order, and
 * readContent is empty, so this class only writes. The byte constants are result codes defined
 * alongside the payload fields; they are not serialized by writeContent.
 */
package com.evrabex.login.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("账号登录回馈")
public class LoginAccountResult extends Response {
	private static final long serialVersionUID = 1L;

	@Comment("账号用户名")
	public String username;
	@Comment("账号用户名")
	public String password;
	@Comment("类型，1：正式账号，2：游客账号")
	public byte accountType;
	@Comment("账号是否绑定手机")
	public boolean accountIsBoundMsisdn;
	@Comment("最近登录的服务器编号")
	public short gameServerID;
	@Comment("最近登录的服务器名称")
	public String gameServerName;
	@Comment("系统维护中的文字描述")
	public String systemMaintenanceText;
	

	/**
	 * Written last in the payload, after systemMaintenanceText, so a reader reaches it only after
	 * all seven preceding values.
	 */
	public String accountKey;
	
	/**
	 * The two positive codes name where the client goes next; the four negative codes, from -2
	 * down to -5, name why login was refused.
	 */
	@Comment(value = "结果-显示服务器列表")
	public static final byte RESULT_OF_TO_SERVER_LIST = 2;
	@Comment(value = "结果-从游戏服务器获取角色列表")
	public static final byte RESULT_OF_TO_ROLE_LIST = 3;
	@Comment(value = "错误的用户名或密码")
	public static final byte RESULT_OF_ACCOUNT_NOT_EXISTS = -2;
	@Comment(value = "帐号被锁")
	public static final byte RESULT_OF_ACCOUNT_LOCKED = -3;
	@Comment(value = "账号未激活")
	public static final byte NO_ACTIVATE_ACCOUNT = -4;
	
	@Comment(value = "系统维护中")
	public static final byte GAMESERVER_SYSTEM_MAINTENANCE = -5;
	

	public LoginAccountResult() {

	}

	@Override
	public void readContent(INetDataInput in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(this.username);
		out.writeUTF(this.password);
		out.writeByte(this.accountType);
		out.writeBoolean(this.accountIsBoundMsisdn);
		out.writeShort(this.gameServerID);
		out.writeUTF(this.gameServerName);
		out.writeUTF(this.systemMaintenanceText);
		out.writeUTF(this.accountKey);
	}

	@Override
	public int getID() {
		return 41298;
	}

}
