/*
 * Holds one eagerly created shared instance, reached through the static getInstance method.
 */
package com.evrabex.share;

public class ClearDataCacheService {
	
	private static ClearDataCacheService instance = new ClearDataCacheService();
	
	public void clearDataCache() {
		
	}

	public static ClearDataCacheService getInstance() {
		return instance;
	}


}
