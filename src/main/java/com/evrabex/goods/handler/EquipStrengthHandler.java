/*
 * Passes an equipment strengthening request straight to GoodsService.equipStrength, with the item
 * given by location type, slot, goods id and spirit id, and the player taken from the session.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.EquipStrengthRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 装备强化
 */
public class EquipStrengthHandler extends NetDatagramHandler<EquipStrengthRequest> {

    @Override
    public void handle(EquipStrengthRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        GoodsService.getInstance().equipStrength(player,request.locationType,request.slotNum,request.goodsId,request.spiritID);
    }
}
