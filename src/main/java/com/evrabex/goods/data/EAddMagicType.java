package com.evrabex.goods.data;

/**
 * Four add-magic levels, each with a byte code, a display label returned by toString, and a fee
 * coefficient of 0, 1, 2 or 4.
 */
public enum EAddMagicType {
	COMMON((byte)0, "普通"){
		@Override
		public double getAddMagicFeeXiShu() {
			return 0d;
		}
	},
	ADVANCE((byte)1, "高级"){
		@Override
		public double getAddMagicFeeXiShu() {
			return 1d;
		}
	},
	SUPER((byte)2, "超级"){
		@Override
		public double getAddMagicFeeXiShu() {
			return 2d;
		}
	},
	TOP((byte)3, "至尊"){
		@Override
		public double getAddMagicFeeXiShu() {
			return 4d;
		}
	},;
	
	private byte value;
	private String desc;
	private EAddMagicType(int value, String desc){
		this.value = (byte)value;
		this.desc = desc;
	}
	/**
	 * Linear scan over values(); an unknown code returns null rather than throwing.
	 */
	public static EAddMagicType get(byte value){
		for(EAddMagicType addMagicType : EAddMagicType.values()){
			if(value == addMagicType.value){
				return addMagicType;
			}
		}
		return null;
	}
	
	/**
	 * Matches the label, the same text toString returns, and a null desc throws
	 * NullPointerException.
	 */
	public static EAddMagicType get(String desc){
		for(EAddMagicType addMagicType : EAddMagicType.values()){
			if(desc.equals(addMagicType.desc)){
				return addMagicType;
			}
		}
		return null;
	}
	
	public abstract double getAddMagicFeeXiShu();
	
	@Override
	public String toString() {
		return desc;
	}
	
	public byte getValue() {
		return value;
	}
}
