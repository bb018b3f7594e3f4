package com.evrabex.base.dao.common;

import java.util.HashMap;

/**
 * The parameters of a DAO call. A key named like a field means "column = value"; in update(Map) a key
 * "w" + Name is a WHERE column (the "w" removed) and every other key is a SET column.
 */
public class QueryParamMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public QueryParamMap() {
	}
}
