/*
 * Holds one dungeon's client view: static configuration copied in by DungeonData, plus the
 * per-player cooldown, usable and cleared fields. It travels as a network message. writeContent
 * sends every field in declaration order, and readContent reads nothing.
 */
package com.evrabex.dungeon.data;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

@Comment("副本客户端数据快照")
public class DungeonSnap extends NetData {

    private static final long serialVersionUID = 1L;

    @Comment("模版编号")
    public int teampleID;
    @Comment("副本名称")
    public String dungeonName;
    @Comment("副本等级限制")
    public int levelLimit;
    @Comment("副本开始时间")
    public String startTime;
    @Comment("副本结束时间")
    public String endTime;
    @Comment("副本场景图片")
    public String iconFileName;
    @Comment("副本描述")
    public String desc;
    @Comment("消耗行动力")
    public int consumePower;
    @Comment("推荐等级")
    public String recommend;
    @Comment("副本类型 1：单人  2精英")
    public int dungeonType;
    @Comment("难度")
    public String difficult;
    @Comment("怪物数据")
    public String monster;
    @Comment("最低扫荡等级")
    public int wipeLevel;
    @Comment("掉落物品")
    public ArrayList<GoodsSnap> dropOut;
    @Comment("最多可以进入几次的冷却度最多限制")
    public int maxClod;
    /**
     * Set per player by DungeonData.getSnap from the player's cooldown record, or 0 when there is
     * no record.
     */
    @Comment(" 已经使用了几次冷却度")
    public int surplusClod;
    /**
     * Set by getSnap to true when no earlier clear is needed, or when this index is at most one
     * past the furthest clear.
     */
    @Comment("是否可用")
    public boolean isUsable;
    /**
     * Set by getSnap to true when the furthest clear of this type is at or past this dungeon's
     * index.
     */
    @Comment("是否通关")
    public boolean isPassOver;
    @Comment("战斗力")
    public int fight;

    public DungeonSnap() {

    }

    @Override
    public void readContent(INetDataInput in) throws IOException {

    }

    @Override
    public void writeContent(INetDataOutput out) throws IOException {
        out.writeInt(teampleID);
        out.writeUTF(dungeonName);
        out.writeInt(levelLimit);
        out.writeUTF(startTime);
        out.writeUTF(endTime);
        out.writeUTF(iconFileName);
        out.writeUTF(desc);
        out.writeInt(consumePower);
        out.writeUTF(recommend);
        out.writeInt(dungeonType);
        out.writeUTF(difficult);
        out.writeUTF(monster);
        out.writeInt(wipeLevel);
        out.writeList(dropOut);
        out.writeInt(maxClod);
        out.writeInt(surplusClod);
        out.writeBoolean(isUsable);
        out.writeBoolean(isPassOver);
        out.writeInt(fight);
    }

    @Override
    public int getID() {
        return 12960;
    }

}
