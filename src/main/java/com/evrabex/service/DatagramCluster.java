package com.evrabex.service;

import com.garvinex.message.Request;

/** A request id with its request class and the handler of that class. */
public class DatagramCluster {
	public final int id;
	public final Class<? extends Request> type;
	public final NetDatagramHandler<?> handler;

	public DatagramCluster(int id, Class<? extends Request> type, NetDatagramHandler<?> handler) {
		this.id = id;
		this.type = type;
		this.handler = handler;
	}
}
