/*
 * Lets an ability hand back an enhanced clone of itself, or null when it cannot be enhanced.
 */
package com.evrabex.skill.ability;

import com.evrabex.share.ability.FightAbility;

public interface IEnhanceable {

	/**@return 如果能强化，返回克隆出来的一个强化后的能力，否则返回null*/
	public FightAbility enhance(EnhanceSkill _enhanceSkill);
}
