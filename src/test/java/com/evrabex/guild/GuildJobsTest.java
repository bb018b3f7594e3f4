/*
 * Drives the guild requests through logged-in test roles and checks each outcome three ways: the
 * notifies a role receives, the server's live guild objects, and the rows that reach the database.
 * found and join are shared steps that leave a created guild and an accepted member, with the
 * roles synced so later asserts see settled state. Each test makes its own roles and guild names,
 * so tests share no guild. awaitQuery polls the database because the writes land after the
 * in-memory change.
 */
package com.evrabex.guild;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.guild.data.Guild;
import com.evrabex.guild.data.TGuildData;
import com.evrabex.guild.data.TMember;
import com.evrabex.guild.notify.ApplyPlayerListNotify;
import com.evrabex.guild.notify.CreateGuildSuccessNotify;
import com.evrabex.guild.notify.GuildInfoNotify;
import com.evrabex.guild.notify.GuildListNotify;
import com.evrabex.guild.notify.IncomeNotify;
import com.evrabex.guild.notify.InvitePlayerNotify;
import com.evrabex.guild.notify.LookingForTreasureNotify;
import com.evrabex.guild.notify.ManageGuildNotify;
import com.evrabex.guild.notify.PrayNotify;
import com.evrabex.guild.notify.RecommendMemberListNotify;
import com.evrabex.guild.service.GuildService;
import com.evrabex.mail.data.TMail;
import com.evrabex.mail.nofity.MailSnapListNotify;
import com.evrabex.player.data.TPlayer;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Create, list and join a guild; run a guild; the guild's daily actions. */
class GuildJobsTest {
	/**
	 * The job string in a player's t_member row; awaitQuery with null for it expects the player to
	 * hold no job, as after a refusal, an expulsion or a quit.
	 */
	private static final String JOB = "select job from t_member where playerId = ?";

	@BeforeAll
	static void start() throws Exception {
		// The roles below connect to the running server, so it is started before any test.
		TestServer.start();
	}

	/** The role creates a guild of that name, paying in money; its data. */
	private static TGuildData found(JobRole chair, String name) throws Exception {
		// guildType=1 pays in money; createRules shows guildType=2 failing on gold instead, and
		// createListAndJoin shows the fee is 1000 money.
		chair.send("CreateGuild guildName=" + name + " guildType=1");
		chair.next(CreateGuildSuccessNotify.class);
		chair.sync();
		// Looked up from the chairman's player after sync, so the object returned is the server's
		// live guild that later asserts read and change directly.
		return Guild.getGuildByGuildId(chair.player().getGuildID());
	}

	/** The role applies and the chairman accepts it. */
	private static void join(JobRole chair, JobRole member, TGuildData guild) throws Exception {
		member.send("ApplyJoinGuild guildId=" + guild.id);
		member.sync();
		// actionId=1 accepts the applicant; the member's GuildInfoNotify is awaited before both
		// sides sync, so the join has finished for both.
		chair.send("ManageMember oppId=" + member.id + " guildId=" + guild.id + " actionId=1");
		member.next(GuildInfoNotify.class);
		chair.sync();
		member.sync();
	}

