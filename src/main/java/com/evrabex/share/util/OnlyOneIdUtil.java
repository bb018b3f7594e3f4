package com.evrabex.share.util;

import java.util.Calendar;

/**
 * 唯一ID获得工具
 */
public class OnlyOneIdUtil {
	private static int seq = 0;

	private static final int MAX =  99;

	public static synchronized long GetOnlyOneID() {
		Calendar c =Calendar.getInstance();
		int YY =c.get(Calendar.YEAR);//取得年份
		int MM =c.get(Calendar.MONTH)+1;//从0开始，所以应该＋1
		int DD =c.get(Calendar.DATE);
		int HH =c.get(Calendar.HOUR_OF_DAY);
		int NN =c.get(Calendar.MINUTE);
		int SS =c.get(Calendar.SECOND);
		int MI =c.get(Calendar.MILLISECOND);
		// The result is 17 zero-padded time digits followed by the counter with no padding. For
		// example, counter 7 adds "7" and counter 42 adds "42".
		String id ="";
		id+=YY;	
		if(MM<10) id+="0"+MM;
		else id+=MM;
		if(DD<10) id+="0"+DD;
		else id+=DD;
		if(HH<10) id+="0"+HH;
		else id+=HH;
		if(NN<10) id+="0"+NN;
		else id+=NN;
		if(SS<10) id+="0"+SS;
		else id+=SS;
		if(MI<10) id+="00"+MI;
		else if(MI<100) id+="0"+MI;
		else id+=MI;
		
		// The counter runs from 1 to 99 and then wraps to 0. It is shared across calls under the
		// class lock.
		seq ++ ;
		if(seq > MAX )
			seq = 0;
		id+=seq+"";
		return Long.parseLong(id);	
	}
}
