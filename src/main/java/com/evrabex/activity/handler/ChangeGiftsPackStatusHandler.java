/*
 * Answers the gifts-pack status request by handing the session's player to
 * ActivityService.receiveGiftsPack; the request carries no data of its own.
 */
package com.evrabex.activity.handler;

import com.evrabex.activity.request.ChangeGiftsPackStatusRequest;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ChangeGiftsPackStatusHandler extends NetDatagramHandler<ChangeGiftsPackStatusRequest> {

    @Override
    public void handle(ChangeGiftsPackStatusRequest request)
    {
        // The player is taken from the connection's session, not from the message.
        final Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        ActivityService.getInstance().receiveGiftsPack(player);
    }
}
