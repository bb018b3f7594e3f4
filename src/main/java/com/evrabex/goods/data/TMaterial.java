/*
 * Defines a material item. Using it always reports success with no effect, and it ignores
 * abilities. Its snapshot carries only the common fields that TGoods.init copies in.
 */
package com.evrabex.goods.data;

import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.share.entity.Fighter;

public class TMaterial
    extends TNoEquip
{

    public int targetSceneID;

    public int targetDungeonID;

    public int targetSceneY;

    public int targetScenehX;

    public int targetSetID;

    public void subInit( final AbstractAbility[] _abilities )
    {

    }

    public boolean beUsed( final Fighter user, final Fighter target )
    {

        return true;
    }

    public EGoodsType getType()
    {

        return EGoodsType.MATERIAL;
    }

    public GoodsSnap initSnap()
    {
        GoodsSnap goodsSnap = new GoodsSnap();
        return goodsSnap;
    }
}
