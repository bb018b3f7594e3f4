/*
 * Enumerates fight kinds, each pairing a one-byte wire value with a per-round order timeout;
 * value() returns the byte and getRoundWaitingTimeout returns the timeout.
 */
package com.evrabex.battle.data;

import com.elvenia.net.io.Comment;

@Comment("战斗类型")
public enum EFightType {

	@Comment("与BOSS类型怪物之间的战斗")									BOSS_PVE(1,9000),
	@Comment("渡劫战")													DU_JIE(2,5000),
	@Comment("与普通怪物之间的战斗")										GENERIC_PVE(9,5000),
	@Comment("玩家之间的PK")												PK(10,9000),
	@Comment("玩家之间的切磋")											DUEL(11,9000),
	@Comment("辩仙会")													BIAN_XIAN(12,9000),
	@Comment("竞技场")													ARENA(13,9000),
	@Comment("帮派战")													FACTION(14,9000);
	
	EFightType( int _value, int _orderTimeout ) {
		// The narrowing cast keeps the low eight bits; every listed value, from 1 to 14, fits in a
		// byte.
		value = (byte)_value;
		orderTimeout = _orderTimeout;
	}
	
	private byte value;
	
	private int orderTimeout;

	public byte value() {
		return value;
	}
	
	public int getRoundWaitingTimeout(){
		return orderTimeout;
	}
	
}
