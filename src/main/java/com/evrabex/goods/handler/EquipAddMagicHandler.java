/*
 * Forwards an add-magic request for one equipment piece to GoodsService.equipAddMagic, together
 * with the player taken from the session.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.EquipAddMagicRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 装备附加魔法
 */
public class EquipAddMagicHandler extends NetDatagramHandler<EquipAddMagicRequest> {

    @Override
    public void handle(EquipAddMagicRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // Every field, including lockedAddMagicProperty, is passed through unchanged; the handler
        // neither checks nor converts any of them.
        GoodsService.getInstance().equipAddMagic(player,request.locationType,request.slotNum,
                request.goodsId, request.lockedAddMagicProperty,request.spiritID);
    }
}
