/*
 * Hands out long ids per service class from counters kept in memory. regist seeds a class's
 * counter from the largest primary key its service bean loads, and genAndGetId adds one and
 * returns the new value. regist must run for a class first, or the null lookup fails on unboxing.
 * initSpice separately loads every stored max-key row into a map keyed by table mark, which
 * getMaxSpicePrimaryKeyMap exposes.
 */
package com.evrabex.share;

import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.service.IServiceOperation;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.identity.dao.ITMaxPrimaryKeyService;
import com.evrabex.share.data.IIdentity;
import com.evrabex.share.data.TMaxPrimaryKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ID生成器
 */
public class IdGen {
	

	/** 所有表拥有的最大主键值 */
	private static Map<String, TMaxPrimaryKey> maxSpicePrimaryKeyMap = new HashMap<String, TMaxPrimaryKey>();
	
	
	
	
	/** 每个业务的最新分配的最大id */
	private static Map<Class<? extends IServiceOperation<? extends IIdentity>> , Long> lastIdMap = new HashMap<Class<? extends IServiceOperation<? extends IIdentity>> , Long>();
	
	
	public static String T_PLAYER_GRID = "t_player_grid";
	
	
	public static void initSpice(){
		
		new QueryParamMap();
		
		
		List<TMaxPrimaryKey> pkList = Db.getServiceInterface(ITMaxPrimaryKeyService.class).loadAll();
		for (TMaxPrimaryKey pk : pkList) {
			maxSpicePrimaryKeyMap.put(pk.tableMark, pk);
		}
		
	}
	
	
	/**生成自建id,id自增1**/
	public static long genAndGetId(Class<? extends IServiceOperation<? extends IIdentity>> serviceClass){
		// Locking on the Class object makes callers for the same service take turns on the read,
		// add and store.
		synchronized (serviceClass) {
			lastIdMap.put(serviceClass, lastIdMap.get(serviceClass) + 1);
			return lastIdMap.get(serviceClass);
		}
	}
	
	/**
	 * Returns the live map itself, so callers see its current entries and can change them.
	 */
	public static final Map<String, TMaxPrimaryKey> getMaxSpicePrimaryKeyMap(){
		return maxSpicePrimaryKeyMap;
	}

	public void  regist(Class<? extends IServiceOperation<? extends IIdentity>> serviceClass){
		
		// Base of this server's id range. With SERVER_ID 3 it is 3000000000000001, so the first id
		// handed out after seeding from the base is 3000000000000002.
		long min = (long)(GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1);
		
		Long maxPrimaryKey = ((IServiceOperation<? extends IIdentity>) BeanFactoryUtil.getBean(serviceClass)).loadMaxPrimaryKey();
		
		// A null maximum and a zero maximum both fall back to the range base.
		if (maxPrimaryKey == null) {
			lastIdMap.put(serviceClass, min);
			return;
		}
		
		if (maxPrimaryKey == 0) {
			lastIdMap.put(serviceClass, min);
			return;
		}
		
		lastIdMap.put(serviceClass, maxPrimaryKey);
		
	}

	
	
	public static void main(String[] args) {
		
		// Each thread prints the hash of IdGen's Class object every four seconds. The hash matches
		// across instances because they share one Class object, the one genAndGetId locks on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					System.out.println(new IdGen().getClass().hashCode());
					System.out.println(new IdGen().getClass().hashCode());
					System.out.println(new Object().getClass().hashCode());
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					System.out.println(new IdGen().getClass().hashCode());
					System.out.println(new IdGen().getClass().hashCode());
					System.out.println(new Object().getClass().hashCode());
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	
	}
	
}
