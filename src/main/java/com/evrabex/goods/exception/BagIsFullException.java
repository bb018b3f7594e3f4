/*
 * Checked exception whose constructor just passes its message to Exception.
 */
package com.evrabex.goods.exception;

/*背包满了*/
public class BagIsFullException extends Exception{
	public BagIsFullException(final String message) {
		super(message);
	}

}
