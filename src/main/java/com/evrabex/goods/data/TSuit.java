/*
 * Defines a fashion item for a body part, with separate male and female looks. Using it reports
 * success with no effect. Its snapshot is a SuitSnap that carries the occupation limit, the level
 * limit and the action position tag.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.share.entity.Fighter;

public class TSuit
    extends TGoods
{

    /**
     * This field hides TGoods.levelLimit, so initSnap copies this one, while code working through
     * a TGoods reference sees the inherited field.
     */
    @Comment("等级限制 >=")
    public int levelLimit;

    @Comment("是否能升级")
    public boolean canLevelUp;

    @Comment("时装的身体部位")
    public ESuitPosition bodypart;

    @Comment("装备对男效果")
    public String maleAvatar;

    @Comment("男衣服肩膀效果")
    public String maleArmAvatar;

    @Comment("装备对女作用效果")
    public String femaleAvatar;

    @Comment("女衣服肩膀效果")
    public String femaleArmAvatar;

    @Comment("作用部位，程序做判断")
    public EAvatarPosition actionPosition;

    public void subInit( final AbstractAbility[] _abilities )
    {

    }

    public boolean beUsed( final Fighter user, final Fighter target )
    {
        return true;
    }

    public EGoodsType getType()
    {

        return EGoodsType.SUIT;
    }

    @Override
    public GoodsSnap initSnap()
    {
        SuitSnap suitSnap = new SuitSnap();
        suitSnap.occupationLimit = this.occupationLimit;
        suitSnap.levelLimit = this.levelLimit;
        if (this.actionPosition != null)
        {
            suitSnap.actionPosition = this.actionPosition.getTag();
        }
        return suitSnap;
    }
}
