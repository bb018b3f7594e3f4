package com.elvenia.net.io;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Replacement for the outside net library: protocol documentation on types and fields. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Comment {
	String[] value();
}
