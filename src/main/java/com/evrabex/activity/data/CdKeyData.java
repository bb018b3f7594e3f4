/*
 * A bare holder for one CD-key string, with no serialization or type id.
 */
package com.evrabex.activity.data;

public class CdKeyData 
{

	public String 	cdKeyValue;
	
}
