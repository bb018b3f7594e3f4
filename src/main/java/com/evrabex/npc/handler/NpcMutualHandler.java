/*
 * Handles an NPC interaction request by taking the player from the session, finding the NPC in
 * that player's current location, and passing the function ID and content to it.
 */
package com.evrabex.npc.handler;

import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.request.NpcMutualRequest;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.entity.Unit;

/**
 *
 *	NPC交互请求
 */
public class NpcMutualHandler extends NetDatagramHandler<NpcMutualRequest> {

	@Override
	public void handle(NpcMutualRequest request) {

		Player p = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		Unit npc = p.where().getNpc(request.npcID);

		try{
			// A missing unit or one that is not a NormalNpc is ignored without any reply.
			if (npc != null && npc instanceof NormalNpc)
			{
				((NormalNpc)npc).listen(p, request.functionID, request.functionContent);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

}
