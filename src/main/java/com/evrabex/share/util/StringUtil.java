package com.evrabex.share.util;

public class StringUtil {

	/**
	 * 字符串连接
	 * 
	 * @param src
	 * @param tars
	 * @return
	 */
	public static String linkStr(Object src,Object... tars){
		// src must not be null. Null entries in tars are appended as "null".
		StringBuffer sb = new StringBuffer(src.toString());
		for(Object tar : tars){
				sb.append(tar);
		}
		
		return sb.toString();
	}
	
	/**
	 * 头尾添加相同的字符
	 * 
	 * @param src
	 * @param tar
	 * @return
	 */
	public static String addHeadTail(String src,Object tar){
		// A null tar becomes "null" at both ends.
		StringBuffer sb = new StringBuffer(tar+src.toString());
		sb.append(tar);
		
		return sb.toString();
	}
	
	/**
	 * 删除头字符
	 * 
	 * @param src
	 * @return
	 */
	public static String deleteHead(String src){
		StringBuffer sb = new StringBuffer(src.toString());
		// An empty src throws StringIndexOutOfBoundsException.
		sb.deleteCharAt(0);
		return sb.toString();
	}
	
	/**
	 * 删除尾字符
	 * 
	 * @param src
	 * @return
	 */
	public static String deleteTail(String src){
		StringBuffer sb = new StringBuffer(src.toString());
		// An empty src throws here as well.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
