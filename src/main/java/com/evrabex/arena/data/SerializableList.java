package com.evrabex.arena.data;

import java.util.ArrayList;

/**
 * A list stored in the database as a Java-serialized blob (TArena.fightHistoryRecords), so this
 * class keeps its name.
 */
public class SerializableList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
