/*
 * Looks up the session's player and passes the item's location type, goods id and spirit id to
 * GoodsService.getDaZaoEquipMaterial; the handler makes no checks of its own.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.DaZaoEquipMaterialListRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class DaZaoEquipMaterialListHandler extends NetDatagramHandler<DaZaoEquipMaterialListRequest> {

    @Override
    public void handle(DaZaoEquipMaterialListRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        GoodsService.getInstance().getDaZaoEquipMaterial(player, request.locationType, request.goodsId, request.spiritID);
    }
}