	@Test
	void createListAndJoin() throws Exception {
		JobRole amy = JobRole.enter("gdamy", "GdAmy");
		JobRole bo = JobRole.enter("gdbo", "GdBo");
		JobRole cy = JobRole.enter("gdcy", "GdCy");
		// Read before creating so the 1000 fee can be checked as a difference.
		int money = amy.player().getData().money;

		amy.send("CreateGuild guildName=天机阁 guildType=1");
		// The test expects the new chairman to get both a GuildInfoNotify and a
		// CreateGuildSuccessNotify.
		amy.next(GuildInfoNotify.class);
		amy.next(CreateGuildSuccessNotify.class);
		amy.sync();
		TGuildData guild = Guild.getGuildByGuildId(amy.player().getGuildID());
		assertEquals("天机阁", guild.name);
		assertEquals("GdAmy", guild.chairmanName);
		assertEquals(money - 1000, amy.player().getData().money);
		awaitQuery("天机阁", "select name from t_guild_data where id = ?", guild.id);
		// The founder's job row becomes "盟主".
		awaitQuery("盟主", JOB, amy.id);

		bo.send("GuildList guildName=天机");
		// The search matches part of a name: "天机" finds "天机阁". The body is a count, then per guild
		// an int skipped here, the id, the name and an int that is 1 here.
		NetDataInput in = bo.body(bo.next(GuildListNotify.class));
		assertEquals(1, in.readInt());
		in.readInt();
		assertEquals(guild.id, in.readLong());
		assertEquals("天机阁", in.readUTF());
		assertEquals(1, in.readInt());
		bo.send("ApplyJoinGuild guildId=" + guild.id);
		bo.sync();
		// Applying only adds the role to the guild's applicant map; its job row reads "申请中" until
		// the chairman decides.
		assertTrue(guild.getApplyPlayerMap().containsKey(bo.id));
		awaitQuery("申请中", JOB, bo.id);

		// oppIdArray takes comma-separated player ids, as runGuild sends two.
		amy.send("InvitePlayer oppIdArray=" + cy.id);
		in = cy.body(cy.next(InvitePlayerNotify.class));
		assertEquals(amy.id, in.readLong());
		assertEquals("GdAmy", in.readUTF());
		assertEquals(guild.id, in.readLong());
		// Accepting an invite joins at once with no step by the chairman: a Warning naming the
		// guild, and the job "普通".
		cy.send("ConfirmInvite invitePlayerId=" + amy.id + " guildId=" + guild.id);
		cy.next(GuildInfoNotify.class);
		assertTrue(cy.next(Warning.class).content.contains("天机阁"));
		assertEquals(guild.id, cy.player().getGuildID());
		assertTrue(guild.getMemberMap().containsKey(cy.id));
		awaitQuery("普通", JOB, cy.id);
	}

	@Test
	void createRules() throws Exception {
		JobRole dot = JobRole.enter("gddot", "GdDot");
		JobRole ed = JobRole.enter("gded", "GdEd");

		dot.send("CreateGuild guildName=一二三四五六七 guildType=1");
		// Seven characters is over the name limit.
		assertEquals(Text.GUILD_NAME_TOO_LONG, dot.next(Warning.class).content);
		dot.send("CreateGuild guildName=金库 guildType=2");
		assertEquals(Text.NOT_ENOUGH_GOLD, dot.next(Warning.class).content);
		// After the refused gold attempt the money path creates "金库", so that name is taken when
		// ed tries it below.
		TGuildData guild = found(dot, "金库");
		dot.send("CreateGuild guildName=又一个 guildType=1");
		assertEquals(Text.GUILD_ALREADY_HAVE, dot.next(Warning.class).content);
		ed.send("CreateGuild guildName=金库 guildType=1");
		assertEquals(Text.GUILD_USED_NAME, ed.next(Warning.class).content);
		// A chat command that takes money away, so the 1000 fee can no longer be paid.
		ed.say("铜币 -99999999");
		ed.send("CreateGuild guildName=穷 guildType=1");
		assertEquals(Text.NOT_ENOUCH_MONEY, ed.next(Warning.class).content);

		// 12345 matches no guild here.
		ed.send("ApplyJoinGuild guildId=12345");
		assertEquals(Text.GUILD_NO_SUCH_GUILD, ed.next(Warning.class).content);
		// 12345 as inviter gives GUILD_NO_INVITER; a real inviter with guild 12345 gives
		// GUILD_NO_SUCH_GUILD.
		ed.send("ConfirmInvite invitePlayerId=12345 guildId=" + guild.id);
		assertEquals(Text.GUILD_NO_INVITER, ed.next(Warning.class).content);
		ed.send("ConfirmInvite invitePlayerId=" + dot.id + " guildId=12345");
		assertEquals(Text.GUILD_NO_SUCH_GUILD, ed.next(Warning.class).content);
		ed.send("GuildList guildName=没有");
		// An unmatched search still answers, with a count of zero.
		assertEquals(0, ed.body(ed.next(GuildListNotify.class)).readInt());
	}

