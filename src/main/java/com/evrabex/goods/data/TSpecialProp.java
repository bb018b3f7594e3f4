/*
 * Defines a special item whose use runs its abilities. When the first ability is a BaoXiangToProp,
 * the item is opened like a box: rolled rewards are collected, bag space and an optional key are
 * checked, the key is consumed, and the rewards are put into the bag. Otherwise every ability
 * other than GiftPack acts and the results are combined. The abilities arrive through
 * TGoods.setAbilities, which calls subInit to keep a GameAbility copy here.
 */
package com.evrabex.goods.data;

import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.goods.ability.BaoXiangToProp;
import com.evrabex.goods.ability.GiftPack;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.share.Text;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Warning;

import java.util.ArrayList;
import java.util.List;

public class TSpecialProp
    extends TNoEquip
{
    /**
     * Hides the private array in TGoods. subInit fills it, and the overriding getAbilities returns
     * it.
     */
    private GameAbility[] abilities;

    /** 是否会丢失 默认不会 */
    public boolean isLoss;

    public TSpecialProp()
    {

    }

    public boolean beUsed( final Fighter user, final Fighter target ) throws Exception
    {
        boolean successFlag = true;
        // 如果为null 特殊道具无用
        if (this.abilities == null)
        {
            return false;
        }
        if (abilities.length == 0)
        {
            return false;
        }
        // Only the first element decides the box path, and its keyId is the one checked below.
        if (abilities[0] instanceof BaoXiangToProp)
        {
            if (!(user instanceof Player))
            {
                return false;
            }
            Player player = (Player) user;
            int baoXCount = 0;
            List<int[]> strList = new ArrayList<int[]>();
            for (GameAbility ability : abilities)
            { // 做一次空间判断
                if (!(ability instanceof BaoXiangToProp))
                {
                    // These abilities act inside this loop, ahead of the bag-space and key checks
                    // that follow.
                    ability.action(user, target);
                }
                else
                {
                    // action2 gives an {id, count} pair or null. A null result adds nothing and
                    // needs no slot.
                    int[] goods = ((BaoXiangToProp) ability).action2(user, target);
                    if (goods != null)
                    {
                        strList.add(goods);
                        TGoods g = GoodsService.getInstance().getGoodsDataDict().get(goods[0]);
                        // Equipment does not stack, so each piece needs its own slot. For example,
                        // 3 pieces count as 3, while 20 of a stackable item count as 1.
                        if (g.getType() == EGoodsType.EQUIPMENT)
                        {
                            baoXCount += goods[1];
                        }
                        else
                        {
                            baoXCount++;
                        }
                    }
                }
            }
            // 打开出的道具，要判断有没有地方。
            if (player.getBag().getBlankSlotNumSize() < baoXCount)
            {//如果空格子数少于需要的格子数，则不能使用
                player.sendMsg(new Warning(Text.BAG_IS_FULL_WITH_GRID, baoXCount));
                return false;//不能使用了
            }
            int keyId = ((BaoXiangToProp) abilities[0]).keyId;
            if (keyId > 0)
            {
                //检查钥匙
                if (!GoodsService.getInstance().checkBaoXiangKeyExists(player, keyId))
                {
                    return false;//不能使用了
                }
                // The key is consumed only after both the space check and the key check have
                // passed.
                GoodsService.getInstance().usePropAtBagByGoodsId(player, keyId);
            }
            for (int[] ii : strList)
            {
                int id = ii[0];
                int count = ii[1];

                TGoods g = GoodsService.getInstance().getGoodsDataDict().get(id);
                //物品装备属于不可叠加。所以要做额外处理
                if (g.getType() == EGoodsType.EQUIPMENT)
                {
                    for (int i = 0; i < count; i++)
                    {
                        GoodsService.getInstance().putGoods2Bag(player, id, 1, true);
                    }
                }
                else
                {

                    GoodsService.getInstance().putGoods2Bag(player, id, count, true);//更新背包
                }
            }
            return successFlag;
        }
        // &= does not short-circuit, so every ability still runs after one fails. The result is
        // true only if all of them succeed.
        for (GameAbility ability : this.abilities)
        { // 如果使用不成功置为false
            if (!(ability instanceof GiftPack))
            {
                successFlag &= ability.action(user, target);
            }
        }

        return successFlag;
    }

    public void subInit( final AbstractAbility[] _abilities )
    {
        // A null array leaves the previous abilities in place, which are null on a new instance.
        if (_abilities == null)
        {
            return;
        }
        this.abilities = new GameAbility[_abilities.length];
        for (int i = 0; i < _abilities.length; i++)
        {
            this.abilities[i] = (GameAbility) _abilities[i];
        }
    }

    public AbstractAbility[] getAbilities()
    {
        return this.abilities;
    }

    public EGoodsType getType()
    {

        return EGoodsType.SPECIAL;
    }

    /**
     * 这是一个被定义的特殊道具
     */
    public GoodsSnap initSnap()
    {
        return new GoodsSnap();
    }

}
