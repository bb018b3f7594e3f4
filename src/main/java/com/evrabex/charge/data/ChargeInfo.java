/*
 * Describes one charge mode a publisher offers; Charge.initPublish2ChargeMap fills it, and
 * writeContent sends it. Only id, type, icon, desc and detailArray are written, in that order, so
 * publisher id and name stay on the server and appear only in toPrint.
 */
package com.evrabex.charge.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class ChargeInfo extends NetData {
	
	@Comment("合作商编号")
	private String publishId;
	@Comment("合作商名称")
	private String publishName;
	@Comment("充值方式编号")
	public String id;
	@Comment("充值方式类型 1：选择固定面额方式	2：手动输入面额方式")
	public String type;
	@Comment("充值方式图标文件名")
	public String icon;
	@Comment("充值方式具体描述")
	public String desc;
	@Comment("充值金额列表" + 
			"固定面额充值方式：[下标][0:充值卡面值 1:充值奖励 2:充值活动类型]" + 
			"手动输入面额充值方式：[下标][0:区间下限 1:区间上限 2:充值汇率]"
			)
	public String detailArray[][];
	
	/**
	 * Prints one underscore-joined line per detailArray row and reads the first three entries of
	 * each row.
	 */
	public void toPrint(){
		for(int i=0;i<detailArray.length;i++){
			System.out.println(publishId + "_" + publishName + "_" + id +"_"+"_"+icon +"_" + type + "_" + desc + "_"+ detailArray[i][0] +"_"+ detailArray[i][1] +"_"+ detailArray[i][2] );		
		}
	}
	
	public ChargeInfo(){}
	
	public ChargeInfo(String _publishId,String _publishName){
		this.publishId = _publishId;
		this.publishName = _publishName;
	}
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(id);
		out.writeUTF(type);
		out.writeUTF(icon);
		out.writeUTF(desc);
		out.writeUTFArrays(detailArray);
	}
	
	@Override
	public int getID() {
		// Fixed message ID that identifies this data type.
		return 34209;
	}
}
