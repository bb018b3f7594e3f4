/*
 * Tests world, private, guild and broadcast chat, the near-player list, emoticon purchase and the
 * debug commands typed into world chat, using JobRole clients on the TestServer server. Each test
 * enters its own roles. Messages are consumed in order, so a role's pending ChatNotify must be
 * read before the next check, and a plain say doubles as a marker showing that nothing else was
 * queued before it. Results are checked on the live Player and its attach data, and in places in
 * the database.
 */
package com.evrabex.chat;

import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.chat.notify.AddExpressNotify;
import com.evrabex.chat.notify.ChatNotify;
import com.evrabex.chat.notify.GetNearPlayersNotify;
import com.evrabex.chat.service.ChatConfig;
import com.evrabex.chat.service.ChatService;
import com.evrabex.guild.notify.CreateGuildSuccessNotify;
import com.evrabex.guild.notify.GuildInfoNotify;
import com.evrabex.pet.entity.Pet;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.DirtyCharManager;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Info;
import com.evrabex.share.notify.Warning;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.spirit.notify.SpiritStatusChangeNotify;
import com.evrabex.task.notify.DisplayButtonNotify;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Chat and the debug commands typed into world chat. */
class ChatJobsTest {

	/**
	 * TestServer.start runs before the dirty-word list is reloaded, so chat is checked against the
	 * shipped list.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// the shipped dirty words (a unit test in this JVM may have loaded others)
		DirtyCharManager.load();
	}

	/** The type, content and speaker of a chat message. */
	private static String[] chat(JobRole receiver) throws Exception {
		// Reads the body of the receiver's next ChatNotify: a type byte, then the content and the
		// speaker's name.
		NetDataInput in = receiver.body(receiver.next(ChatNotify.class));
		return new String[] { String.valueOf(in.readByte()), in.readUTF(), in.readUTF() };
	}

	@Test
	void chat() throws Exception {
		JobRole ann = JobRole.enter("chatann", "ChatAnn");
		JobRole ben = JobRole.enter("chatben", "ChatBen");

		// Each masked character becomes one asterisk, so the two-character word turns into "**".
		ann.send("ChatRequest type=2 content=\"hello 傻逼\"");
		assertArrayEquals(new String[] { "2", "hello **", "ChatAnn" }, chat(ben));
		// Private chat (type 3) reaches its target by name or by receiverID.
		ann.send("ChatRequest type=3 content=psst receiverName=ChatBen");
		assertArrayEquals(new String[] { "3", "psst", "ChatAnn" }, chat(ben));
		ann.send("ChatRequest type=3 content=again receiverID=" + ben.id);
		assertArrayEquals(new String[] { "3", "again", "ChatAnn" }, chat(ben));
		// In broadcast chat (type 5) the given speakerName is not what is shown: both roles, the
		// sender included, see ChatAnn.
		ann.send("ChatRequest type=5 content=\"server news\" speakerName=Sys");
		assertArrayEquals(new String[] { "5", "server news", "ChatAnn" }, chat(ann));
		assertArrayEquals(new String[] { "5", "server news", "ChatAnn" }, chat(ben));

		ann.send("GetNearPlayersRequest");
		// The count comes first; each entry then holds an int, the player id, the name checked
		// against PlayerService, a string, an int and a string.
		NetDataInput in = ann.body(ann.next(GetNearPlayersNotify.class));
		Set<Long> near = new HashSet<>();
		for (int i = in.readInt(); i > 0; i--) {
			in.readInt();
			long id = in.readLong();
			assertEquals(PlayerService.getInstance().getPlayer(id).getData().name, in.readUTF());
			in.readUTF();
			in.readInt();
			in.readUTF();
			near.add(id);
		}
		Set<Long> scene = new HashSet<>();
		for (Player p : ann.player().where().getPlayerSet()) {
			scene.add(p.getData().playerID);
		}
		scene.remove(ann.id);
		assertFalse(near.contains(ann.id));
		assertTrue(scene.containsAll(near));
		// The list leaves out the asker and is capped at 20 others from the same scene: 30 others
		// give 20, while 3 give 3.
		assertEquals(Math.min(20, scene.size()), near.size());

		// UpdateWRequest has no reply, so the position is checked only after the later
		// AddExpressNotify arrives.
		ann.send("UpdateWRequest wx=1.5 wy=2.5");
		ann.send("BuyExpressRequest expressImgId=1");
		assertEquals(1, ann.body(ann.next(AddExpressNotify.class)).readInt());
		assertEquals(1.5, ann.player().getWx());
		assertEquals(2.5, ann.player().getWy());
		assertEquals("1", ann.player().getAttachData().expressImgIds);
		assertEquals("1", query("select expressImgIds from t_player_attach where playerID = ?", ann.id));
	}

