package com.evrabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.evrabex.friend.notify.FriendAvatarNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.response.EnterGameResponse;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Info;
import com.evrabex.util.NetDataInput;

import org.apache.mina.core.buffer.IoBuffer;

import standin.GameClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A role in the game for the job tests, with the client console it entered on. */
public final class JobRole {
	public final GameClient client;
	public final long id;
	public final String name;
	/** What came while the role entered the game. */
	public final List<Object> entry = new ArrayList<>();

	private JobRole(GameClient client, long id, String name) {
		this.client = client;
		this.id = id;
		this.name = name;
	}

	/** Creates the role on one console, enters the game with it on another and waits until the entry is over. */
	public static JobRole enter(String username, String nickName) throws Exception {
		return again(username, TestServer.createRole(TestServer.client(), username, nickName), nickName);
	}

	/** Enters the game again with a role made before, on a new console. */
	public static JobRole again(String username, long id, String nickName) throws Exception {
		JobRole role = new JobRole(TestServer.client(), id, nickName);
		role.send("EnterGame username=" + username + " roleID=" + id + " accountKey=" + TestServer.login(role.client, username));
		role.entry.addAll(role.until(EnterGameResponse.class));
		assertEquals(1, ((EnterGameResponse) role.entry.get(role.entry.size() - 1)).result);
		role.entry.addAll(role.sync());
		return role;
	}

	public void send(String line) throws Exception {
		client.send(line);
	}

	/** The next reply or notify of that class; the others before it are passed over. */
	public <T> T next(Class<T> type) throws InterruptedException {
		return TestServer.next(client, type);
	}

	/** The role's player on the server. */
	public Player player() {
		return PlayerService.getInstance().getPlayer(id);
	}

	/** The body the message came with, to be read in the order its write wrote it (many client reads are empty). */
	public NetDataInput body(Object message) {
		return new NetDataInput(IoBuffer.wrap(client.bodies.get(message)));
	}

	/** Waits until the replies to all the requests sent before have come (the avatar of the system friend); what came. */
	public List<Object> sync() throws Exception {
		send("FriendAvatar friendId=-1");
		return until(FriendAvatarNotify.class);
	}

	/** Waits until the query's first value reads as expected (the server writes to the database on a worker). */
	public static void awaitQuery(Object expected, String sql, Object... values) throws Exception {
		Object got = null;
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			got = TestServer.query(sql, values);
			if (String.valueOf(expected).equals(String.valueOf(got))) {
				return;
			}
		}
		assertEquals(String.valueOf(expected), String.valueOf(got), sql);
	}

	/** What came until the first message of that class, that one included; fails after 10 s. */
	public List<Object> until(Class<?> type) throws InterruptedException {
		List<Object> came = new ArrayList<>();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Object o = client.received.poll(100, TimeUnit.MILLISECONDS);
			if (o != null) {
				came.add(o);
			}
			if (type.isInstance(o)) {
				return came;
			}
		}
		return fail("no " + type.getSimpleName() + " came");
	}

	/**
	 * Says the line in world chat (a debug command when it starts with one) and waits until the chat thread ran it
	 * (a private word to nobody, answered on that thread); what came meanwhile.
	 */
	public List<Object> say(String content) throws Exception {
		send("ChatRequest type=2 content=\"" + content + "\"");
		send("ChatRequest type=3 content=. receiverName=-");
		List<Object> came = until(Info.class);
		assertEquals(Text.CHAT_TARGET_NOT_ONLINE, body(came.get(came.size() - 1)).readUTF());
		return came;
	}
}
