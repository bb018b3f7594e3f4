/*
 * Sends next floor information to the player attached to the request session.
 */
package com.evrabex.tianshu.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.tianshu.request.NextFloorInfoRequest;
import com.evrabex.tianshu.service.TianShuService;

public class NextFloorInfoHandler extends NetDatagramHandler<NextFloorInfoRequest> {

    @Override
    public void handle(NextFloorInfoRequest request) {
        Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // The request carries no data read here; the player alone is passed on.
        TianShuService.getInstance().sendFloorInfoNotify(player);
    }
}
