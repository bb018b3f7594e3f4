/*
 * Starts moving the session's Player by the request's dX and dY; it relies on a Player already
 * being bound to the session.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.request.Move;
import com.evrabex.service.NetDatagramHandler;

public class MoveHandler extends NetDatagramHandler<Move> {

    @Override
    public void handle(Move _request) {
        Player p = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);
        p.startMove(_request.dX, _request.dY);
    }

}
