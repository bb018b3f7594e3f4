// Replacement for the outside client library: BasicNetService, the connection a listener's reply or notify came through.
package com.net.client.service;

/** A connection to a server, as its listeners see it. */
public abstract class BasicNetService {
}