	@Test
	void runGuild() throws Exception {
		JobRole fe = JobRole.enter("gdfe", "GdFe");
		JobRole gil = JobRole.enter("gdgil", "GdGil");
		JobRole hu = JobRole.enter("gdhu", "GdHu");
		JobRole ike = JobRole.enter("gdike", "GdIke");
		TGuildData guild = found(fe, "青云门");

		gil.send("ApplyJoinGuild guildId=" + guild.id);
		gil.sync();
		hu.send("ApplyJoinGuild guildId=" + guild.id);
		hu.sync();
		fe.send("ApplyPlayerList");
		// Both applications are listed, so the count is 2.
		assertEquals(2, fe.body(fe.next(ApplyPlayerListNotify.class)).readInt());
		fe.send("ManageMember oppId=" + gil.id + " guildId=" + guild.id + " actionId=1");
		gil.next(GuildInfoNotify.class);
		// actionId=2 refuses; the refused role gets a mail whose title begins with the guild name.
		fe.send("ManageMember oppId=" + hu.id + " guildId=" + guild.id + " actionId=2");
		assertTrue(((TMail) hu.next(MailSnapListNotify.class).mailList.get(0)).title.startsWith("青云门"));
		fe.sync();
		// Two members, the chairman and gil; hu never joined, and no applicant is left.
		assertEquals(2, guild.getMemberMap().size());
		assertTrue(guild.getApplyPlayerMap().isEmpty());
		awaitQuery("普通", JOB, gil.id);
		awaitQuery(null, JOB, hu.id);

		// recommended: online players without a guild in the chairman's scene
		fe.send("RecommendMember playerName=GdIke");
		NetDataInput in = fe.body(fe.next(RecommendMemberListNotify.class));
		// Searching by name narrows the recommended list to GdIke alone.
		assertEquals(1, in.readInt());
		in.readInt();
		assertEquals(ike.id, in.readLong());
		// The invite reaches ike, while gil, already a member, brings the chairman a
		// GUILD_IN_GUILD warning.
		fe.send("InvitePlayer oppIdArray=" + ike.id + "," + gil.id);
		ike.next(InvitePlayerNotify.class);
		assertEquals(Text.GUILD_IN_GUILD, fe.next(Warning.class).content);

		// Drains gil's earlier messages so the next ManageGuildNotify is the one the notice change
		// sends.
		gil.sync();
		fe.send("ModifyGuildNotice guildNoticeString=\"meet at noon\"");
		// the guild comes with its members, each as its id and name
		String manage = new String(gil.client.bodies.get(gil.next(ManageGuildNotify.class)), StandardCharsets.ISO_8859_1);
		// Bytes are turned into ISO-8859-1 text, one char per byte, so a byte run can be searched
		// as a substring. The expected member record is 8 bytes of id, 4 of the name's byte length
		// and 5 of "GdGil": 8 + 4 + 5 = 17.
		byte[] member = ByteBuffer.allocate(17).putLong(gil.id).putInt(5).put(gil.name.getBytes(StandardCharsets.UTF_8)).array();
		assertTrue(manage.contains(new String(member, StandardCharsets.ISO_8859_1)));
		assertEquals("meet at noon", guild.notice);
		awaitQuery("meet at noon", "select notice from t_guild_data where id = ?", guild.id);

		// jobs: up one step, down one step, not below the lowest
		TMember g = guild.getMemberMap().get(gil.id);
		// g is the live member object, so job changes show on it after sync. actionId=4 promotes
		// one step: "普通" becomes "执事".
		fe.send("ManageMember oppId=" + gil.id + " guildId=" + guild.id + " actionId=4");
		fe.sync();
		assertEquals("执事", g.job);
		// A member trying to promote the chairman is refused with GUILD_JOB_CANT_UP.
		gil.send("ManageMember oppId=" + fe.id + " guildId=" + guild.id + " actionId=4");
		assertEquals(Text.GUILD_JOB_CANT_UP, gil.next(Warning.class).content);
		// actionId=5 demotes one step, back to "普通"; a second demote below the lowest job is
		// refused.
		fe.send("ManageMember oppId=" + gil.id + " guildId=" + guild.id + " actionId=5");
		fe.sync();
		assertEquals("普通", g.job);
		awaitQuery("普通", JOB, gil.id);
		fe.send("ManageMember oppId=" + gil.id + " guildId=" + guild.id + " actionId=5");
		assertEquals("要降职的会员职务已经是最低", fe.next(Warning.class).content);

		// only the chairman expels
		ike.send("ConfirmInvite invitePlayerId=" + fe.id + " guildId=" + guild.id);
		// ike joins by accepting the invite sent earlier in this test.
		ike.next(GuildInfoNotify.class);
		// actionId=3 expels: a non-chairman is refused with GUILD_NO_POWER, and the chairman's
		// expel sends ike a mail.
		gil.send("ManageMember oppId=" + ike.id + " guildId=" + guild.id + " actionId=3");
		assertEquals(Text.GUILD_NO_POWER, gil.next(Warning.class).content);
		fe.send("ManageMember oppId=" + ike.id + " guildId=" + guild.id + " actionId=3");
		ike.next(MailSnapListNotify.class);
		fe.sync();
		assertFalse(guild.getMemberMap().containsKey(ike.id));
		awaitQuery(null, JOB, ike.id);
		// Once expelled, ike is no applicant, so accepting it fails.
		fe.send("ManageMember oppId=" + ike.id + " guildId=" + guild.id + " actionId=1");
		assertEquals(Text.GUILD_APPLICANT_NOT_EXIST, fe.next(Warning.class).content);

		// the chairman hands over, then quits; the last one out closes the guild
		fe.send("ManageMember oppId=" + gil.id + " guildId=" + guild.id + " actionId=8");
		// actionId=8 hands the chair to gil, and fe stays on as a member.
		fe.sync();
		assertEquals("GdGil", guild.chairmanName);
		awaitQuery("盟主", JOB, gil.id);
		// When the chairman quits, the chair passes to the one member left, fe, and gil's guild id
		// becomes 0.
		gil.send("QuitGuild");
		gil.sync();
		assertEquals("GdFe", guild.chairmanName);
		assertEquals(0, gil.player().getGuildID());
		awaitQuery("盟主", JOB, fe.id);
		awaitQuery(null, JOB, gil.id);
		// The last member's quit removes the guild from memory and its row from t_guild_data.
		fe.send("QuitGuild");
		fe.sync();
		assertNull(Guild.getGuildByGuildId(guild.id));
		awaitQuery(0, "select count(*) from t_guild_data where id = ?", guild.id);
	}

