/*
 * Returns the outcome of a password change as a result byte followed by the password and a prompt
 * message in two UTF strings, under ID 333.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class PasswordModifyNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("处理结果")
	public byte result;

	@Comment("密码")
	public String password;

	@Comment("提示信息")
	public String prompt;

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// Only the default constructor exists, so result, password and prompt are assigned
		// directly; a result left unset goes out as 0.
		out.writeByte(result);
		out.writeUTF(password);
		out.writeUTF(prompt);
	}

	@Override
	public int getID() {
		return 333;
	}
}
