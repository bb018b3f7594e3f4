package com.evrabex.service;

/**
 * A game service. Its constructor makes its config; ServiceMan fills the config from conf/server.xml, starts the
 * service and hands it each player's login and logout and each role's creation and deletion.
 */
public abstract class AbstractService<C extends AbstractConfig> {

	protected C config;

	public C getConfig() {
		return config;
	}

	public void start() {
	}

	protected abstract boolean login(IPlayer player);

	protected abstract boolean logout(IPlayer player);

	protected abstract void createRole(long roleID);

	protected abstract void deleteRole(long roleID);
}
