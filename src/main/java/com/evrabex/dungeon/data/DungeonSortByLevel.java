/*
 * Orders DungeonData by levelLimit with higher limits first. If either argument is null, compare
 * returns 1.
 */
package com.evrabex.dungeon.data;

import java.util.Comparator;

public class DungeonSortByLevel implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		DungeonData s1 = (DungeonData) o1;
		DungeonData s2 = (DungeonData) o2;
		if (s1 == null || s2 == null || s1.levelLimit < s2.levelLimit) {
			return 1;
		}
		if (s1.levelLimit == s2.levelLimit) {
			return 0;
		}
		return -1;
	}

}
