/*
 * Six equipment slots, each with a byte slot number 0 to 5, a display label and a strength-fee
 * coefficient. Lookups go by number or by label and return null on no match.
 */
package com.evrabex.goods.data;

/**
 * 装备穿戴位置
 * */
public enum EEquipPosition {
	HEAD((byte)0, "头冠"){
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 0.5;
		}
	},
	CLOTHS((byte)1, "衣服"){
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 0.5;
		}
	},
	WEAPON((byte)2, "武器"){
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 1.2;
		}
	},
	NECKLACE((byte)3, "项链"){
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 0.5;
		}
	},
	HU_FU((byte)4, "护符"){
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 0.6;
		}
	},
	RING((byte)5, "戒指"){
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 0.55;
		}
	},;

	private String desc;
	private byte value;
	private EEquipPosition(byte value, String desc){
		this.desc = desc;
		this.value = value;
	}
	
	public abstract double getStrengthFeeQualityXiShu();
	
	public byte getValue() {
		return value;
	}
	
	/**
	 * slotNum is compared as a byte, so a value outside 0 to 5 returns null.
	 */
	public static EEquipPosition get(byte slotNum){
		for(EEquipPosition equipPosition : EEquipPosition.values()){
			if(equipPosition.value == slotNum){
				return equipPosition;
			}
		}
		return null;
	}
	
	public static EEquipPosition get(String desc){
		for(EEquipPosition equipPosition : EEquipPosition.values()){
			if(equipPosition.desc.equals(desc)){
				return equipPosition;
			}
		}
		return null;
	}
	
	/**
	 * Sums every constant's coefficient, 0.5+0.5+1.2+0.5+0.6+0.55, about 3.85 in double
	 * arithmetic. Adding or changing a slot changes this total for every caller.
	 */
	public static double getTotalStrengthFeeQualityXiShu(){
		double tmp = 0;
		for(EEquipPosition equipPosition : EEquipPosition.values()){
			tmp += equipPosition.getStrengthFeeQualityXiShu();
		}
		return tmp;
	}
	
	@Override
	public String toString() {
		return desc;
	}
}
