/*
 * Tells the receiver to add, remove or update one guild member. Write sends the TMember object,
 * then an int action code, under message id 0x8056.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.guild.data.TMember;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 修改工会成员的信息
 */
@Comment("修改工会成员的信息")
public class ManageMemberNotify extends Notify {
	private static final long serialVersionUID = 1L;

	/**
	 * Codes 1, 2 and 3 are the actionId values named here. The constructor does not check
	 * actionId, so any int passed in is sent unchanged.
	 */
	@Comment("添加成员")
	public static final int ACTIONID_ADD = 1;

	@Comment("删除成员")
	public static final int ACTIONID_DEL = 2;

	@Comment("更新成员信息")
	public static final int ACTIONID_UPDATE = 3;

	@Comment("修改工会成员的信息")
	public TMember tMember;

	@Comment("接收到信息后的处理动作 1：添加\t2：删除\t3：替换")
	public int actionId;

	public ManageMemberNotify() {
		super();
	}

	public ManageMemberNotify(TMember tMember, int actionId) {
		super();
		this.tMember = tMember;
		this.actionId = actionId;
	}


	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		// The member comes before the action code, so the receiver reads the object first.
		_out.writeObject(tMember);
		_out.writeInt(actionId);
	}

	@Override
	public int getID() {
		return 0x8056;
	}

}
