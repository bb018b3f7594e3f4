/*
 * Task target for getting the partner named by partnerID that reports GET_PARTNER; the ID has no
 * PropertyAdapter tag.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............获得伙伴")
public class GetPartner extends Target {

	@Property(value = "伙伴编号")
	public int partnerID;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.GET_PARTNER;
	}

}
