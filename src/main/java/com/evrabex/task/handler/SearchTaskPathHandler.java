/*
 * Handles a task path search request by passing the session's player and the request's taskID to
 * TaskService.searchPathOfTask.
 */
package com.evrabex.task.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.task.request.TaskSearchPathRequest;
import com.evrabex.task.service.TaskService;

public class SearchTaskPathHandler extends NetDatagramHandler<TaskSearchPathRequest> {

	@Override
	public void handle(TaskSearchPathRequest request) {
		// The cast throws ClassCastException if the session attribute under Player.SESSION_KEY
		// holds anything other than a Player.
		TaskService.getInstance().searchPathOfTask((Player) request.getSession().getAttribute(Player.SESSION_KEY), request.taskID);
	}
}
