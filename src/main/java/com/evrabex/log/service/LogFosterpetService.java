/*
 * A singleton that logs one pet fostering result per call. It takes a TPlayer and builds the
 * player field as "id/name" itself.
 */
package com.evrabex.log.service;

import com.evrabex.pet.data.EPetPeiYang;
import com.evrabex.player.data.TPlayer;

/** 日志: writes the records of this kind through LogServer. */
public class LogFosterpetService {

	private static final LogFosterpetService instance = new LogFosterpetService();

	public static LogFosterpetService getInstance() {
		return instance;
	}

	public void fosterPet(TPlayer _player, EPetPeiYang _type, String _petName, int _hit, int _hitCache, int _physicsAttack,
			int _physicsAttackCache, int _magicAttack, int _magicAttackCache, int _physicsDefense, int _physicsDefenseCache,
			int _magicDefense, int _magicDefenseCache, int _speed, int _speedCache, int _dodge, int _dodgeCache) {
		// Each stat is logged as "value/cache"; for example, hit 120 with cache 135 becomes
		// "120/135".
		LogLine.write(LogFosterpetService.class, "fosterPet", "player", _player.playerID + "/" + _player.name, "type", _type,
				"pet", _petName, "hit", _hit + "/" + _hitCache, "physicsAttack", _physicsAttack + "/" + _physicsAttackCache,
				"magicAttack", _magicAttack + "/" + _magicAttackCache, "physicsDefense", _physicsDefense + "/" + _physicsDefenseCache,
				"magicDefense", _magicDefense + "/" + _magicDefenseCache, "speed", _speed + "/" + _speedCache,
				"dodge", _dodge + "/" + _dodgeCache);
	}
}
