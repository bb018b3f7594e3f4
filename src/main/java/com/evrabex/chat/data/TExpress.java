/*
 * Pairs an expression image ID with a gold amount, with no behavior.
 */
package com.evrabex.chat.data;

public class TExpress {
	
	public int expressImgId;
	
	public int gold;

}
