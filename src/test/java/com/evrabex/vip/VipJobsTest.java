package com.evrabex.vip;

import static com.evrabex.TestServer.before;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.online;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.activity.notify.MoneyTreeNotify;
import com.evrabex.vip.notify.ViewGiftPackNotify;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

/**
 * The VIP gift packs, on res/vip.xml (function 15: the pack of VIP levels 0-5 is goods 40003) and the goods'
 * gift-pack ability in res/itemproperties.xml (5 金创药 and 1 钱袋).
 */
class VipJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void viewVipGiftPack() throws Exception {
		GameClient client = online("vipfan", "Vipfan");
		client.send("ViewGiftPackRequest vipLevel=3");
		assertEquals("金创药X5,钱袋X1", next(client, ViewGiftPackNotify.class).vipGiftPack);
	}

	@Test
	void levelWithoutPack() throws Exception {
		GameClient client = online("vipnone", "Vipnone");
		client.send("ViewGiftPackRequest vipLevel=9");
		client.send("MoneyTreeRequest");
		for (Object o : before(client, MoneyTreeNotify.class)) {
			assertFalse(o instanceof ViewGiftPackNotify, o.toString());
		}
	}
}
