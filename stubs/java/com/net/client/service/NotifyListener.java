// Replacement for the outside client library: NotifyListener, takes the notifies of one class from a server.
package com.net.client.service;

/** Receives each notify of the class getListenType() names. */
public interface NotifyListener<N> {
	void notify(BasicNetService service, N notify);

	Class<N> getListenType();
}
