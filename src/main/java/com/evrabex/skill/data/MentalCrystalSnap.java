/*
 * Network snapshot of a player's mental crystal, written by writeContent and read back by
 * readContent. The two methods must keep the same field order: id, name, level, expense,
 * description, camp, range, start level, icon, skill list and maximum level. The two enums travel
 * as text that the reader turns back into constants through each enum's get. The skill list
 * carries SkillInfoSnap entries.
 */
package com.evrabex.skill.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.data.enums.ETargetSelectorRange;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

@Comment("玩家心法信息快照")
public class MentalCrystalSnap extends NetData{

    private static final long serialVersionUID = 1L;
    /** 心法id */
    @Comment("心法信息快照")
    public int mentalCrystalID;
    /** 心法名称 */
    @Comment("心法名称")
    public String name;
    /** 心法类型（1：普通，2：仙盟），仙盟类型心法在心法列表界面不可以升级 */
    @Comment("类型（1：普通、2：仙盟），仙盟类型心法在心法列表界面不可以升级")
    private byte type;
    /** 心法品质 */
    @Comment("品质")
    private EMentalCrystalTraint traint;
    /** 等级 */
    @Comment("等级")
    public short level;
    /** 升级需花费修为点 */
    @Comment("升级需花费修为点")
    public int upgradeExpense;
    /** 心法描述 */
    @Comment("心法描述")
    public String desc;
    /** 心法目标类型 */
    @Comment("心法目标类型")
    public ETargetCampType targetCamp;
    /** 心法目标范围 */
    @Comment("心法目标范围")
    public ETargetSelectorRange targetRange;
    /** 心法开启等级条件 */
    @Comment("心法开启等级条件")
    public int startLine;
    /** 心法icon */
    @Comment("心法icon")
    public int icon;
    /** 携带的技能列表，数据类型：SkillSnap，其中SkillSnap（被动技能）或ActiveSkillSnap（主动技能） */
    @Comment("携带的技能列表，数据类型：SkillSnap，其中SkillSnap（被动技能）或ActiveSkillSnap（主动技能）")
    public ArrayList<SkillInfoSnap> skillList;
    /** 心法等级上限 */
    @Comment("心法等级上限")
    public int maxLevel;

    @Override
    public void readContent(INetDataInput in) throws IOException {
        this.mentalCrystalID = in.readInt();
        this.name = in.readUTF();
        this.level = in.readShort();
        this.upgradeExpense = in.readInt();
        this.desc = in.readUTF();
        this.targetCamp = ETargetCampType.get(in.readEnumUTF());
        this.targetRange = ETargetSelectorRange.get(in.readEnumUTF());
        this.startLine = in.readInt();
        this.icon = in.readInt();
        // Any exception from readList is rethrown unchanged when it is already an IOException and
        // wrapped in one otherwise, so readContent can still throw only IOException.
        try {
            this.skillList = in.readList();
        } catch (Exception e) {
        	throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
        this.maxLevel = in.readInt();
    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(this.mentalCrystalID);
        out.writeUTF(this.name);
        out.writeShort(this.level);
        out.writeInt(this.upgradeExpense);
        out.writeUTF(this.desc);
        // Camp and range must be written in a form readEnumUTF reads back, because the reader
        // rebuilds them from that text with get.
        out.writeEnum(this.targetCamp);
        out.writeEnum(this.targetRange);
        out.writeInt(this.startLine);
        out.writeInt(this.icon);
        out.writeList(skillList);
        out.writeInt(this.maxLevel);
    }

	public int getID() {
		return 8358;
	}
}
