/*
 * Orders SkillHurt objects by hurt from highest to lowest, returning 0 for equal values; any other
 * object type makes the cast throw.
 */
package com.evrabex.skill.entity;

import java.util.Comparator;

/**
 * @Description 将技能按照伤害高低排序
 * 
 */
public class SkillHurtSort implements Comparator {
	public int compare(Object o1, Object o2) {
		// 按照伤害，从大到小排列
		SkillHurt s1 = (SkillHurt) o1;
		SkillHurt s2 = (SkillHurt) o2;

		if (s1.hurt < s2.hurt)
			return 1;
		else if (s1.hurt > s2.hurt)
			return -1;
		else
			return 0;
	};
}