	@Test
	void chatRules() throws Exception {
		JobRole cai = JobRole.enter("chatcai", "ChatCai");
		JobRole dan = JobRole.enter("chatdan", "ChatDan");
		JobRole eve = JobRole.enter("chateve", "ChatEve");

		// to oneself or to someone not online: nothing, or a toast
		cai.send("ChatRequest type=3 content=me receiverName=ChatCai");
		// A private message to oneself yields no ChatNotify. The world "hello" then reaches dan
		// and eve as their next chat, so nothing else came before it.
		assertTrue(cai.say("hello").stream().noneMatch(ChatNotify.class::isInstance));
		assertEquals("hello", chat(dan)[1]);
		assertEquals("hello", chat(eve)[1]);

		// without a guild; then in one: the members hear it, the others do not
		cai.send("ChatRequest type=4 content=hi");
		assertEquals(Text.CHAT_NO_GUILD, cai.next(Warning.class).content);
		cai.send("CreateGuild guildName=Chat guildType=1");
		cai.next(CreateGuildSuccessNotify.class);
		// The guild id is read only after sync, once the creation has been handled.
		cai.sync();
		long guild = cai.player().getGuildID();
		dan.send("ApplyJoinGuild guildId=" + guild);
		dan.sync();
		// actionId=1 admits dan's application, and dan is told through GuildInfoNotify.
		cai.send("ManageMember oppId=" + dan.id + " guildId=" + guild + " actionId=1");
		dan.next(GuildInfoNotify.class);
		cai.send("ChatRequest type=4 content=\"guild 操你\"");
		assertArrayEquals(new String[] { "4", "guild **", "ChatCai" }, chat(dan));
		// eve is not in the guild, so none of her messages before her own marker is a ChatNotify.
		// dan's next chat is that marker, so he got the guild line only once.
		assertTrue(eve.say("marker").stream().noneMatch(ChatNotify.class::isInstance));
		assertEquals("marker", chat(dan)[1]);

		// a player who may not speak yet: private, guild and world chat are refused
		TPlayerAttach attach = cai.player().getAttachData();
		// Setting speakUnlockedTime an hour ahead mutes the player straight away, with no request.
		// It is cleared afterwards so the later world chat goes through.
		attach.speakUnlockedTime = new Date(System.currentTimeMillis() + 3600000);
		for (String request : new String[] { "type=3 content=muted receiverName=ChatDan", "type=4 content=muted", "type=2 content=muted" }) {
			cai.send("ChatRequest " + request);
			assertEquals(Text.CHAT_NO_SPEAK, cai.body(cai.next(Info.class)).readUTF());
		}
		attach.speakUnlockedTime = null;
		eve.say("marker");
		assertEquals("marker", chat(dan)[1]);

		// an emoticon is bought once; express 2 costs 10 gold
		cai.say("光元宝 30");
		cai.send("BuyExpressRequest expressImgId=2");
		cai.next(AddExpressNotify.class);
		cai.send("BuyExpressRequest expressImgId=2");
		assertEquals(Text.CHAT_EXPRESS_EXISTS, cai.next(Warning.class).content);
		cai.sync();
		assertEquals(20, cai.player().getData().gold);
		assertEquals("2", cai.player().getAttachData().expressImgIds);
	}

