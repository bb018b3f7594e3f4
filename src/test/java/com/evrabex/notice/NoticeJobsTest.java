/*
 * Checks notices: those loaded from conf/notice, and one scheduled at run time, which the server
 * writes to a file there and pushes to online players when its begin time comes. A fresh client
 * per test reads each TNotice body as id, target type, title and content. The scheduled notice is
 * deleted in finally so its file does not stay for later runs.
 */
package com.evrabex.notice;

import static com.evrabex.TestServer.before;
import static com.evrabex.TestServer.body;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.online;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.notice.data.TNotice;
import com.evrabex.notice.notify.NoticeListNotify;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The notices of conf/notice (notice 1: on the notice board, 2020 to 2099) and a notice scheduled while the
 * server runs (as the GM command or the game code sends one).
 */
class NoticeJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void readNotices() throws Exception {
		GameClient client = online("reader", "Reader");
		client.send("NoticeListRequest");
		NetDataInput in = body(client, next(client, NoticeListNotify.class));
		long[] ids = in.readLongArray();
		String[] titles = in.readUTFArray();
		// Ids and titles are parallel arrays, so notice 1's title sits at its id's index.
		int board = Arrays.stream(ids).boxed().toList().indexOf(1L);
		assertTrue(board >= 0, Arrays.toString(ids));
		assertEquals("欢迎来到GarviNex", titles[board]);

		client.send("NoticeRequest notifyId=1");
		in = body(client, next(client, TNotice.class));
		assertEquals(1, in.readLong());
		assertEquals(NoticeService.TARGET_TYPE_BOARD_SHOW, in.readByte());
		assertEquals("欢迎来到GarviNex", in.readUTF());
		assertEquals("欢迎来到新手村！找村长接取任务，去青云野外清剿野狼。", in.readUTF());

		// No notice 77: no TNotice arrives before the list reply that follows.
		client.send("NoticeRequest notifyId=77");
		client.send("NoticeListRequest");
		for (Object o : before(client, NoticeListNotify.class)) {
			assertFalse(o instanceof TNotice, o.toString());
		}
	}

	@Test
	void scheduledNoticeReachesOnlinePlayers() throws Exception {
		GameClient client = online("listener", "Listener");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TNotice notice = new TNotice();
		notice.targetType = NoticeService.TARGET_TYPE_POP_DIALOG;
		notice.title = "Soon";
		notice.content = "The wolves are coming";
		// Begins 2 seconds from now and ends after 60, so it is not pushed at once but arrives
		// while next waits.
		notice.beginTime = format.format(new Date(System.currentTimeMillis() + 2000));
		notice.endTime = format.format(new Date(System.currentTimeMillis() + 60000));
		NoticeService.getInstance().send(notice);
		// send sets notifyId, which names the file.
		File file = new File("conf/notice/" + notice.notifyId + ".xml");
		try {
			assertTrue(file.isFile());
			assertTrue(client.received.stream().noneMatch(o -> o instanceof TNotice));
			NetDataInput in = body(client, next(client, TNotice.class));
			assertEquals(notice.notifyId, in.readLong());
			assertEquals(NoticeService.TARGET_TYPE_POP_DIALOG, in.readByte());
			assertEquals("Soon", in.readUTF());
			assertEquals("The wolves are coming", in.readUTF());

			// the game code's scroll messages go out at once
			NoticeService.getInstance().send(NoticeService.KILL_BOSS_PLAYER_NOTIFY, "Listener", "狼王");
			in = body(client, next(client, TNotice.class));
			// Scroll messages from the game code skip the schedule; the player name comes quoted
			// in the text.
			in.readLong();
			assertEquals(NoticeService.TARGET_TYPE_SCROLL, in.readByte());
			in.readUTF();
			assertEquals("\"Listener\"对狼王完成最后一击！", in.readUTF());
		} finally {
			NoticeService.getInstance().delete(notice.notifyId);
		}
		// delete removes the file as well.
		assertFalse(file.exists());
	}
}
