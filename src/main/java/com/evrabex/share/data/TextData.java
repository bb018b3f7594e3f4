package com.evrabex.share.data;

/**
 * 数据  文字提示
 */
public class TextData {
	/**key*/
	public String key;
	/**提示内容*/
	public String prompt;
}
