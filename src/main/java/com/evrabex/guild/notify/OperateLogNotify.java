/*
 * Pushes one guild operation log entry, written by writeObject as the whole body under message id
 * 0x8063.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.guild.data.TGuildLog;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 仙盟操作日志通知
 */
@Comment("仙盟操作日志通知")
public class OperateLogNotify extends Notify {
	private static final long serialVersionUID = 1L;

	/**
	 * No constructor sets this; the caller assigns it after creating the notify with the implicit
	 * no-argument constructor.
	 */
	@Comment("仙盟操作日志")
	public TGuildLog guildLog;
	

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeObject(guildLog);
	}

	@Override
	public int getID() {
		return 0x8063;
	}

}
