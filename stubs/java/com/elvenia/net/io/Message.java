package com.elvenia.net.io;

/** Replacement for the outside net library: anything that crosses a connection. */
public interface Message {
}
