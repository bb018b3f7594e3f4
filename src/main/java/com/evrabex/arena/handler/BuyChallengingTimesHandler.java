/*
 * Forwards a request to buy more arena challenge attempts to the arena service singleton. It
 * passes the player taken from the request's session and the request's type field.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.BuyChallengingTimes;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class BuyChallengingTimesHandler extends
		NetDatagramHandler<BuyChallengingTimes>
{

	@Override
	public void handle(BuyChallengingTimes r)
	{
		try
		{
			Player player = (Player) r.getSession().getAttribute(
					Player.SESSION_KEY);
			ArenaService.getInstance().buyChalleningTimes(player, r.type);
		}
		catch (Exception x)
		{
			// Any failure ends here and is logged under ArenaService. That includes a session
			// attribute that is not a Player.
			LogServer.error(ArenaService.class, x);
		}

	}
}
