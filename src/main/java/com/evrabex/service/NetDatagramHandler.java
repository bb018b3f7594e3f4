package com.evrabex.service;

import com.garvinex.message.Request;
import com.garvinex.message.Response;

/** Handles the requests of one class; its type argument names that class. */
public abstract class NetDatagramHandler<T extends Request> {

	public abstract void handle(T request);

	protected void sendMsg(Request request, Response response) {
		request.getSession().sendResponse(request.getToken(), response);
	}
}
