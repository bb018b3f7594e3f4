/*
 * Occupations, each with a value, a display text and two constant-specific doubles returned by
 * getFight2AbilityPhysicAttackXiShu and getFight2AbilityMagicAttackXiShu. NONE is 0, and each
 * other constant takes a distinct single bit from 0x01 to 0x40, so the values can be combined in a
 * mask. get(String) looks an occupation up by display text and returns null when nothing matches.
 */
package com.evrabex.share.data;

public enum EOccupation {

	@SuppressWarnings("unused")
	NONE(0,"无"){
		
		// Every constant overrides both abstract methods. Only three return nonzero values:
		// WARRIOR 0.56 physic, MAGE 0.56 magic, and PRIEST 0.5 for each.
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0d;
		}
		public double getFight2AbilityMagicAttackXiShu(){
			return 0d;
		}
	},
	
	WARRIOR(0x01,"体修"){
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0.56d;
		}
		public double getFight2AbilityMagicAttackXiShu(){
			return 0d;
		}
	},

	MAGE(0x02,"灵修"){
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0d;
		}
		public double getFight2AbilityMagicAttackXiShu(){
			return 0.56d;
		}
	},

	PRIEST(0x04,"巫修"){
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0.5d;
		}
		public double getFight2AbilityMagicAttackXiShu(){
			return 0.5d;
		}
	},

	DEVIL(0x08,"妖兽"){
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0d;
		}
		public double getFight2AbilityMagicAttackXiShu(){
			return 0d;
		}
	},

	WAR(0x10,"将星"){
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0d;
		}
		public double getFight2AbilityMagicAttackXiShu(){
			return 0d;
		}
	},

	DEFEND(0x20,"灵星"){
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0d;
		}
		public double getFight2AbilityMagicAttackXiShu(){
			return 0d;
		}
	},
	
	DEFENSE(0x40,"守星"){
		public double getFight2AbilityPhysicAttackXiShu(){
			return 0d;
		}
		
		public double getFight2AbilityMagicAttackXiShu(){
			return 0d;
		}
	};

	private String desc;
	
	private int value;
	
	/**
	 * The constructor never assigns these public per-level fields, so they start at Java's default
	 * of 0.
	 */
	public int levelPhyAttM;
	
	public int levelPhyDefM;
	
	public int levelMagAttM;
	
	public int levelMagDefM;
	
	public int levelHitM;
	
	public int levelDodgeM;
	
	EOccupation(int _intValue, String _desc){
		value = _intValue;
		desc = _desc;
	}
	
	@Override
	public String toString() {
		return desc;
	}
	
	public static EOccupation get(String _desc){
		for(EOccupation e : values()){
			if(e.desc.equals(_desc))
				return e;
		}
		return null;
	}
	
	public int getValue(){
		return this.value;
	}

	public abstract double getFight2AbilityPhysicAttackXiShu();

	public abstract double getFight2AbilityMagicAttackXiShu();
}
