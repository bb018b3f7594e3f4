/*
 * Decodes message ID 12585, whose body is one boolean, isOpen, telling whether the fashion suit is
 * to be shown. write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 请求ID:12585
 */
@Comment("时装显示请求")
public class SuitSwitchRequest extends Request{

	private static final long serialVersionUID = -1467157281719901591L;
	@Comment("是否展示时装")
	public boolean isOpen;
	@Override
	public void read(INetDataInput in) throws IOException {
		isOpen = in.readBoolean();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 12585;
	}
}
