package com.evrabex.base;

import com.evrabex.service.AbstractConfig;

import org.dom4j.Element;

/** The server's own settings, from the GameServer element of conf/server.xml. */
public class GameServerConfig {
	public static short SERVER_ID;
	public static String SERVER_NAME;
	/** The folder of the game data, ending in a separator. */
	public static String RES_ROOT_URL;
	public static int GAME_SERVICE_LISTEN_PORT;

	/** Fills the settings from the GameServer child of the settings root (the server element of conf/server.xml). */
	public static void load(Element settings) throws Exception {
		AbstractConfig.fill(settings.element("GameServer"), GameServerConfig.class);
	}
}
