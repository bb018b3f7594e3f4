/*
 * A four-field network record that ties an activity id and a node id to a claim status and a
 * remaining-seconds count.
 */
package com.evrabex.activity.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("活动状态数据")
public class ActivityStatus extends NetData
{

	private static final long	serialVersionUID	= 7596172244583978698L;

	@Comment("活动编号")
	public long					activityID;

	@Comment("活动节点")
	public int					noteID;

	@Comment("  奖励是否已领取 1：已经手动领取 2：还未领取 3：已经发送到邮件里面了")
	public int					status;

	@Comment("  在线时间的活动才有这个值，表示剩余还有多少秒可以领取这个节点的奖励")
	public int					remainingTime;

	/**
	 * Reads a long and three ints in the order writeContent writes them. Any change must be made
	 * on both sides.
	 */
	@Override
	public void readContent( INetDataInput in ) throws IOException
	{
		this.activityID = in.readLong();
		this.noteID = in.readInt();
		this.status = in.readInt();
		this.remainingTime = in.readInt();
	}

	@Override
	public void writeContent( INetDataOutput out ) throws IOException
	{
		out.writeLong( this.activityID );
		out.writeInt( this.noteID );
		out.writeInt( this.status );
		out.writeInt( this.remainingTime );
	}

	@Override
	public int getID()
	{
		return 21667;
	}

}
