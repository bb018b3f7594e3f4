/*
 * Base class for an NPC's interactive functions. FunctionFactory creates a subclass and calls init
 * once. init records the host NPC and the type, builds the entry shown to the client, then passes
 * the ability config to initData. After that, getInfo supplies the entry and process handles each
 * client request for a player.
 */
package com.evrabex.npc.function;

import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.npc.data.NpcFunctionInfo;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.player.entity.Player;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractFunction<T extends AbstractAbility> {
	
	/**
	 * Taken from a process-wide counter when the object is created, so the first function gets 1
	 * and each later one gets the next integer.
	 */
	protected int				id				= ID_FACTORY.incrementAndGet();
	
	protected int				hostNpcID;
	
	protected EFunctionType	functionType;
	
	private NpcFunctionInfo	entranceInfo;
	
	public int getID() {
		return id;
	}
	
	public EFunctionType getFunctionType() {
		return functionType;
	}
	
	/**
	 * The fields are set before initData runs, so subclasses may read hostNpcID and functionType
	 * there.
	 */
	public void init(int _hostNpcID, EFunctionType _functionType, T _abilityData) {
		hostNpcID = _hostNpcID;
		functionType = _functionType;
		entranceInfo = new NpcFunctionInfo();
		entranceInfo.id = id;
		entranceInfo.type = functionType.getValue();
		entranceInfo.desc = _abilityData.functionText;
		initData(_abilityData);
	}
	
	/**
	 * 用来获得该功能的入口信息。
	 * <pre>
	 *    Player _player	：参数是为了支持动态改变功能文字，比如：根据对方等级来决定显示“初级炼金”或“高级炼金”。
	 * </pre>
	 * @return
	 */
	public NpcFunctionInfo getInfo(Player _player) {
		// This base version ignores the player and returns the same object built in init on every
		// call; subclasses override it to vary the entry.
		return entranceInfo;
	}
	
	/**
	 * 用来初始化实际的功能数据。
	 * @param _abilityData	NPC的实体配置中的功能数据。
	 */
	protected abstract void initData(T _abilityData);
	
	/**
	 * 用来处理玩家与NPC的具体交互。
	 * 
	 * @param _player				服务器返回消息的目标玩家
	 * @param _functionContent	消息中携带的内容，使用时强制类型转换
	 * @return							返回信息要携带的内容
	 */
	public abstract NpcFunctionData process(Player _player, NpcFunctionData _functionContent);
	
	// ------------------------------------------------------------------------
	
	private static final AtomicInteger	ID_FACTORY	= new AtomicInteger();
	
}
