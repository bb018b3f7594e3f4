/*
 * Holder for a single content string, with no behaviour of its own.
 */
package com.evrabex.share.data;

public class DirtyCharData {
    
	public String content;
}
