package com.evrabex.service;

import com.evrabex.gm.service.GmService;
import com.evrabex.util.log.LogServer;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The registered services. Login, role creation and role deletion go to them in the order they were registered
 * (PlayerService first); logout goes to them in the reverse order, so that PlayerService saves the player last,
 * except that GmService, which counts the players still online, comes after it. A service that fails at logout is
 * logged while the others still run. A player is logged out once, and only after its login.
 */
public class ServiceMan {
	private static final ServiceMan instance = new ServiceMan();

	private final List<AbstractService<?>> services = new ArrayList<AbstractService<?>>();
	private final Set<IPlayer> online = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<IPlayer, Boolean>()));

	public static ServiceMan getInstance() {
		return instance;
	}

	/**
	 * Fills the service's config from the child of the settings root (the server element of conf/server.xml)
	 * named after the service's class, when there is one, and registers the service.
	 */
	public synchronized void regist(AbstractService<?> service, Element settings) throws Exception {
		Element node = settings == null ? null : settings.element(service.getClass().getSimpleName());
		if (node != null) {
			service.getConfig().init(node);
		}
		services.add(service);
	}

	/** Starts the services in the order they were registered. */
	public void startAll() {
		for (AbstractService<?> service : services) {
			service.start();
		}
	}

	public void playerLogin(IPlayer player) {
		online.add(player);
		for (AbstractService<?> service : services) {
			service.login(player);
		}
	}

	public void playerLogout(IPlayer player) {
		if (!online.remove(player)) {
			return;
		}
		List<AbstractService<?>> order = new ArrayList<AbstractService<?>>(services);
		Collections.reverse(order);
		if (order.remove(GmService.getInstance())) {
			order.add(GmService.getInstance());
		}
		for (AbstractService<?> service : order) {
			try {
				service.logout(player);
			} catch (Exception e) {
				LogServer.error(service.getClass(), e);
			}
		}
	}

	public void createRole(long roleID) {
		for (AbstractService<?> service : services) {
			service.createRole(roleID);
		}
	}

	public void deleteRole(long roleID) {
		for (AbstractService<?> service : services) {
			service.deleteRole(roleID);
		}
	}
}
