/*
 * Handles a money-tree request by shaking the tree for the player stored on the session, through
 * ActivityService.shake; the request has no payload.
 */
package com.evrabex.activity.handler;

import com.evrabex.activity.request.MoneyTreeRequest;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ShakeMoneyTree extends NetDatagramHandler<MoneyTreeRequest> {

    @Override
    public void handle(MoneyTreeRequest request)
    {
        final Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
        ActivityService.getInstance().shake(player);
    }
}