	@Test
	void debugCommands() throws Exception {
		JobRole dev = JobRole.enter("chatdev", "ChatDev");
		JobRole peer = JobRole.enter("chatpeer", "ChatPeer");
		TPlayer d = dev.player().getData();
		TPlayerAttach a = dev.player().getAttachData();

		int money = d.money;
		// Each debug command's effect is visible on the live data once say returns.
		dev.say("铜币 100");
		assertEquals(money + 100, d.money);
		int goods = dev.player().getBag().getGoodsCount(10001);
		// A count after the comma adds that many and no count adds one, so the total rises by 3.
		dev.say("物品 10001,2");
		dev.say("物品 10001");
		assertEquals(goods + 3, dev.player().getBag().getGoodsCount(10001));
		int gold = d.gold;
		// 元宝 counts as a recharge, so the first 10 yuan brings 200 gold and a sumCharge of 10. 光元宝
		// adds its 100 plainly, for gold + 300 in all.
		dev.say("元宝 10");
		assertEquals(gold + 200, d.gold, "the first recharge counts double");
		assertEquals(10, d.getSumCharge());
		dev.say("光元宝 100");
		assertEquals(gold + 300, d.gold);
		int exp = d.exp, honor = d.honor, skillPoint = d.skillPoint, lingShi = d.lingShi;
		int power = a.dungeonPower, token = a.dungeonToken;
		dev.say("经验 50");
		dev.say("声望 5");
		dev.say("技能点 6");
		dev.say("灵石 7");
		dev.say("体力 8");
		dev.say("副本令牌 2");
		assertEquals(exp + 50, d.exp);
		assertEquals(honor + 5, d.honor);
		assertEquals(skillPoint + 6, d.skillPoint);
		assertEquals(lingShi + 7, d.lingShi);
		assertEquals(power + 8, a.dungeonPower);
		assertEquals(token + 2, a.dungeonToken);

		dev.say("伙伴 1");
		// The partner added by 伙伴 1 is found through the spirit map, and its template id is
		// checked.
		Spirit spirit = dev.player().getSpiritMap().values().iterator().next();
		assertEquals(1, spirit.getData().templetID);
		dev.say("元神经验 10");
		assertEquals(0, spirit.getData().exp, "only partners in battle gain");
		dev.send("SpiritStatusChangeRequest spiritid=" + spirit.getData().id + " status=1 position=5");
		dev.next(SpiritStatusChangeNotify.class);
		// Even in battle, at position 5, the partner gains nothing while it is not below the
		// player's level. The 经验 1000 raises the player above it, and only then does 元神经验 10 add
		// 10.
		dev.say("元神经验 10");
		assertEquals(0, spirit.getData().exp, "nor those at the player's level");
		dev.say("经验 1000");
		assertTrue(d.level > spirit.getData().level);
		dev.say("元神经验 10");
		assertEquals(10, spirit.getData().exp);

		dev.say("坐骑 1");
		assertEquals(1, dev.player().getPetBag().getPetMap().size());
		dev.say("元神等级 3");
		for (Pet pet : dev.player().getPetBag().getPetMap().values()) {
			assertEquals(3, pet.getData().level);
		}
		// 开 answers with a DisplayButtonNotify for button 1.
		assertTrue(dev.say("开").stream().anyMatch(m -> m instanceof DisplayButtonNotify && ((DisplayButtonNotify) m).buttonID == 1));
		dev.say("挑战 5");
		assertEquals(5, ArenaService.getInstance().loadTArenaDataByPlayerID(dev.id).challengingTimes);

		// not a command, or a command whose number is no number: said to everyone as it is
		dev.say("铜币 many");
		// The unparsed command goes to the peer as ordinary world chat and money stays as it was.
		assertArrayEquals(new String[] { "2", "铜币 many", "ChatDev" }, chat(peer));
		assertEquals(money + 100, d.money);
		// with the debug commands off, as on a live server: a command is said as it is too
		ChatConfig config = ChatService.getInstance().getConfig();
		// The flag lives on the shared ChatConfig, so it is restored in finally; otherwise the
		// debug commands of later tests would turn into plain chat.
		config.debug_commands = false;
		try {
			dev.say("铜币 100");
			assertArrayEquals(new String[] { "2", "铜币 100", "ChatDev" }, chat(peer));
			assertEquals(money + 100, d.money);
		} finally {
			config.debug_commands = true;
		}

		// the fake chat of one line a second, on and off
		dev.say("test chat");
		// The fake line has the shape "[n]客户端测试爆机n#pngn", where n is one or more digits.
		assertTrue(chat(peer)[1].matches("\\[\\d+\\]客户端测试爆机\\d+#png\\d+"));
		dev.say("test chat");
	}
}
