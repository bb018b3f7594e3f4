/*
 * Receives a request naming one backpack slot, finds the player stored on the session under
 * Player.SESSION_KEY, and passes that slot number to GoodsService.unLock.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.ActiveSlotNumRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 玩家开1格背包
 */
public class ActiveSlotNumHandler extends NetDatagramHandler<ActiveSlotNumRequest> {

    @Override
    public void handle(ActiveSlotNumRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        int slotNum = request.slotNum;
        GoodsService.getInstance().unLock(player,slotNum);
    }
}
