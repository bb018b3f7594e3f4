/*
 * Server-to-client message carrying a base path for icon downloads and a list of ChargeInfo
 * entries, both emitted by write.
 */
package com.evrabex.charge.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.charge.data.ChargeInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 充值信息
 */
public class ChargeInfoNotify extends Notify {

	@Comment("充值信息资源图片下载路径 不含文件名")
	public String resIconDownloadUrl;

	@Comment("可以充值信息的列表")
	public ArrayList<ChargeInfo> chargeInfoList = new ArrayList<ChargeInfo>();

	@Override
	public void read(INetDataInput ndi) throws IOException {

	}

	@Override
	public void write(INetDataOutput ndo) throws IOException {
		// The path goes out before the list, so a reader must consume the fields in this same
		// order.
		ndo.writeUTF(resIconDownloadUrl);
		ndo.writeList(chargeInfoList);
	}

	public int getID() {
		return 34129;
	}
}
