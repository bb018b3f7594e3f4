/*
 * Exercises the DAO layer against a test database that is dropped and recreated before the tests.
 * Db.init connects, Db.getServiceInterface hands out the DAO for an interface, and each test
 * writes rows and reads them back, checking the conversions done by init() on load. The tests
 * share one database but use separate IDs (101 and 105, 7, 301, 407), and the member test inserts
 * its own player to join against. Db.asyncInsert and Db.asyncUpdate queue writes that Db.flush
 * pushes out, so reads after them come after a flush.
 */
package com.evrabex.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.guild.dao.ITMemberService;
import com.evrabex.guild.data.TMember;
import com.evrabex.mail.dao.ITMailService;
import com.evrabex.mail.data.TMail;
import com.evrabex.pet.dao.ITPetService;
import com.evrabex.player.dao.ITPlayerGridService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.share.data.EOccupation;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The DAOs on a fresh test database garvinex_test (MariaDB at 127.0.0.1:3306, root). */
public class DbTest {

	static final String URL = "jdbc:mariadb://127.0.0.1:3306/garvinex_test";

	@BeforeAll
	static void createDatabase() throws Exception {
		// The connection names no database, so the test database can be dropped and created;
		// utf8mb4 lets the Chinese names be stored.
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
				Statement s = c.createStatement()) {
			s.execute("DROP DATABASE IF EXISTS garvinex_test");
			s.execute("CREATE DATABASE garvinex_test DEFAULT CHARACTER SET utf8mb4");
		}
		// Db must be initialised only after the database exists.
		Db.init(URL, "root", "");
	}

	static TPlayer player(long id, String name) {
		TPlayer p = new TPlayer();
		p.playerID = id;
		p.name = name;
		// Level 12 reappears as playerLevel in the member join.
		p.level = 12;
		p.setOccupation(EOccupation.MAGE);
		return p;
	}

	@Test
	void playerIsInsertedLoadedUpdatedAndCounted() {
		ITPlayerService dao = Db.getServiceInterface(ITPlayerService.class);
		assertEquals(dao, BeanFactoryUtil.getBean(ITPlayerService.class));
		assertEquals(1, dao.insert(player(101, "甲")));
		// Inserting a duplicate key answers -1 rather than throwing.
		assertEquals(-1, dao.insert(player(101, "乙")), "a failed write gives -1");
		dao.insert(player(105, "丙"));

		TPlayer p = dao.load(101);
		assertEquals(EOccupation.MAGE, p.occupation, "init() rebuilds the enum from the stored desc");
		assertEquals(5, p.shortcutKeyList.length);
		assertNull(dao.load(999));

		QueryParamMap<String, Object> params = new QueryParamMap<String, Object>();
		params.put("honor", 77);
		params.put("wPlayerID", 101L);
		// As used here, the w-prefixed key chooses the row and the other key is the column set.
		// Only player 101's honor changes, and 105 keeps 0.
		assertEquals(1, dao.update(params));
		assertEquals(77, dao.load(101).honor);
		assertEquals(0, dao.load(105).honor);

		p.money = 500;
		Db.asyncUpdate(p, "101");
		Db.flush();
		// The queued update only reaches the table with the flush.
		assertEquals(500, dao.load(101).money);

		QueryParamMap<String, String> byId = new QueryParamMap<String, String>();
		byId.put("playerID", "105");
		List<TPlayer> list = dao.getRecords(byId);
		assertEquals("丙", list.get(0).name);
		// The returned list accepts additions.
		list.add(p);

		// The largest key comes back as a Long, and an empty table gives null.
		assertEquals(105L, dao.loadMaxPrimaryKey());
		assertNull(Db.getServiceInterface(ITPetService.class).loadMaxPrimaryKey());
	}

	@Test
	void mailIsQueuedLoadedMarkedAndDeleted() {
		ITMailService dao = Db.getServiceInterface(ITMailService.class);
		TMail mail = new TMail();
		mail.id = 7;
		mail.title = "hi";
		mail.setReceiverId(101);
		mail.setGoods("101_2_3_0");
		Db.asyncInsert(mail, "0");
		Db.flush();

		TMail loaded = dao.load(7);
		assertEquals(101, loaded.getReceiverId());
		// The mail is read back after the flush; the goods string is returned as it was stored.
		assertNotNull(loaded.sendDate, "the table's default fills a send date left null");
		assertEquals("101_2_3_0", loaded.getGoods());

		QueryParamMap<String, Object> read = new QueryParamMap<String, Object>();
		read.put("isRead", 1);
		read.put("wId", 7L);
		// The same w-prefix convention sets isRead on mail 7 only.
		dao.update(read);
		assertEquals(1, dao.load(7).isRead);

		dao.delete(loaded);
		// Deleting by entity removes the row, so a later load answers null.
		assertNull(dao.load(7));
	}

	@Test
	void membersHaveCompositeKeysAndJoinTheirRoles() {
		Db.getServiceInterface(ITPlayerService.class).insert(player(301, "丁"));
		ITMemberService dao = Db.getServiceInterface(ITMemberService.class);
		TMember a = new TMember();
		a.playerId = 301;
		a.guildId = 1;
		a.job = "申请中";
		TMember b = new TMember();
		b.playerId = 301;
		b.guildId = 2;
		b.job = "申请中";
		dao.insert(a);
		// Both rows share playerId but differ in guildId, so both inserts succeed and update(b)
		// touches only guild 2's row.
		dao.insert(b);
		b.job = "盟主";
		b.totalContribution = 9;
		dao.update(b);

		QueryParamMap<String, Object> applied = new QueryParamMap<String, Object>();
		applied.put("playerId", 301L);
		applied.put("job", "申请中");
		// b's job was changed before this, so the conditions match only a's row and one row is
		// deleted.
		assertEquals(1, dao.delete(applied));

		// The one remaining member comes back joined to its player's name and level, keyed by
		// column name.
		List<Map<String, Object>> info = dao.getMemberInfo();
		assertEquals(1, info.size());
		Map<String, Object> m = info.get(0);
		// Numeric columns come back as boxed Long or Integer, so they are unboxed before the
		// compare.
		assertEquals(301L, (long) (Long) m.get("player_id"));
		assertEquals(2L, (long) (Long) m.get("guild_id"));
		assertEquals("盟主", m.get("job"));
		assertEquals("丁", (String) m.get("playerName"));
		assertEquals(12, (int) (Integer) m.get("playerLevel"));
		assertEquals(9, (int) (Integer) m.get("total_contribution"));
		assertNotNull((Date) m.get("add_time"));
	}

	@Test
	void gridsAreSplitByPlayer() throws Exception {
		ITPlayerGridService dao = Db.getServiceInterface(ITPlayerGridService.class);
		TPlayerGrid grid = new TPlayerGrid();
		grid.id = 1;
		grid.playerID = 407;
		grid.goodsId = 3;
		grid.setLocationType(ELocationType.BAG);
		assertEquals(1, dao.insert(grid));
		try (Connection c = DriverManager.getConnection(URL, "root", ""); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM t_player_grid_7")) {
			rs.next();
			// The row for player 407 is stored in the split table with suffix 7, counted here
			// through plain JDBC.
			assertEquals(1, rs.getInt(1));
		}

		QueryParamMap<String, Object> params = new QueryParamMap<String, Object>();
		params.put("playerID", 407L);
		// The spice value from getSpice chooses which split table the query reads.
		params.put("spice", TPlayerGrid.getSpice(407));
		List<TPlayerGrid> list = dao.getRecords(params);
		assertTrue(list instanceof ArrayList);
		assertEquals(ELocationType.BAG, list.get(0).locationType, "init() runs on each loaded row");

		TPlayerGrid loaded = list.get(0);
		loaded.goodsCount = 4;
		dao.update(loaded);
		// Adding the id narrows the conditions to one row, so getRecord can be used.
		params.put("id", 1L);
		assertEquals(4, dao.getRecord(params).goodsCount);
		dao.delete(loaded);
		// After the delete the same conditions find nothing.
		assertNull(dao.getRecord(params));
	}
}
