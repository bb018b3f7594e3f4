/*
 * Editor ability naming one partner template through partnerID. isMultiField returns true, and
 * readResolve returns the deserialized instance itself.
 */
package com.evrabex.task.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

import java.io.ObjectStreamException;

@Property("奖励伙伴信息")
public class AwardPartnerInfo extends AbstractAbility{

	@Property("伙伴模板编号")
	public int partnerID;
	
	@Override
	public boolean isMultiField() {
		return true;
	}

	protected Object readResolve() throws ObjectStreamException {
		return this;
	}

}
