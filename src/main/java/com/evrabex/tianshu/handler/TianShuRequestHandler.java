/*
 * Validates a request for a single book page and asks the service to send that page to the
 * session's player.
 */
package com.evrabex.tianshu.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.tianshu.data.EWuXingType;
import com.evrabex.tianshu.request.TianShuRequest;
import com.evrabex.tianshu.service.TianShuService;

public class TianShuRequestHandler extends NetDatagramHandler<TianShuRequest> {

    @Override
    public void handle(TianShuRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        int wuXingType = request.tianShuType;
        int page = request.page;
        if(player == null){
            return;
        }
        // Checks run player, then page, then element code; any failure returns with no reply, for
        // example page 0 or code 6.
        if(page<1){
            return;
        }
        if(EWuXingType.getEWuXingType(wuXingType) == null){
            return;
        }
        TianShuService.getInstance().sendTianShuNotify(player,wuXingType,page);
    }
}
