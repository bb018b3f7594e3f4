/*
 * Holds one player's character state for storage and network transfer, on top of the fighter data
 * in TFighterData. Each enum field (occupation, camp, blood, sex, wear) has a private description
 * string beside it, and the avatar has a serialized byte array. The setters keep both forms in
 * step, and init() rebuilds the enums and the avatar from the stored forms after loading.
 * readContent and writeContent move the fields through the stream in one fixed order, then hand
 * the rest to the superclass, and getSnap copies the fields a player list needs into a
 * TPlayerSnap.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.EBlood;
import com.evrabex.share.data.ECamp;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.IIdentity;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.TFighterData;
import com.evrabex.share.util.SQLUtil;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家数据.
 */
@Comment("玩家数据")

public class TPlayer extends TFighterData implements IIdentity {

	private static final long serialVersionUID = 1L;

	public TPlayer() {
		System.out.println("创建角色对象");
	}
	/**
	 * 设置玩家职业.
	 */

	public void setOccupation(EOccupation _occupation) {
		// The description and the enum are set together so that init() can rebuild the enum from
		// the string later; a null argument throws NullPointerException before either field
		// changes.
		this.occupationDesc = _occupation.toString();
		this.occupation = _occupation;
	}

	/**
	 * 设置玩家阵营.
	 */

	public void setCamp(ECamp _camp) {
		this.campDesc = _camp.toString();
		this.camp = _camp;
	}

	/**
	 * 设置玩家血型.
	 */

	public void setBlood(EBlood _blood) {
		this.bloodDesc = _blood.toString();
		this.blood = _blood;
	}

	/**
	 * 设置玩家性别.
	 */

	public void setSex(ESex _sex) {
		this.sexDesc = _sex.toString();
		this.sex = _sex;
	}

	
	public void setEWear(EWear _wear) {
		this.wearDesc = _wear.toString();
		this.wear = _wear;
	}
	/**
	 * 设置玩家外观.
	 */

