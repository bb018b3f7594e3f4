/*
 * Plain holder for one DaZao config row, with materialArr beside the materials string and left
 * unfilled here.
 */
package com.evrabex.goods.data;

/**
 * 装备打造配置
 */
public class EquipDaZaoConfig {
	
	/**打造材料装备id*/
	public int materialEquipId;
	
	/**打造目标产物装备id*/
	public int targetEquipId;
	
	/**4种装备材料(s1,s2,s3,s4)*/
	public String materials;
	
	/**降级*/
	public int downStrengthLvl;

	public int[][] materialArr;
}
