/*
 * Handles a request for receivable tasks by passing only the session's player to the TaskService
 * singleton.
 */
package com.evrabex.task.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.task.request.SearchReceivableTaskRequest;
import com.evrabex.task.service.TaskService;

public class SearchReceivableTaskHandler extends NetDatagramHandler<SearchReceivableTaskRequest>{

	@Override
	public void handle(SearchReceivableTaskRequest request) {
		// Gets the player the same way as the other task handlers do, by casting the session
		// attribute stored under Player.SESSION_KEY.
		TaskService.getInstance().searchReceivableTask((Player) request.getSession().getAttribute(Player.SESSION_KEY));
	}
}
