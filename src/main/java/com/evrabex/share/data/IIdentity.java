/*
 * Serializable contract requiring init and getSpice.
 */
package com.evrabex.share.data;

import java.io.Serializable;

public interface IIdentity extends Serializable{
	
	void init();
	
	String getSpice();
}
