/*
 * Checks that TArena's fight history survives being carried only in fightHistoryRecords: 11
 * messages go in, the field is copied to a fresh TArena, and init() rebuilds the newest 10, oldest
 * first.
 */
package com.evrabex.arena.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SerializableListTest {

	@Test
	void fightHistorySurvivesTheBlob() {
		TArena arena = new TArena();
		for (int i = 1; i <= 11; i++) {
			FightMessage m = new FightMessage();
			m.pkTargetID = i;
			m.pkTargetName = "p" + i;
			arena.addFightMessage(m);
		}
		TArena loaded = new TArena();
		loaded.fightHistoryRecords = arena.fightHistoryRecords;
		loaded.init();
		assertNotNull(loaded.fightMessageList);
		assertEquals(10, loaded.fightMessageList.size());
		// Message 1, the oldest, was dropped, so the list runs from 2 to 11.
		assertEquals(2, loaded.fightMessageList.get(0).pkTargetID);
		assertEquals("p11", loaded.fightMessageList.get(9).pkTargetName);
	}
}
