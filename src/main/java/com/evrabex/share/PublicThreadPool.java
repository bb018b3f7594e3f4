/*
 * Provides one ThreadPool, built eagerly by passing "share" to its constructor and reachable only
 * through getInstance.
 */
package com.evrabex.share;

import com.elvenia.util.concurrent.ThreadPool;

/**
 * 共享模块的公共线程池单例
 * */
public class PublicThreadPool extends ThreadPool {
	
	private static PublicThreadPool instance = new PublicThreadPool();
	
	public static PublicThreadPool getInstance() {
		return instance;
	}

	private PublicThreadPool() {
		super("share");
	}
	




}
