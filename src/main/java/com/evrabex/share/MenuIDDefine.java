/*
 * Holds menu identifiers as public static byte fields that are not final.
 */
package com.evrabex.share;

public class MenuIDDefine{
	
	/**角色信息*/
	public static byte ROLE = 1;

	
}
