/*
 * Monster categories, each displayed by its label. get maps a label back to its constant.
 */
package com.evrabex.npc.data;

public enum EMonsterType
{
	ALL("无"),
	GENERIC("普通"),
	ELITI("精英"),
	BOSS("BOSS"),
	WORLD_BOSS("世界BOSS");

	private String desc;

	EMonsterType(String _desc)
	{
		this.desc = _desc;
	}

	public String toString()
	{
		return desc;
	}

	public static EMonsterType get(String _desc)
	{
		for (EMonsterType es : EMonsterType.values())
		{
			if (es.desc.equals(_desc))
			{
				return es;
			}
		}
		// An unknown label, or null, returns null instead of throwing.
		return null;
	}
}
