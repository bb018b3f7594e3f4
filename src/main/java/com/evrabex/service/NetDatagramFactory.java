package com.evrabex.service;

import com.evrabex.util.ClassScanner;
import com.garvinex.message.Request;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The request handlers by request id. */
public class NetDatagramFactory {
	private static final NetDatagramFactory instance = new NetDatagramFactory();

	public final Map<Integer, DatagramCluster> datagramClusterTable = new ConcurrentHashMap<Integer, DatagramCluster>();

	public static NetDatagramFactory instance() {
		return instance;
	}

	/**
	 * Fills the table from every NetDatagramHandler class of the program: the handler's type argument is the
	 * class of the requests it handles, whose getID() is the key.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void build() throws ReflectiveOperationException {
		for (Class<?> c : ClassScanner.scan("com.evrabex")) {
			if (NetDatagramHandler.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
				Class<? extends Request> type = (Class<? extends Request>) ((ParameterizedType) c.getGenericSuperclass())
						.getActualTypeArguments()[0];
				int id = type.getDeclaredConstructor().newInstance().getID();
				NetDatagramHandler<?> handler = (NetDatagramHandler<?>) c.getDeclaredConstructor().newInstance();
				datagramClusterTable.put(id, new DatagramCluster(id, type, handler));
			}
		}
	}
}