	public void setAvatar(TAvatar _avatar) {
		try {
			// The avatar is assigned before serialization, so if blobToBin fails the new avatar is
			// kept while avatarDesc still holds the bytes of the previous one.
			this.avatar = _avatar;
			this.avatarDesc = SQLUtil.blobToBin(avatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重新将avatar序列化为avatarDesc
	 */
	public void refreshAvatar() {
		try {
			// Call this after changing the avatar object in place, because only setAvatar and this
			// method update avatarDesc.
			avatarDesc = SQLUtil.blobToBin(avatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置玩家的元神领域.
	 */

	public void setSpiritRealm(String _spiritRealm) {
		spiritRealmDesc = _spiritRealm;
	}
	public String getSpiritRealm() {
		return spiritRealmDesc;
	}

	
	private void initAavatar() {
		try {
			// Reverse of setAvatar: restores the avatar from avatarDesc, and on failure prints the
			// exception and leaves avatar with its earlier value.
			avatar = (TAvatar) SQLUtil.binToBlob(avatarDesc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Comment("编号")
	public long playerID;
	@Comment("账号编号")
	public int accountID;
	@Comment("账号用户名")
	public String username;
	public int actionPoint;
	
	@Comment("祝福点")
	public int blessPoint;
	
	@Comment("当前经验值")
	public int exp;
	@Comment("升到下一级需要的经验值")
	public int expOfUpgrade;
	@Comment("铜币")
	public int money;
	@Comment("元宝")
	public int  gold;
	
	@Comment("累计充值的人民币金额[元]")
	public int totalHistoryAmount;
	@Comment("运势")
	public float lucky;
	@Comment("修为，用于学习技能")
	public int skillPoint;
	@Comment("当前功勋点")
	public int honor;
	@Comment("总功勋点")
	public int totalHonor;

	/**
	 * 性别枚举，由性别数据绑定
	 */
	@Comment("性别枚举，由性别数据绑定")
	


	public ESex sex;
	public String spiritRealmDesc;
	/** 当前场景编号 */
	@Comment("当前场景编号")
	public int sceneID;
	/** 当期位置X坐标 */
	@Comment("当前位置X坐标")
	public int x;
	/** 当期位置Y坐标 */
	@Comment("当前位置Y坐标")
	public int y;


	@Comment("快捷键列表，长度5，前4为技能快捷键（0：心法编号、1：技能编号），5为战斗道具（0:物品编号、1：物品图标）")
	public int[][] shortcutKeyList;
	

	private String shortcutKeyDesc;

	/** 当前外观 */
	private byte avatarDesc[];

	@Comment("当前穿戴[装备、时装]")
	public EWear wear;
	/** 当前穿戴数据 */
	private String wearDesc;

	/** 当前性别 */
	private String sexDesc;
	/** 当前血型 */
	private String bloodDesc;
	/** 当前阵营 */
	private String campDesc;
	/** 职业 */
	private String occupationDesc;
	/** 元神按钮是否 开启 */
	private short souleButtonStatus;
	
	@Comment("背包格数")
	public byte bagSize;
	
	@Comment("玩家VIP等级,普通玩家为0")
	public byte vipLevel;
	@Comment("在线时长（秒）")
	public long totalOnlineTime;
	
	@Comment("最后的离线时间")
	public Date lastOfflineTime;
	
	@Comment("布阵主角位置")
	public int position;
	
	@Comment("灵石")
	public int lingShi;

	
	/**
	 * status and sumCharge are reached only through their accessors; readContent and writeContent
	 * neither read nor write them.
	 */
	private short status;
	
	private int sumCharge;
	/**
	 * 载入IO流数据后进行数据初始化
	 */

	public void init() {
		// Each lookup turns a description string, set by a setter or loaded from storage, back
		// into its enum, so the description fields must be filled before this runs.
		this.blood = EBlood.get(this.bloodDesc);
		
		this.camp = ECamp.get(this.campDesc);
		this.occupation = EOccupation.get(this.occupationDesc);
		this.sex = ESex.get(this.sexDesc);
		this.wear = EWear.get(this.wearDesc);
		initAavatar();
		
		// Replaces whatever shortcutKeyList held, including a list taken from readContent, with
		// five rows of two zeros.
		this.shortcutKeyList = new int[5][2];
		for (int i = 0; i < shortcutKeyList.length; i++) {
			for (int j = 0; j < shortcutKeyList[i].length; j++) {
				shortcutKeyList[i][j] = 0;
			}
		}
	}


	private static Logger logger = LoggerFactory.getLogger(TPlayer.class);

	public int getID() {
		return 0x180;
	}

	public void readContent(INetDataInput in) throws IOException {
		this.playerID = in.readLong();
		this.accountID = in.readInt();
		this.username = in.readUTF();
		this.actionPoint = in.readInt();
		this.blessPoint = in.readInt();
		this.exp = in.readInt();
		this.expOfUpgrade = in.readInt();
		this.money = in.readInt();
		this.gold = in.readInt();
		this.totalHistoryAmount = in.readInt();
		this.lucky = in.readFloat();
		this.skillPoint = in.readInt();
		this.honor = in.readInt();
		this.totalHonor = in.readInt();
		// An int is read and discarded ahead of the sex string, and the enum is looked up from the
		// string alone through ESex.get; wear below is read the same way.
		in.readInt();
		this.sex = ESex.get(in.readUTF());
		this.spiritRealmDesc = in.readUTF();
		this.sceneID = in.readInt();
		this.x = in.readInt();
		this.y = in.readInt();
		this.shortcutKeyList = in.readIntArrays();
		in.readInt();
		this.wear = EWear.get(in.readUTF());
		
		
		
		this.bagSize = in.readByte();
		this.vipLevel = in.readByte();
		
		
		this.totalOnlineTime = in.readLong();
		// A zero flag byte means no offline time is stored. Any other value is followed by the
		// year as a short, then month, day, hour, minute and second as bytes, and milliseconds as
		// a short.
		int offline = in.readByte();
		if (offline == 0) {
			this.lastOfflineTime = null;
		} else {
			// getInstance starts from the current time, but every field from year to millisecond
			// is overwritten, so only the default time zone carries over; the month byte goes
			// straight into Calendar.MONTH, where January is 0.
			Calendar calendar = Calendar.getInstance();
			
			calendar.set(Calendar.YEAR, in.readShort());
			
			calendar.set(Calendar.MONTH, in.readByte());
			calendar.set(Calendar.DAY_OF_MONTH, in.readByte());
			
			calendar.set(Calendar.HOUR_OF_DAY, in.readByte());
			calendar.set(Calendar.MINUTE, in.readByte());
			calendar.set(Calendar.SECOND, in.readByte());
			calendar.set(Calendar.MILLISECOND, in.readShort());
			
			this.lastOfflineTime = calendar.getTime();
		}

		this.position = in.readInt();
		this.lingShi = in.readInt();
		super.readContent(in);
	}

	public void writeContent(INetDataOutput out) throws IOException {
		// Must list the same fields in the same order as readContent, with the superclass data
		// last, because the stream carries no field names; the enums go through writeEnum and the
		// offline time through writeDate.
		out.writeLong(playerID);
		out.writeInt(accountID);
		out.writeUTF(username);
		out.writeInt(actionPoint);
		out.writeInt(blessPoint);	
		out.writeInt(exp);
		out.writeInt(expOfUpgrade);
		out.writeInt(money);
		out.writeInt(gold);
		out.writeInt(totalHistoryAmount);
		out.writeFloat(lucky);
		out.writeInt(skillPoint);
		out.writeInt(honor);
		out.writeInt(totalHonor);
		out.writeEnum(this.sex);
		out.writeUTF(spiritRealmDesc);
		out.writeInt(sceneID);
		out.writeInt(x);
		out.writeInt(y);
		out.writeIntArrays(this.shortcutKeyList);
		out.writeEnum(this.wear);
		out.writeByte(bagSize);
		out.writeByte(vipLevel);

		out.writeLong(totalOnlineTime);
		out.writeDate(lastOfflineTime);

		out.writeInt(position);
		out.writeInt(lingShi);

		super.writeContent(out);
	}
	
	/**
	 * 获取玩家列表展现信息
	 */
	public TPlayerSnap getSnap() {
		// name and level are inherited fields, and avatar is the same TAvatar instance rather than
		// a copy, so later changes to it show up in the snapshot.
		TPlayerSnap snap = new TPlayerSnap();
		snap.playerID = this.playerID;
		snap.playerName = this.name;
		snap.sex = this.sex;
		snap.level = this.level;
		snap.occupation = this.occupation;
		snap.camp = this.camp;
		snap.avatar = this.avatar;
		snap.postion	= this.position;
		return snap;
	}


	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	public int getSumCharge() {
		return sumCharge;
	}
	public void setSumCharge(int sumCharge) {
		this.sumCharge = sumCharge;
	}

	public String getSpice() {
		return null;
	}

}
