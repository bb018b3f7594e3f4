/*
 * Trades with NPCs of the born scene through NpcMutualRequest lines: npc builds the line for an
 * NPC's shop or exchange function, and the test appends a functionContent. fenced sends a line
 * once earlier replies are drained, to show what that line alone brought. Goods counts and money
 * are read from the database after Db.flush, so the checks see what each trade stored.
 */
package com.evrabex.npc;

import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.base.util.Db;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.EFunctionType;
import com.evrabex.npc.response.NpcMutualResponse;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.player.notify.MoneyChangerNotify;
import com.evrabex.share.entity.Unit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

/** Trading with the NPCs of the born scene, the shop (1001) and the exchange (1002). */
class NpcTradeJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void tradeWithAnNpc() throws Exception {
		JobRole r = JobRole.enter("trader", "Trader");
		String shop = npc(r, 1001, EFunctionType.SHOP);
		int money = r.player().getData().money;
		// The bare function line opens the shop before buying.
		r.send(shop);
		r.next(NpcMutualResponse.class);
		r.send(shop + " functionContent=BuyCommodity{itemID=20001}");
		r.next(MoneyChangerNotify.class);
		assertEquals(1, count(r, 20001));
		// Item 20001 costs 500 and sells back for 250, half its price.
		assertEquals(money - 500, money(r));
		r.send(shop + " functionContent=SaleBagItem{gridIndexOfItemInBag=" + slot(r, 20001) + ",itemID=20001}");
		r.next(MoneyChangerNotify.class);
		assertEquals(0, count(r, 20001));
		assertEquals(money - 500 + 250, money(r));

		String exchange = npc(r, 1002, EFunctionType.EXCHANGE_GOODS);
		r.send(exchange);
		r.next(NpcMutualResponse.class);
		// The role starts with five of 30001, as tradeRules reads; one exchange takes three,
		// leaving 2, and leaves two of 40001.
		r.send(exchange + " functionContent=NpcExchange{itemID=40001}");
		r.sync();
		assertEquals(2, count(r, 30001));
		assertEquals(2, count(r, 40001));
	}

	@Test
	void tradeRules() throws Exception {
		JobRole r = JobRole.enter("traderules", "TradeRules");
		String shop = npc(r, 1001, EFunctionType.SHOP);
		int money = r.player().getData().money;
		// a commodity is a pack of itemNum, paid itemNum times the price; a sale pays half the price of the stack
		r.send(shop + " functionContent=BuyCommodity{itemID=10001}");
		r.next(MoneyChangerNotify.class);
		assertEquals(10, count(r, 10001));
		assertEquals(money - 5 * 50, money(r));
		r.send(shop + " functionContent=SaleBagItem{gridIndexOfItemInBag=" + slot(r, 10001) + ",itemID=10001}");
		r.next(MoneyChangerNotify.class);
		assertEquals(0, count(r, 10001));
		assertEquals(money - 5 * 50 + 10 * 25, money(r));

		// Each refused trade brings no message and changes no count.
		assertTrue(fenced(r, shop + " functionContent=BuyCommodity{itemID=40001}").isEmpty(), "not sold here");
		assertTrue(fenced(r, shop + " functionContent=SaleBagItem{gridIndexOfItemInBag=" + slot(r, 50001) + ",itemID=50001}").isEmpty(), "not for sale");
		// The slot holds 40001, not the 40004 named.
		assertTrue(fenced(r, shop + " functionContent=SaleBagItem{gridIndexOfItemInBag=" + slot(r, 40001) + ",itemID=40004}").isEmpty(), "another item's slot");
		assertEquals(1, count(r, 50001));
		assertEquals(1, count(r, 40004));
		// Only the function id is changed, to one the NPC does not have.
		assertTrue(fenced(r, shop.replaceAll("functionID=\\d+", "functionID=999999")).isEmpty(), "no such function");

		// Takes away all of the role's money.
		r.say("铜币 -" + money(r));
		assertTrue(fenced(r, shop + " functionContent=BuyCommodity{itemID=30001}").isEmpty(), "no money");
		assertEquals(5, count(r, 30001));

		String exchange = npc(r, 1002, EFunctionType.EXCHANGE_GOODS);
		r.send(exchange + " functionContent=NpcExchange{itemID=40001}");
		r.sync();
		// After one exchange two of 30001 remain, too few for another.
		assertTrue(fenced(r, exchange + " functionContent=NpcExchange{itemID=40001}").isEmpty(), "two wolf teeth are not enough");
		assertEquals(2, count(r, 30001));
		assertEquals(2, count(r, 40001));
	}

	/** The request to the function of that type of the NPC of that template in the role's scene, as the client learns them. */
	private static String npc(JobRole r, int npcType, EFunctionType type) {
		// Searches the scene the role is in; the first matching NPC and function are used.
		for (Unit unit : r.player().where().npcTable.values()) {
			if (unit instanceof NormalNpc && ((NormalNpc) unit).getData().npc_type == npcType) {
				for (AbstractFunction<?> f : ((NormalNpc) unit).getFunctionSet()) {
					if (f.getFunctionType() == type) {
						return "NpcMutualRequest npcID=" + unit.getID() + " functionID=" + f.getID();
					}
				}
			}
		}
		// fail throws, so nothing is returned; its generic return type lets it stand as a String.
		return fail("no " + type + " at NPC " + npcType);
	}

	/** After the replies to what was sent before, sends the line: what it brought. */
	private static List<Object> fenced(JobRole r, String line) throws Exception {
		r.sync();
		r.send(line);
		List<Object> came = r.sync();
		// The last item sync returns is dropped, so an empty list means the line itself brought no
		// reply.
		came.remove(came.size() - 1);
		return came;
	}

	private static int slot(JobRole r, int goodsId) {
		// The bag slot of the stack found for that goods, sent as gridIndexOfItemInBag.
		return r.player().getBag().searchGoods(goodsId).getPlayerGrid().slotNum;
	}

	/** The number of the goods in the bag, from the database. */
	private static long count(JobRole r, int goodsId) throws Exception {
		// Called before each query so the count read includes the trade just made.
		Db.flush();
		// The sum adds up stacks in several slots; the table name carries the suffix
		// TPlayerGrid.getSpice gives for the role.
		Object n = TestServer.query("select sum(goodsCount) from t_player_grid" + TPlayerGrid.getSpice(r.id)
				+ " where playerID = ? and goodsId = ? and locationTypeDesc = 1", r.id, goodsId);
		// With no rows the sum is null, counted as 0.
		return n == null ? 0 : ((Number) n).longValue();
	}

	private static int money(JobRole r) throws Exception {
		Db.flush();
		return ((Number) TestServer.query("select money from t_player where playerID = ?", r.id)).intValue();
	}
}
