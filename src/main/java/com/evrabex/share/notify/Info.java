/*
 * Network notice with one text field; write sends content as a UTF string, and getID returns this
 * notice's fixed message number.
 */
package com.evrabex.share.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class Info extends Notify {
	private static final long	serialVersionUID	= 1L;
	
	public String				content;
	
	public Info() {
	}

	public Info(String _content) {
		content = _content;
	}
	
	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(content);
	}

	@Override
	public int getID() {
		return 28498;
	}
}