	@Test
	void acceptAndRefuseAll() throws Exception {
		JobRole jo = JobRole.enter("gdjo", "GdJo");
		JobRole kai = JobRole.enter("gdkai", "GdKai");
		JobRole lu = JobRole.enter("gdlu", "GdLu");
		JobRole mo = JobRole.enter("gdmo", "GdMo");
		TGuildData guild = found(jo, "百花谷");
		// one after the other: the guild's applicants are a plain map, which two request workers at once may break
		kai.send("ApplyJoinGuild guildId=" + guild.id);
		kai.sync();
		lu.send("ApplyJoinGuild guildId=" + guild.id);
		lu.sync();
		// actionId=6 accepts every applicant with no oppId; with jo, kai and lu the guild has 3
		// members.
		jo.send("ManageMember guildId=" + guild.id + " actionId=6");
		kai.next(GuildInfoNotify.class);
		lu.next(GuildInfoNotify.class);
		jo.sync();
		assertEquals(3, guild.getMemberMap().size());

		mo.send("ApplyJoinGuild guildId=" + guild.id);
		mo.sync();
		// actionId=7 refuses every applicant: mo gets the refusal mail and keeps no job row.
		jo.send("ManageMember guildId=" + guild.id + " actionId=7");
		mo.next(MailSnapListNotify.class);
		jo.sync();
		assertTrue(guild.getApplyPlayerMap().isEmpty());
		awaitQuery(null, JOB, mo.id);
	}

