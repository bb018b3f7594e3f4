package com.garvinex.message;

import com.elvenia.net.io.MutualMessage;

import java.io.Serializable;

/** A message the server pushes to a client; it travels with token 0. */
public abstract class Notify implements MutualMessage, Serializable {
	private static final long serialVersionUID = 1L;
}
