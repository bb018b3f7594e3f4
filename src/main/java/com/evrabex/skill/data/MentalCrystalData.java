/*
 * Holds the template fields of a mental crystal and, through init, keeps the skill data passed in
 * when that data is active.
 */
package com.evrabex.skill.data;

import com.evrabex.share.data.EOccupation;

/**
 * 心法单元数据
 * 
 */
public class MentalCrystalData {

    private static final long serialVersionUID = 1L;
    
    public int modelID;
    
    public String name;
    
    public EMentalCrystalType type;
    
    public EOccupation occupation;
    
    public int skill1ID;

    public String desc;

    public float upgradeExpenseCacultMult;

	public int iconID;
	
	public int learnLevel;

    /**
     * Only an ActiveSkillData is stored; a passive or null argument leaves activeSkillData
     * unchanged.
     */
    public void init(SkillData _skillData) {
        if (_skillData instanceof ActiveSkillData) {
            activeSkillData = (ActiveSkillData) _skillData;
        }
    }

	public ActiveSkillData activeSkillData;

}
