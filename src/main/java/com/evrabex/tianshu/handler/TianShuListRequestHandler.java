/*
 * Answers a book list request by asking the service to notify the session's player.
 */
package com.evrabex.tianshu.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.tianshu.request.TianShuListRequest;
import com.evrabex.tianshu.service.TianShuService;

public class TianShuListRequestHandler extends NetDatagramHandler<TianShuListRequest> {

    @Override
    public void handle(TianShuListRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // A session without a player attribute yields null, and the request is then ignored.
        if(player == null){
            return;
        }
        TianShuService.getInstance().sendTianShuListNotify(player);
    }
}
