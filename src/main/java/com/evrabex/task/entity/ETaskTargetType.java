/*
 * Lists the kinds of quest target, such as collecting goods, killing monsters, levelling up or
 * clearing a dungeon. Each constant carries a display label through the Property annotation, and
 * Target subclasses report one of these from type().
 */
package com.evrabex.task.entity;

public enum ETaskTargetType {
	@com.g2d.annotation.Property("获得物品")
	GET_GOODS,
	@com.g2d.annotation.Property("杀怪")
	KILL_MONSTER,
	@com.g2d.annotation.Property("VIP等级")
	CHANGE_VIP,
	@com.g2d.annotation.Property("升级")
	UPGRADE_LEVEL,
	@com.g2d.annotation.Property("强化装备")
	ENHANCE_EQUIPMENT,
	@com.g2d.annotation.Property(" 获得功勋")
	GET_HONOR,
	@com.g2d.annotation.Property("公会捐献")
	GUILD_DONATE,
	@com.g2d.annotation.Property("副本通关")
	PASS_DUNGEON,
	@com.g2d.annotation.Property("游客转换为正式用户")
	CONVERT_TO_FORMAL_USER,
	@com.g2d.annotation.Property("定义头像")
	DEFINE_PHOTOGRAPH,
	@com.g2d.annotation.Property("装备附灵")
	ADD_MAGIC,
	@com.g2d.annotation.Property("获得伙伴")
	GET_PARTNER,
	@com.g2d.annotation.Property("获得骑宠")
	GET_PET,
	@com.g2d.annotation.Property("打造物品")
	MAKE_GOODS,
	@com.g2d.annotation.Property("装备物品")
	EQUIP_GOODS,
	@com.g2d.annotation.Property("伙伴装备物品")
	PARTNER_EQUIP_GOODS,
}
