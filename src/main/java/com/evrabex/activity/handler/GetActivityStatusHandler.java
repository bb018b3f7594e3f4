/*
 * Answers an activity-status query by looking up the session's Player and asking the
 * ActivityService singleton for that player's activity status; nothing is read from the request
 * body.
 */
package com.evrabex.activity.handler;

import com.evrabex.activity.request.GetActivityStatusRequest;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class GetActivityStatusHandler extends NetDatagramHandler<GetActivityStatusRequest> {

    @Override
    public void handle(GetActivityStatusRequest request)
    {
        final Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
        ActivityService.getInstance().getActivityStatus(player);
    }
}
