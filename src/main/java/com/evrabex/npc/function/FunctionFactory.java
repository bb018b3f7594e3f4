/*
 * Turns one ability config object of an NPC into a ready function handler. It returns null when
 * the config is null, when its class is not registered in EFunctionType, or when creation fails.
 */
package com.evrabex.npc.function;

import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.npc.service.NpcService;
import com.evrabex.util.log.LogServer;

public class FunctionFactory {
	
	/**
	 * 不可以实例化该工厂。
	 */
	private FunctionFactory() {
	}
	
	/**
	 * 构建功能对象。
	 * @param _abilityData	NPC功能数据对象
	 * @return					返回已经实例化的功能对象。
	 */
	public static <T extends AbstractAbility> AbstractFunction<T> build(int _hostNpcID, T _abilityData) {
		if (_abilityData == null) { return null; }
		EFunctionType functionType = EFunctionType.get(_abilityData.getClass());
		if (functionType != null) {
			try {
				Class<? extends AbstractFunction<? extends AbstractAbility>> tmp = functionType.getFunctionClass();
				if(tmp==null){
					LogServer.info(NpcService.class, "NPC功能类型定义中未发现对应的处理类："+functionType.getClass().getName());
					return null;
				}
				// Reflective creation followed by init. Any exception from either is logged and
				// build falls through to return null, so callers must handle a null result.
				AbstractFunction<T> function = (AbstractFunction<T>) functionType.getFunctionClass().newInstance();
				function.init(_hostNpcID, functionType, _abilityData);
				return function;
			} catch (Exception e) {
				LogServer.error(NpcService.class, "NPC功能初始化失败："+functionType.name(), e);
			}
		} else {
			LogServer.info(NpcService.class, "未定义NPC能力数据对应的处理类："+_abilityData.getClass().getName());
		}
		return null;
	}
	
}
