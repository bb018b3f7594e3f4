package com.evrabex.util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The server's log: each call writes one line through slf4j, under the logger named after the source
 * (a class or a name). A Throwable given as the message is written with its stack trace.
 */
public class LogServer {

	private static Logger logger(Object src) {
		if (src instanceof Class) {
			return LoggerFactory.getLogger((Class<?>) src);
		}
		return LoggerFactory.getLogger(String.valueOf(src));
	}

	public static void debug(Object src, Object msg) {
		logger(src).debug(String.valueOf(msg));
	}

	public static void info(Class<?> src, Object msg) {
		logger(src).info(String.valueOf(msg));
	}

	public static void error(Class<?> src, Object msg) {
		if (msg instanceof Throwable) {
			logger(src).error(String.valueOf(msg), (Throwable) msg);
		} else {
			logger(src).error(String.valueOf(msg));
		}
	}

	public static void error(Class<?> src, Object msg, Throwable t) {
		logger(src).error(String.valueOf(msg), t);
	}
}