	@Test
	void dailyActions() throws Exception {
		JobRole ned = JobRole.enter("gdned", "GdNed");
		JobRole ola = JobRole.enter("gdola", "GdOla");
		TGuildData guild = found(ned, "聚义厅");
		join(ned, ola, guild);
		TPlayer o = ola.player().getData();
		TMember member = guild.getMemberMap().get(ola.id);

		// Read before praying so each change below is checked as a difference from these.
		int money = o.money, honor = o.honor;
		// One prayer costs 100 money, gives 5 honour, and adds 50 both to the member's
		// contribution for the day and to the guild's experience.
		ola.send("PrayReq");
		ola.next(PrayNotify.class);
		assertEquals(money - 100, o.money);
		assertEquals(honor + 5, o.honor);
		assertEquals(50, member.todayContribution);
		assertEquals(50, guild.currentExp);

		ola.send("Income");
		ola.next(IncomeNotify.class);
		// Income pays the salary getContributionSalary(50, 1) gives, on top of the prayer's cost;
		// a second claim the same day is refused.
		assertEquals(money - 100 + GuildService.getContributionSalary(50, 1), o.money);
		assertEquals(0, member.incomeCount);
		ola.send("Income");
		assertEquals(Text.GUILD_INCOMED, ola.next(Warning.class).content);

		// the day's 50 contribution allows three hunts (guild_hunt.xls)
		for (int i = 1; i <= 3; i++) {
			ola.send("LookingForTreasure huntType=1");
			ola.next(LookingForTreasureNotify.class);
			assertEquals(i, member.usedHunt);
		}
		awaitQuery(3, "select usedHunt from t_member where playerId = ?", ola.id);

		// a prayer that lifts the guild to the top level is saved
		guild.level = 2;
		// Set by hand: 5990 plus the prayer's 50 is 6040, which the test expects to lift level 2
		// to 3 and store level 3.
		guild.currentExp = 5990;
		ola.send("PrayReq");
		ola.next(PrayNotify.class);
		awaitQuery(3, "select level from t_guild_data where id = ?", guild.id);
	}

	@Test
	void dailyRules() throws Exception {
		JobRole pia = JobRole.enter("gdpia", "GdPia");
		JobRole quo = JobRole.enter("gdquo", "GdQuo");
		// Before joining any guild, each daily action is refused with GUILD_NOT_MEMBER.
		for (String request : new String[] { "PrayReq", "Income", "LookingForTreasure huntType=1" }) {
			quo.send(request);
			assertEquals(Text.GUILD_NOT_MEMBER, quo.next(Warning.class).content);
		}
		TGuildData guild = found(pia, "六扇门");
		join(pia, quo, guild);

		// three prayers a day (guild_pray.xls), each paid in money
		for (int i = 0; i < 3; i++) {
			quo.send("PrayReq");
			quo.next(PrayNotify.class);
		}
		// The fourth prayer of the day is refused.
		quo.send("PrayReq");
		assertEquals(Text.GUILD_PRAY_IS_MAX, quo.next(Warning.class).content);
		// The chairman, with no money left, cannot pay for a prayer.
		pia.say("铜币 -99999999");
		pia.send("PrayReq");
		assertEquals(Text.NOT_ENOUCH_MONEY, pia.next(Warning.class).content);

		// the VIP hunt needs VIP level 1; the normal hunts as many as the day's contribution allows
		pia.send("LookingForTreasure huntType=2");
		assertEquals(Text.SPIRIT_LIMIT_VIPLEVEL, pia.next(Warning.class).content);
		// pia has prayed nothing today, yet one normal hunt passes; the second is refused with
		// GUILD_COUNG_MAX.
		pia.send("LookingForTreasure huntType=1");
		pia.next(LookingForTreasureNotify.class);
		pia.send("LookingForTreasure huntType=1");
		assertEquals(Text.GUILD_COUNG_MAX, pia.next(Warning.class).content);
	}
}
