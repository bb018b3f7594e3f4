/*
 * Task target for donating to a guild, with the amount in value, that reports GUILD_DONATE as its
 * type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property("[神作]<任务目标> ............仙盟捐献")
public class GuildDonate extends Target {

	@Property(value = "仙盟捐献值")
	public int value;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.GUILD_DONATE;
	}

}
