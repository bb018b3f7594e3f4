/*
 * Carries one player's album profile as a network object: counters, remaining daily quotas, rank
 * positions, profile text, photo IDs and stored comments. writeContent sends the fields in one
 * fixed sequence, which a receiver must read back in the same order. DefaultPhotoManager rewrites
 * picIdList in place. Appraise stores its serialized comment records in appraiseList.
 */
package com.evrabex.album.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class TAlbum extends NetData implements IIdentity {
	private static final long serialVersionUID = -2670757353793470993L;
	@Comment("玩家id")
	public long playerId;
	@Comment("鲜花数")
	public int flowerCount;
	@Comment("人气值")
	public int popularityCount;
	@Comment("被赞数")
	public int praiseCount;
	@Comment("评论数")
	public int appraiseCount;
	@Comment("暗恋数")
	public int unrequitedLoveCount;
	@Comment("生日")
	public String birthday;
	@Comment("出生地")
	public String birthplace;
	@Comment("个人签名")
	public String signature;
	@Comment("性别")
	public int sex;
	/**
	 * Each of the four remaining quotas starts at 10 when the object is created.
	 */
	@Comment("剩余鲜花数")
	public int remainderFlowers = 10;
	@Comment("剩余赞数")
	public int remainderPraise = 10;
	@Comment("剩余暗恋数")
	public int remainderLoves = 10;
	@Comment("剩余评论数")
	public int remainderAppraisements = 10;
	@Comment("每日人气值，用于日排行榜排序时的比较")
	public int dalyPopularity;
	@Comment("游戏昵称")
	public String nickName;
	@Comment("vip等级")
	public int vipLevel;
	@Comment("游戏等级")
	public int gameLevel;
	@Comment("职业")
	public EOccupation occupation;
	@Comment("鲜花榜排名")
	public int flowerRanking;
	@Comment("人气榜排名")
	public int popularityRanking;
	@Comment("日榜排名")
	public int dalyRanking;
	@Comment("帅哥榜排名")
	public int handsomeBoyRanking;
	@Comment("美女榜排名")
	public int prettyGirlRanking;
	@Comment("相片数据标识分隔符")
	public String picIddelimiter;
	/**
	 * An empty string means no photos. DefaultPhotoManager treats null and empty alike, so with
	 * delimiter "," inserting "a" then "b" gives "a,b".
	 */
	@Comment("相片数据标识,以TAlbum.picIddelimiter分隔各元素")
	public String picIdList = "";
	@Comment("角色名加密后的字符串")
	public String encodePlayerName;
	@Comment("应用id")
	public String appId;
	@Comment("相片服务地址")
	public String albumServerUrl;
	/**
	 * Holds the raw comment records serialized by Appraise.update, not the filtered display lines
	 * kept in Album.appraiseList.
	 */
	@Comment("玩家接受到的评论信息")
	public byte[] appraiseList;

	@Override
	public void init() {

	}

	@Override
	public String getSpice() {
		return null;
	}

	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// This sequence is the wire format: adding, removing or reordering a write shifts every
		// later field for the reader. occupation goes out through writeEnum.
		out.writeLong(playerId);
		out.writeInt(flowerCount);
		out.writeInt(popularityCount);
		out.writeInt(praiseCount);
		out.writeInt(appraiseCount);
		out.writeInt(unrequitedLoveCount);
		out.writeUTF(birthday);
		out.writeUTF(birthplace);
		out.writeUTF(signature);
		out.writeInt(sex);
		out.writeInt(remainderFlowers);
		out.writeInt(remainderPraise);
		out.writeInt(remainderLoves);
		out.writeInt(remainderAppraisements);
		out.writeInt(dalyPopularity);
		out.writeUTF(nickName);
		out.writeInt(vipLevel);
		out.writeInt(gameLevel);
		out.writeEnum(occupation);
		out.writeInt(flowerRanking);
		out.writeInt(popularityRanking);
		out.writeInt(dalyRanking);
		out.writeInt(handsomeBoyRanking);
		out.writeInt(prettyGirlRanking);
		out.writeUTF(picIddelimiter);
		out.writeUTF(picIdList);
		out.writeUTF(encodePlayerName);
		out.writeUTF(appId);
		out.writeUTF(albumServerUrl);
		out.writeByteArray(appraiseList);
	}

	@Override
	public int getID() {
		return 28834;
	}
}
