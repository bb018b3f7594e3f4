package com.elvenia.net.io;

import java.util.HashMap;
import java.util.Map;

/** Replacement for the outside net library: a two-way map between wire type ids and classes. */
public class ExternalizableFactory {
	private final Map<Integer, Class<?>> classes = new HashMap<>();
	private final Map<Class<?>, Integer> types = new HashMap<>();

	public ExternalizableFactory(Class<?>... datatypes) {
		for (Class<?> c : datatypes) {
			int type = typeHash(c);
			Class<?> old = classes.put(type, c);
			if (old != null && old != c) {
				throw new IllegalArgumentException("type " + type + " of " + c.getName() + " is taken by " + old.getName());
			}
			types.put(c, type);
		}
	}

	protected int typeHash(Class<?> c) {
		return HashFunction.bkdrHash(c.getCanonicalName());
	}

	public int getType(Class<?> c) {
		Integer type = types.get(c);
		if (type == null) {
			throw new IllegalArgumentException("unregistered type " + c.getName());
		}
		return type;
	}

	public Class<?> getClass(int type) {
		return classes.get(type);
	}

	public Object createObject(int type) throws ReflectiveOperationException {
		Class<?> c = classes.get(type);
		if (c == null) {
			throw new ClassNotFoundException("unknown type id " + type);
		}
		return c.getDeclaredConstructor().newInstance();
	}
}
