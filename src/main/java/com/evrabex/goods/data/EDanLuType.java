/*
 * Four furnace levels, each fixing a gold cost (0, 50, 150, 300), a money cost that is 0 for all,
 * and a probability from 0 up to 1 for BEST_GOOD; toString gives the label.
 */
package com.evrabex.goods.data;

/**
 * 丹炉冶炼级别，枚举丹炉
 * */
public enum EDanLuType {
	COMMON("青铜"){
		@Override
		public int getGold() {
			return 0;
		}
		@Override
		public int getMoney() {
			return 0;
		}
		@Override
		public double getProbability() {
			return 0d;
		}
	},
	ADVANCE("紫金"){
		@Override
		public int getGold() {
			return 50;
		}
		@Override
		public int getMoney() {
			return 0;
		}
		@Override
		public double getProbability() {
			return 0.1d;
		}
	},
	SUPER("八卦"){
		@Override
		public int getGold() {
			return 150;
		}
		@Override
		public int getMoney() {
			return 0;
		}
		@Override
		public double getProbability() {
			return 0.2d;
		}
	},
	BEST_GOOD("至尊"){
		@Override
		public int getGold() {
			return 300;
		}
		@Override
		public int getMoney() {
			return 0;
		}
		@Override
		public double getProbability() {
			return 1d;
		}
	},;
	
	private String desc;
	private EDanLuType(String desc){
		this.desc = desc;
	}
	
	public abstract int getMoney();
	public abstract int getGold();
    /**所提升的概率*/
	public abstract double getProbability();
	
	@Override
	public String toString() {
		return desc;
	}
	
	/**
	 * Looks up by the label, not by name(), so get("COMMON") returns null while
	 * get(COMMON.toString()) returns COMMON. A null argument just fails to match, since equals is
	 * called on the constant's desc.
	 */
	public static EDanLuType get(String _desc){
		for(EDanLuType d : values()){
			if(d.desc.equals(_desc)){
				return d;
			}
		}
		return null;
	}
}
