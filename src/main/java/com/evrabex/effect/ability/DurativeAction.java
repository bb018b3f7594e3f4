/*
 * Abstract base for lasting abilities. It holds editor-annotated settings for a property change
 * (percent or fixed), its duration count, its icon, its animation and its description.
 */
package com.evrabex.effect.ability;

import com.g2d.annotation.Property;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.entity.Fighter;

public abstract class DurativeAction extends FightAbility {
	@Property("名称")
	public String name;
	@Property("属性改变百分比")
	public float percentValue;
	@Property("属性改变固定值")
	public int fixValue;
	@Property("持续计数值")
	public int countValue;

	@Property("效果图标编号")
	public int iconID;
	@Property("动画文件编号")
	public int animateID;

	@Property("效果描述")
	public String desc;

	@Override
	public void init() {

	}

	/**
	 * Subclasses implement this to undo or end the effect on its host.
	 */
	public abstract void destory(Fighter _host);

}
