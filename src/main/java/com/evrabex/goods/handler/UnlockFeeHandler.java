/*
 * Reads a slot number from the request and passes it, along with the session's player, to
 * GoodsService.sendUnlockFee.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.UnlockFeeRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 玩家解锁背包所需费用
 */
public class UnlockFeeHandler extends NetDatagramHandler<UnlockFeeRequest> {

    @Override
    public void handle(UnlockFeeRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // The slot is passed on without any range check.
        int srcSlotNum = request.slotNum;
        GoodsService.getInstance().sendUnlockFee(player,srcSlotNum);
    }
}
