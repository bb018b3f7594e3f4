package com.evrabex.base.service;

import com.elvenia.rpg.res.ResourceManager;
import com.evrabex.base.GameServerConfig;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Holds the game data the editor built (scenes, units, items, skills, quests), read from
 * GameServerConfig.RES_ROOT_URL.
 */
public class GameResourceService {

	private static final GameResourceService instance = new GameResourceService();

	private ResourceManager resManager;

	private GameResourceService() {
	}

	public static GameResourceService getInstance() {
		return instance;
	}

	/**
	 * Reads the data from GameServerConfig.RES_ROOT_URL; the server's start calls it once, before
	 * the services start.
	 */
	public synchronized void load() {
		try {
			resManager = new ResourceManager(GameServerConfig.RES_ROOT_URL);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The data last read; the first call reads it if load() has not.
	 */
	public synchronized ResourceManager getResManager() {
		if (resManager == null) {
			load();
		}
		return resManager;
	}
}
