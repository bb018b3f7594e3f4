/*
 * Handles a cancel-task request by passing the session's player and the requested task ID to the
 * TaskService singleton.
 */
package com.evrabex.task.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.task.request.CancelTaskRequest;
import com.evrabex.task.service.TaskService;

public class CancelTaskHandler extends NetDatagramHandler<CancelTaskRequest> {

	@Override
	public void handle(CancelTaskRequest request) {
		// The player is read from the session attribute under Player.SESSION_KEY and cast; any
		// value there that is not a Player throws ClassCastException.
		TaskService.getInstance().cacelTask((Player) request.getSession().getAttribute(Player.SESSION_KEY), request.taskID);
	}
}
