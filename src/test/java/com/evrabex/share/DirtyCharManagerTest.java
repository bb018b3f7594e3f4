/*
 * Loads a small word list into the static DirtyCharManager once, then checks both finding dirty
 * words in a name and masking them in text.
 */
package com.evrabex.share;

import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.share.data.DirtyCharData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DirtyCharManagerTest {

	@BeforeAll
	static void loadWords() {
		List<DirtyCharData> rows = new ArrayList<DirtyCharData>();
		// The list mixes a plain word, a word padded with spaces, an empty string, a null content
		// and, after the loop, a null row, so load must cope with each of them.
		for (String w : new String[] { "坏蛋", " fool ", "", null }) {
			DirtyCharData row = new DirtyCharData();
			row.content = w;
			rows.add(row);
		}
		rows.add(null);
		DirtyCharManager.load(rows);
	}

	@Test
	void checkFindsDirtyWordsInName() {
		assertEquals(List.of("坏蛋"), new ArrayList<>(DirtyCharManager.check("小坏蛋王")));
		// Both fool and 坏蛋 are found here, so the padded entry matches as the bare word.
		assertEquals(2, DirtyCharManager.check("fool坏蛋").size());
		assertTrue(DirtyCharManager.check("好人").isEmpty());
		// blank rows are no words: a name with a space is not dirty because of them
		assertTrue(DirtyCharManager.check("a b").isEmpty());
	}

	@Test
	void filterMasksEveryOccurrence() {
		// Each character of a match becomes one asterisk: the two-character word gives ** and fool
		// gives ****.
		assertEquals("你是**，**，a ****", DirtyCharManager.dirtyCharFilter("你是坏蛋，坏蛋，a fool"));
		assertEquals("干净的话", DirtyCharManager.dirtyCharFilter("干净的话"));
	}
}
