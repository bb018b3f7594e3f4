/*
 * Lists combat properties, each with a byte tag and a display text; toString returns the text and
 * getTag returns the tag. The two get methods look a constant up by text or by tag and return null
 * when nothing matches. Tags don't follow declaration order (HP_MAX, tag 3, comes after CRIT, tag
 * 47), so ordinal() can't stand in for getTag. Every constant overrides isBase, and each one
 * returns false.
 */
package com.evrabex.share.data.enums;

import com.elvenia.net.io.Comment;

@Comment("战斗属性")
public enum EFightProperty {

	@Comment("无")
	NONE(1, "无") {
		@Override
		public boolean isBase() {
			return false;
		}
	},

	@Comment("持续恢复")
	HP(2, "HOT") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("持续掉血")
	DOT(36, "DOT") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("重伤")
	DEEP_WOUND(37, "受治疗效果") {
		@Override
		public boolean isBase() {
			return false;
		}
	},

	// 新属性

	@Comment("物防")
	PHY_DEF(38, "新物防") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("魔防")
	MAG_DEF(39, "新魔防") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("百分比物防")
	PHY_DEF_P(40, "百分比物防") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("百分比魔防")
	MAG_DEF_P(41, "百分比魔防") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("物攻")
	PHY_ATK(42, "新物攻") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("魔攻")
	MAG_ATK(43, "新魔攻") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("最大生命")
	MAX_HP(44, "新最大生命") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("命中")
	HIT(45, "新命中") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("闪避")
	DODGE(46, "新闪避") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("暴击")
	CRIT(47, "新暴击") {
		@Override
		public boolean isBase() {
			return false;
		}
	},

	@Comment("最大生命")
	HP_MAX(3, "最大生命") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("气势")
	MOMENTUM(4, "气势") {
		@Override
		public boolean isBase() {
			return false;
		}
	},


	@Comment("最大气势")
	MOMENTUM_MAX(5, "最大气势") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("物攻")
	PHYSICS_ATTACK(6, "物攻") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("魔攻")
	MAGIC_ATTACK(7, "魔攻") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	
	@Comment("物防")
	PHYSICS_DEFENSE(8, "物防") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("魔防")
	MAGIC_DEFENSE(9, "魔防") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("出手速度")
	ATTACK_SPEED(13, "出手速度") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("命中")
	HIT_LVL(14, "命中") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("闪避")
	DODGE_LVL(15, "闪避") {
		@Override
		public boolean isBase() {
			return false;
		}
	},

	@Comment("暴击")
	CRITICAL_LVL(16, "暴击") {
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("伤害增强固定值")
	HARM_ADD_VALUE(30, "伤害增强固定值"){
		@Override
		public boolean isBase() {
			return false;
		}
	},
	
	@Comment("伤害增强百分比")
	HARM_ADD_PERCENT(31, "伤害增强百分比"){
		@Override
		public boolean isBase() {
			return false;
		}
	};
	;

	/**
	 * The constructor casts the tag to a byte. Every tag here is below 128, so the value is kept,
	 * but a tag above 127 would wrap to a negative number and get(int) would no longer find it.
	 */
	private byte tag;

	private String desc;

	private EFightProperty(int _tag, String _desc) {
		tag = (byte) _tag;
		desc = _desc;
	}

	public String toString() {
		return desc;
	}
	
	/**
	 * 是否基础属性。
	 */
	public abstract boolean isBase();

	public byte getTag() {
		return tag;
	}

	public static EFightProperty get(String _desc) {
		for (EFightProperty propertyType : values()) {
			// Matches the exact desc text, not the @Comment label. get("物防") returns
			// PHYSICS_DEFENSE, while PHY_DEF, whose desc is "新物防", needs that longer text.
			if (propertyType.desc.equals(_desc)) {
				return propertyType;
			}
		}
		return null;
	}

	public static EFightProperty get(int _tag) {
		for (EFightProperty propertyType : values()) {
			// The byte tag is widened to int for the comparison, so get(38) returns PHY_DEF and
			// get(10) returns null, since no constant has tag 10.
			if (propertyType.tag == _tag) {
				return propertyType;
			}
		}
		return null;
	}
		
}
