// Replacement for the outside client library: WaitingListener, waits for the response to one request.
package com.net.client.service;

import com.garvinex.message.Request;
import com.garvinex.message.Response;

/** Told of the response to its request, or of the timeout when none came. */
public interface WaitingListener<Q extends Request, R extends Response> {
	void response(BasicNetService service, Q request, R response);

	void timeout(BasicNetService service, Q request, long sendTime);

	Q getRequest();
}
