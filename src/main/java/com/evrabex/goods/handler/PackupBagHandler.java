/*
 * Asks GoodsService.packupBag to tidy the session player's backpack; this handler reads no field
 * from the request.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.PackupBagRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 整理背包
 */
public class PackupBagHandler extends NetDatagramHandler<PackupBagRequest> {

    @Override
    public void handle(PackupBagRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        GoodsService.getInstance().packupBag(player);
    }
}
