/*
 * Task target with no fields of its own, for uploading an avatar, that reports DEFINE_PHOTOGRAPH
 * as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............上传头像")
public class DefinePhotograph extends Target {

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.DEFINE_PHOTOGRAPH;
	}

}
