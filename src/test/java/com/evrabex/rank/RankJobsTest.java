package com.evrabex.rank;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.rank.notify.RankNotify;
import com.evrabex.rank.service.RankService;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/** The leaderboards. */
class RankJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/** A board as sent: its function id, its rows, and the asker's place (0 when not on it). */
	private static final class Board {
		byte function;
		List<String[]> rows = new ArrayList<>();
		int mine;

		/** The row of the player of that name, null when not on the board. */
		String[] of(String name) {
			return rows.stream().filter(r -> r[0].equals(name)).findFirst().orElse(null);
		}
	}

	private static Board board(JobRole asker, String request) throws Exception {
		asker.send(request);
		NetDataInput in = asker.body(asker.next(RankNotify.class));
		Board board = new Board();
		board.function = in.readByte();
		for (int i = in.readInt(); i > 0; i--) {
			in.readInt();
			board.rows.add(in.readUTFArray());
		}
		board.mine = in.readInt();
		return board;
	}

	/** Money and reputation boards are built from the database when the server starts (and at midnight). */
	private static void rebuild(JobRole... roles) throws Exception {
		for (JobRole role : roles) {
			awaitQuery(role.player().getData().money, "select money from t_player where playerID = ?", role.id);
			awaitQuery(role.player().getData().totalHonor, "select totalHonor from t_player where playerID = ?", role.id);
		}
		RankService.getInstance().start();
	}

	@Test
	void leaderboards() throws Exception {
		JobRole wes = JobRole.enter("rkwes", "RkWes");
		// (on the board with the power stored at login; a change of power, here a level, re-ranks it)
		wes.say("经验 1000");

		Board power = board(wes, "FightingPowerRankRequest");
		assertEquals(2, power.function);
		String[] row = power.of("RkWes");
		assertEquals(String.valueOf(wes.player().getData().abilityToFight), row[4]);
		assertEquals(String.valueOf(wes.id), row[5]);
		assertEquals(power.rows.indexOf(row) + 1, power.mine);
		for (int i = 1; i < power.rows.size(); i++) {
			assertTrue(Integer.parseInt(power.rows.get(i - 1)[4]) >= Integer.parseInt(power.rows.get(i)[4]));
		}

		Board copies = board(wes, "CopymapRankRequest");
		assertEquals(3, copies.function);
		assertEquals(0, copies.mine);

		wes.say("铜币 123456789");
		wes.say("声望 7");
		rebuild(wes);
		Board money = board(wes, "MoneyRankRequest");
		assertEquals(4, money.function);
		assertArrayEquals(new String[] { "RkWes", String.valueOf(wes.player().getData().level), "体修", "", "1亿2346万" },
				money.of("RkWes"));
		assertEquals(money.rows.indexOf(money.of("RkWes")) + 1, money.mine);
		Board reputation = board(wes, "ReputationRankRequest");
		assertEquals(1, reputation.function);
		assertEquals("7", reputation.of("RkWes")[4]);
		assertEquals(reputation.rows.indexOf(reputation.of("RkWes")) + 1, reputation.mine);
	}

	@Test
	void boardRules() throws Exception {
		JobRole xia = JobRole.enter("rkxia", "RkXia");
		JobRole yan = JobRole.enter("rkyan", "RkYan");
		JobRole zed = JobRole.enter("rkzed", "RkZed");
		yan.say("铜币 113456");
		zed.say("铜币 -99999999");
		xia.say("声望 3");
		rebuild(xia, yan, zed);

		// money in 万 from 10000 on (below, in 铜币); the richest first; nobody without money or reputation
		Board money = board(xia, "MoneyRankRequest");
		assertEquals("12万", money.of("RkYan")[4]);
		assertNull(money.of("RkZed"));
		assertEquals(0, board(zed, "MoneyRankRequest").mine);
		assertEquals(money.rows.indexOf(money.of("RkYan")) + 1, board(yan, "MoneyRankRequest").mine);
		assertTrue(money.of("RkXia") == null || money.rows.indexOf(money.of("RkYan")) < money.rows.indexOf(money.of("RkXia")));
		Board reputation = board(xia, "ReputationRankRequest");
		assertEquals("3", reputation.of("RkXia")[4]);
		assertNull(reputation.of("RkYan"));
		assertEquals(0, board(yan, "ReputationRankRequest").mine);

		// the midnight reset leaves the power board answering
		new Timer0DianTask().doIt();
		Board power = board(xia, "FightingPowerRankRequest");
		assertEquals(power.rows.indexOf(power.of("RkXia")) + 1, power.mine);
	}
}
