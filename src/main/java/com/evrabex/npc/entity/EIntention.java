package com.evrabex.npc.entity;

/**
 * MonsterAI.run dispatches on these; under FIGHT a tick does nothing.
 */
public enum EIntention {
	// 漫无目的闲逛
	WALK,
	// 停留在某个点
	STOP,
	// 发现玩家，追出去攻击
	CHASE,
	// 追不动了，返回出生点
	RETURN,
	// 是否进入打
	FIGHT,
}
