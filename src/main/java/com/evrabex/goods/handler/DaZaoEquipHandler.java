/*
 * Checks the goods id of a DaZao equipment request, then forwards the location type, goods id,
 * spirit id and buQi to GoodsService.equipDaZao for the session's player.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.EquipDaZaoRequest;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;

public class DaZaoEquipHandler extends NetDatagramHandler<EquipDaZaoRequest> {

    @Override
    public void handle(EquipDaZaoRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // Zero or negative ids stop here with a GOODS_MAKE_EQUIP_ERROR warning, so equipDaZao only
        // sees ids of 1 or more.
        if(request.goodsId <=0 ){
            player.sendMsg(new Warning(Text.GOODS_MAKE_EQUIP_ERROR));
            return;
        }
        GoodsService.getInstance().equipDaZao(player,request.locationType,request.goodsId,request.spiritID,request.buQi);
    }
}
