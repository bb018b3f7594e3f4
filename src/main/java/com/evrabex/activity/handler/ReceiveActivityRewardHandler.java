/*
 * Claims an activity reward: the player is taken from the request's session, and the activity ID
 * and CD key decoded by ReceiveActivityRewardRequest.read are passed with it to
 * ActivityService.receiveActivityReward.
 */
package com.evrabex.activity.handler;

import com.evrabex.activity.request.ReceiveActivityRewardRequest;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ReceiveActivityRewardHandler extends NetDatagramHandler<ReceiveActivityRewardRequest> {

    @Override
    public void handle(ReceiveActivityRewardRequest request)
    {
        final Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
        ActivityService.getInstance().receiveActivityReward(player, request.activityID, request.cdKey);
    }
}
