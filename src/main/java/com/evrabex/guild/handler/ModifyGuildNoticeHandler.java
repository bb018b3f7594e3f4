/*
 * Handles an edit of the guild notice by passing the session player's id and the request's
 * guildNoticeString to GuildService. The notice text gets no length or content check here.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.ModifyGuildNotice;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**修改帮会公告*/
public class ModifyGuildNoticeHandler extends NetDatagramHandler<ModifyGuildNotice> {

	@Override
	public void handle(ModifyGuildNotice request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		GuildService.getInstance().modifyGuildNotice(player.getData().playerID ,request.guildNoticeString);
	}
}
