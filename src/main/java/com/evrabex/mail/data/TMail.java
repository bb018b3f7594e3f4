/*
 * A mail record used both for database rows and for network messages. Attachments exist in two
 * forms. The goods string is the stored form: entries are joined by '#' and fields by '_'.
 * attachGoodsArray is the form sent over the network. arrangeRequestGoods2DbGoods builds the
 * string from request rows, and arrangeDbGoods2Array parses it back into AttachGoods. readContent
 * and writeContent handle the same fields in the same order. Dates are written with writeDate and
 * read back as a flag byte followed by date fields. goods, senderId and receiverId are not
 * serialized.
 */
package com.evrabex.mail.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TMail extends NetData implements IIdentity {

	@Comment("邮件编号")
	public long id;
	@Comment("标题")
	public String title;
	@Comment("正文")
	public String content;
	@Comment("邮寄元宝数量")
	public int gold = 0;
	@Comment("邮寄游戏币数量")
	public int money = 0;
	@Comment("邮件类型")
	public int type = 0;
	@Comment("发件人编号")
	private long senderId;
	@Comment("收件人编号")
	private long receiverId;
	@Comment("发件人昵称")
	public String senderName;
	@Comment("收件人昵称")
	public String receiverName;
	@Comment("发件时间")
	public Date sendDate;
	@Comment("是否已读")
	public int isRead = 0;
	/**
	 * Stored form of the attachments, for example "101_2_0_0#205_1_3_abc". It is never written by
	 * writeContent.
	 */
	@Comment("附件物品数据库内容")
	private String goods;
	@Comment("附件物品列表")
	public AttachGoods[] attachGoodsArray;
	@Comment("邮件过期剩余时间")
	public Date expiredDate;

	@Override
	public void init() {
	}

	/**
	 * 将数据库附件物品列转成数组
	 */
	public void arrangeDbGoods2Array() {
		if (this.goods != null) {
			// "101_2_0_0#205_1_3_abc" becomes two entries: (id 101, number 2, qianghuaLevel 0,
			// property "0") and (205, 1, 3, "abc"). Each entry needs four '_' parts, the first
			// three numeric, or split or parseInt throws. goodsSnap stays null.
			String[] temp = goods.split("#");
			this.attachGoodsArray = new AttachGoods[temp.length];
			for (int i = 0; i < this.attachGoodsArray.length; i++) {
				AttachGoods attachGoods = new AttachGoods();
				attachGoods.id = Integer.parseInt(temp[i].split("_")[0]);
				attachGoods.number = Integer.parseInt(temp[i].split("_")[1]);
				attachGoods.qianghuaLevel = Integer.parseInt(temp[i].split("_")[2]);
				attachGoods.dynamicPropertyStr = temp[i].split("_")[3];
				this.attachGoodsArray[i] = attachGoods;
			}
		}
	}

	/**
	 * 将请求附件物品列表转成数据库内容
	 * 
	 * @param goodsArray
	 */
	public void arrangeRequestGoods2DbGoods(String[][] goodsArray) {
		if (goodsArray != null) {
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < goodsArray.length; i++) {
				if (i > 0) {
					sb.append("#");
				}
				// Column 0 of each row is skipped; columns 1 to 4 become the four fields. Rows
				// {x,"101","2","0",""} and {y,"205","1","3","abc"} give "101_2_0_0#205_1_3_abc".
				// So every row needs at least five columns.
				sb.append(goodsArray[i][1]);
				sb.append("_");
				sb.append(goodsArray[i][2]);
				sb.append("_");
				sb.append(goodsArray[i][3]);
				sb.append("_");
				// An empty property becomes "0". Otherwise the trailing empty part would be
				// dropped by split in arrangeDbGoods2Array, and index 3 would be missing.
				sb.append(goodsArray[i][4].length() == 0 ? "0" : goodsArray[i][4]);
			}
			this.goods = sb.toString();
		} else {
			// A null request clears goods, but attachGoodsArray is left as it was.
			this.goods = null;
		}
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(long receiverId) {
		this.receiverId = receiverId;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public void readContent(INetDataInput in) throws IOException {
		try {
			id = in.readLong();
			title = in.readUTF();
			content = in.readUTF();
			gold = in.readInt();
			money = in.readInt();
			type = in.readInt();
			senderName = in.readUTF();
			receiverName = in.readUTF();
			// Flag 0 means no date. Otherwise a short year follows, then bytes for month, day,
			// hour, minute and second, then a short of milliseconds that is read and dropped. This
			// layout must match out.writeDate.
			byte flag = in.readByte();
			if (flag == 0) {
				sendDate = null;
			} else {
				Calendar c = Calendar.getInstance();
				short year = in.readShort();
				byte month = in.readByte();
				byte date = in.readByte();
				byte hourOfDay = in.readByte();
				byte minute = in.readByte();
				byte second = in.readByte();
				// milliseconds are not used
				in.readShort();
				// The month byte goes to Calendar.set unchanged, so it must use Calendar's
				// zero-based months. set leaves MILLISECOND at the current time's value.
				c.set(year, month, date, hourOfDay, minute, second);
				sendDate = c.getTime();
			}
			isRead = in.readInt();
			// A count of 0 leaves attachGoodsArray null rather than empty. Each element is read as
			// an object and cast to AttachGoods.
			int size = in.readInt();
			if (size != 0) {
				List<AttachGoods> attachGoodsList = new ArrayList<AttachGoods>();
				for (int i = 0; i < size; i++) {
					attachGoodsList.add((AttachGoods) in.readObject());
				}
				attachGoodsArray = attachGoodsList.toArray(new AttachGoods[attachGoodsList.size()]);
			} else {
				attachGoodsArray = null;
			}
			// A zero flag byte means no expiry date. Otherwise the date fields follow.
			if (in.readByte() == 0) {
				expiredDate = null;
			} else {
				Calendar c = Calendar.getInstance();
				short year = in.readShort();
				byte month = in.readByte();
				byte date = in.readByte();
				byte hourOfDay = in.readByte();
				byte minute = in.readByte();
				byte second = in.readByte();
				// milliseconds are not used
				in.readShort();
				c.set(year, month, date, hourOfDay, minute, second);
				expiredDate = c.getTime();
			}
		} catch (Exception e) {
			// Any exception is passed to the caller as an IOException. Fields read before the
			// failure keep their new values, and the rest keep their old ones.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public void writeContent(INetDataOutput out) throws IOException {
		out.writeLong(id);
		out.writeUTF(title);
		out.writeUTF(content);
		out.writeInt(gold);
		out.writeInt(money);
		out.writeInt(type);
		out.writeUTF(senderName);
		out.writeUTF(receiverName);
		// Pairs with the flag-and-fields read of sendDate in readContent.
		out.writeDate(sendDate);
		out.writeInt(isRead);
		// Pairs with the count followed by per-element object reads in readContent.
		out.writeObjectArray(attachGoodsArray);
		// Must stay last, matching the expiredDate read that ends readContent.
		out.writeDate(expiredDate);
	}

	public int getID() {
		return 20898;
	}

	@Override
	public String getSpice() {
		return null;
	}

}
