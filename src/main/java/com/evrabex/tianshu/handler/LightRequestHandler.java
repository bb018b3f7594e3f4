/*
 * Validates a request to light one book slot, then passes the player, element code, page and slot
 * to the service.
 */
package com.evrabex.tianshu.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.tianshu.data.EWuXingType;
import com.evrabex.tianshu.request.LightRequest;
import com.evrabex.tianshu.service.TianShuService;

public class LightRequestHandler extends NetDatagramHandler<LightRequest> {

    @Override
    public void handle(LightRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        if(player == null){
            return;
        }
        int wuXingType = request.tianShuType;
        int page = request.page;
        int slotNum = request.slotNum;
        // Rejects element codes with no enum constant, such as 0 or 6; this check and the page and
        // slot checks below return without any reply.
        if(EWuXingType.getEWuXingType(wuXingType) == null){
            return;
        }
        if(page<1){
            return;
        }
        if(slotNum<1){
            return;
        }
        TianShuService.getInstance().lightProperty(player,wuXingType,page,slotNum);
    }
}
