package com.garvinex.message;

import com.elvenia.net.io.IData;

/** A nested data object of a message: written by its type id and its content. */
public abstract class NetData extends IData {
	private static final long serialVersionUID = 1L;
}
