/*
 * Checks that the login, game server and GM config classes take their values from conf/server.xml.
 * The file is read afresh with dom4j on each call to settings(), and every value is compared with
 * the text of the matching element.
 */
package com.evrabex.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.elvenia.reflect.Parser;
import com.evrabex.base.GameServerConfig;
import com.evrabex.gm.service.GmConfig;
import com.evrabex.login.service.LoginConfig;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.lang.reflect.Field;

class ServiceConfigTest {

	private static Element settings() throws Exception {
		return new SAXReader().read(new File("conf/server.xml")).getRootElement();
	}

	@Test
	void loginConfigTakesEachFieldFromItsElement() throws Exception {
		Element node = settings().element("LoginService");
		LoginConfig config = new LoginConfig();
		config.init(node);
		// Every public field of LoginConfig needs an element of the same name. The text is
		// converted to the field's type with Parser.stringToObject, so a numeric field, for
		// example, is compared as a number rather than as text.
		for (Field f : LoginConfig.class.getFields()) {
			String text = node.elementTextTrim(f.getName());
			assertNotNull(text, "no <" + f.getName() + "> in <LoginService>");
			assertEquals(Parser.stringToObject(text, f.getType()), f.get(config), f.getName());
		}
		assertEquals("127.0.0.1", config.login_server_url);
	}

	@Test
	void gameServerConfigTakesItsStatics() throws Exception {
		Element node = settings().element("GameServer");
		// load is given the whole root element, not the GameServer child, and it fills static
		// fields.
		GameServerConfig.load(settings());
		assertEquals(Short.parseShort(node.elementTextTrim("SERVER_ID")), GameServerConfig.SERVER_ID);
		assertEquals(Integer.parseInt(node.elementTextTrim("GAME_SERVICE_LISTEN_PORT")), GameServerConfig.GAME_SERVICE_LISTEN_PORT);
		assertEquals(node.elementTextTrim("RES_ROOT_URL"), GameServerConfig.RES_ROOT_URL);
	}

	@Test
	void gmConfigReadsItsServiceElementAndFallsBackOnABadOne() throws Exception {
		GmConfig config = new GmConfig();
		config.init(settings().element("GmService"));
		assertEquals("127.0.0.1", config.serviceHost);

		// A non-numeric port makes init fall back on its defaults for both port and host. The host
		// given in the element is replaced as well, not only the bad port.
		config.init(DocumentHelper.parseText("<GmService><service host=\"127.0.0.1\" port=\"x\"/></GmService>").getRootElement());
		assertEquals(9999, config.servicePort);
		assertEquals("192.168.1.158", config.serviceHost);
	}
}
