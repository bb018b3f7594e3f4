/*
 * Five item qualities with value 0 to 4, a label returned by toString, and three per-quality
 * numbers: an add-magic fee coefficient, a strength DangCi and a strength fee coefficient. Lookup
 * is only by label, and nothing here maps a value back to a constant.
 */
package com.evrabex.goods.data;

/**
 * 物品品质, 颜色组
 * */
public enum EGoodsQuality {
	WHITE(0, "白"){
		@Override
		public double getAddMagicFeeQualityXiShu() {
			return 0.8d;
		}
		@Override
		public int getStrengthDangCi() {
			// For every constant, DangCi equals value minus one, from -1 for WHITE up to 3 for
			// ORANGE.
			return -1;
		}
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 1;
		}
	},
	GREEN(1, "绿"){
		@Override
		public double getAddMagicFeeQualityXiShu() {
			return 1d;
		}
		@Override
		public int getStrengthDangCi() {
			return 0;
		}
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 0.9;
		}
	},
	BLUE(2, "蓝"){
		@Override
		public double getAddMagicFeeQualityXiShu() {
			return 1.5d;
		}
		@Override
		public int getStrengthDangCi() {
			return 1;
		}
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 1;
		}
	},
	VIOLET(3, "紫"){
		@Override
		public double getAddMagicFeeQualityXiShu() {
			return 2d;
		}
		@Override
		public int getStrengthDangCi() {
			return 2;
		}
		@Override
		public double getStrengthFeeQualityXiShu() {
			return 1.25;
		}
	},
	ORANGE(4, "橙"){
		@Override
		public double getAddMagicFeeQualityXiShu() {
			return 2.5d;
		}
		@Override
		public int getStrengthDangCi() {
			return 3;
		}
		@Override
		public double getStrengthFeeQualityXiShu() {
			// The d suffix makes this floating division, about 1.667, where plain 5/3 would be
			// integer 1.
			return 5/3d;
		}
	},;
	
	private String desc;
	private int value;
	private EGoodsQuality(int _value,String _desc){
		value = _value;
		desc = _desc;
	}
	
	/**
	 * Returns null for an unknown label, and a null argument just fails to match.
	 */
	public static EGoodsQuality get(String _desc){
		for(EGoodsQuality e : EGoodsQuality.values()){
			if(e.desc.equals(_desc)){
				return e;
			}
		}
		return null;
	}
	/**附灵所耗的费用，与本系数有关*/
	public abstract double getAddMagicFeeQualityXiShu();
	/**
	 * 强化时该品质装备的档次 如：绿色是0级,蓝色是1级
	 * */
	public abstract int getStrengthDangCi();
	/**
	 * 强化元宝消耗的系数，与品质有关
	 * */
	public abstract double getStrengthFeeQualityXiShu();
	
	
	public int getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return desc;
	}
}
