/*
 * Task target with no fields of its own, for a guest becoming a formal user, that reports
 * CONVERT_TO_FORMAL_USER.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property("[神作]<任务目标> ............从游客转变为正式用户")
public class ConvertToFormalUser extends Target {
	
	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.CONVERT_TO_FORMAL_USER;
	}
}
