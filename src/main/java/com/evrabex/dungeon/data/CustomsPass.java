/*
 * Carries one cleared stage's rewards, experience and a list of goods, as an outgoing network
 * message. writeContent sends experience first and then goods. readContent reads nothing.
 */
package com.evrabex.dungeon.data;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

public class CustomsPass extends NetData {

	private static final long	serialVersionUID	= 1L;

	@Comment("经验")
	public int exp;

	@Comment("过关奖励物品")
	public ArrayList<GoodsSnap> goods;
	
	public CustomsPass() {
		
	}
	@Override
	public int getID() {
		return 12962;
	}

	@Override
	public void readContent(INetDataInput _in) throws IOException {
	
	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeInt(exp);
		_out.writeList(goods);
	}

}
