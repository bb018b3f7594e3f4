/*
 * JUnit tests for the album: photo edits and personal info, flowers, praise and other attention,
 * comments, rankings and viewing albums. Roles enter through JobRole. Replies are checked by
 * reading each notify's raw body field by field in the order its write wrote it, and the live
 * AlbumService data or the t_album rows are inspected as well.
 */
package com.evrabex.album;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.album.data.TAlbum;
import com.evrabex.album.notify.AppraiseSomeBodyNotify;
import com.evrabex.album.notify.QueryRankingListNotify;
import com.evrabex.album.notify.SubmitAttentionNotify;
import com.evrabex.album.notify.UpdatePersonalInfoNotify;
import com.evrabex.album.notify.ViewAlbumNotify;
import com.evrabex.album.service.AlbumService;
import com.evrabex.share.DirtyCharManager;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

/** Edit one's album, browse and rate albums. */
class AlbumJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// the shipped dirty words (a unit test in this JVM may have loaded others)
		DirtyCharManager.load();
	}

	/**
	 * Only online roles are in onlinePlayers, so this must not be called for a role that has
	 * logged out.
	 */
	private static TAlbum album(JobRole role) {
		return AlbumService.getInstance().onlinePlayers().get(role.id).data;
	}

	/** The comments, then the owner, flowers, popularity and praise of the album shown. */
	private static Object[] shown(JobRole viewer) throws Exception {
		// The body is read strictly in order: an int skipped, the comment list, another int
		// skipped, then the owner id and three ints. That makes index 0 the comments, 1 the owner,
		// 2 the flowers, 3 the popularity and 4 the praise.
		NetDataInput in = viewer.body(viewer.next(ViewAlbumNotify.class));
		in.readInt();
		List<?> comments = in.readList();
		in.readInt();
		return new Object[] { comments, in.readLong(), in.readInt(), in.readInt(), in.readInt() };
	}

	/** The count and the sender's allowance left that a flower, praise... gave. */
	private static int[] attention(JobRole sender, JobRole to, String type) throws Exception {
		// The reply body is the new count, the target id, an int that is skipped, the type and the
		// allowance left. The first flower of the day gives {1, 9}, since ten are free.
		sender.send("SubmitAttentionRequest playerId=" + to.id + " type=" + type);
		NetDataInput in = sender.body(sender.next(SubmitAttentionNotify.class));
		int count = in.readInt();
		assertEquals(to.id, in.readLong());
		in.readInt();
		assertEquals(type, in.readUTF());
		return new int[] { count, in.readInt() };
	}

	/** The rows (vip level, name, value, player id) of a ranking. */
	private static String[][] ranking(JobRole asker, int category) throws Exception {
		asker.send("QueryRankingListRequest category=" + category);
		// The body starts with the category it answers, then the rows as string arrays whose
		// fourth column is the player id.
		NetDataInput in = asker.body(asker.next(QueryRankingListNotify.class));
		assertEquals(category, in.readInt());
		return in.readUTFArrays();
	}

	@Test
	void editAlbum() throws Exception {
		JobRole ray = JobRole.enter("alray", "AlRay");
		// The requests run in order on the role's worker, so sync proves all three were handled
		// before the list is checked.
		ray.send("PhotoRequest type=1 picId=p1");
		ray.send("PhotoRequest type=1 picId=p12");
		ray.send("PhotoRequest type=2 srcPicId=p1 picId=p3");
		ray.sync();
		assertEquals("p3,p12", album(ray).picIdList); // only the whole id p1 is replaced
		ray.send("PhotoRequest type=3 srcPicId=p12");
		ray.send("UpdatePersonalInfoRequest birthday=1990-01-01 birthplace=青云 signature=\"a shit day\"");
		NetDataInput in = ray.body(ray.next(UpdatePersonalInfoNotify.class));
		// The signature comes back with its dirty word masked by as many stars.
		assertArrayEquals(new String[] { "1990-01-01", "青云", "a **** day" }, new String[] { in.readUTF(), in.readUTF(), in.readUTF() });
		assertEquals("p3", album(ray).picIdList);

		ray.send("LogoutGame roleID=" + ray.id);
		TestServer.awaitOffline(ray.id);
		// The album is saved to the database on logout, so the row is polled until it shows up.
		awaitQuery("p3", "select picIdList from t_album where playerId = ?", ray.id);
		assertEquals("a **** day", TestServer.query("select signature from t_album where playerId = ?", ray.id));
		assertEquals("青云", TestServer.query("select birthplace from t_album where playerId = ?", ray.id));
	}

	@Test
	void browseAndRate() throws Exception {
		JobRole sue = JobRole.enter("alsue", "AlSue");
		JobRole tom = JobRole.enter("altom", "AlTom");

		tom.send("ViewAlbumRequest playerId=" + sue.id);
		assertEquals(sue.id, shown(tom)[1]);
		assertArrayEquals(new int[] { 1, 9 }, attention(tom, sue, "FLOWER"));
		assertArrayEquals(new int[] { 1, 9 }, attention(tom, sue, "PRAISE"));
		tom.send("AppraiseSomeBodyRequest playerId=" + sue.id + " content=\"nice 傻逼\"");
		assertEquals("AlTom:nice **", tom.body(tom.next(AppraiseSomeBodyNotify.class)).readUTF());
		assertEquals(1, album(sue).flowerCount);
		assertEquals(4, album(sue).popularityCount, "3 a flower, 1 a praise");

		String[][] flowers = ranking(tom, 1);
		// get() fails the test when the flower ranking has no row for sue.
		String[] row = Arrays.stream(flowers).filter(r -> r[3].equals(String.valueOf(sue.id))).findFirst().get();
		assertArrayEquals(new String[] { "0", "AlSue", "1", String.valueOf(sue.id) }, row);
		tom.send("ViewAlbumFromRankingRequest playerId=" + sue.id);
		Object[] seen = shown(tom);
		assertEquals(List.of("AlTom:nice **"), seen[0]);
		// After one flower and one praise, popularity is 4, following the 3 and 1 per action noted
		// above.
		assertArrayEquals(new Object[] { sue.id, 1, 4, 1 }, new Object[] { seen[1], seen[2], seen[3], seen[4] });
	}

	@Test
	void rateRules() throws Exception {
		JobRole uma = JobRole.enter("aluma", "AlUma");
		JobRole vic = JobRole.enter("alvic", "AlVic");

		// free flowers first (10), then 1 gold a flower
		for (int i = 1; i <= 10; i++) {
			assertEquals(i, attention(vic, uma, "FLOWER")[0]);
		}
		vic.send("SubmitAttentionRequest playerId=" + uma.id + " type=FLOWER");
		// A refused flower still gets a SubmitAttentionNotify, carrying the unchanged count of 10.
		assertEquals(Text.NOT_ENOUGH_GOLD, vic.next(Warning.class).content);
		assertEquals(10, vic.body(vic.next(SubmitAttentionNotify.class)).readInt());
		vic.say("光元宝 10");
		assertEquals(11, attention(vic, uma, "FLOWER")[0]);
		// The debug command gave 10 gold, and the 11th flower, past the free ten, cost 1 of it.
		assertEquals(9, vic.player().getData().gold);
		// a rose is 9 flowers for 9 gold, free flowers or not
		assertEquals(20, attention(vic, uma, "ROSE")[0]);
		assertEquals(0, vic.player().getData().gold);
		vic.send("SubmitAttentionRequest playerId=" + uma.id + " type=ROSE");
		assertEquals(Text.NOT_ENOUGH_GOLD, vic.next(Warning.class).content);
		assertEquals(20, vic.body(vic.next(SubmitAttentionNotify.class)).readInt());
		assertEquals(20, album(uma).flowerCount);
		// 20 flowers at 3 popularity each make 60.
		assertEquals(60, album(uma).popularityCount);

		// praise, comments and secret love each have their own daily allowance
		for (int i = 1; i <= 10; i++) {
			assertEquals(i, attention(vic, uma, "PRAISE")[0]);
		}
		// Past ten praises, both the count and the allowance read 0.
		assertArrayEquals(new int[] { 0, 0 }, attention(vic, uma, "PRAISE"));
		assertArrayEquals(new int[] { 1, 9 }, attention(vic, uma, "UNREQUITED_LOVE"));
		assertArrayEquals(new int[] { 1, 9 }, attention(vic, uma, "APPRAISEMENT"));

		// rankings: by flowers; the girls' only women, the boys' only men; no such category, no rows
		assertTrue(contains(ranking(vic, 1), uma.id));
		// Category 4 lists uma exactly when her sex has the women's value, and category 5 exactly
		// when it has the men's.
		assertTrue(contains(ranking(vic, 4), uma.id) == (uma.player().getData().sex.toString().equals("女")));
		assertTrue(contains(ranking(vic, 5), uma.id) == (uma.player().getData().sex.toString().equals("男")));
		assertEquals(0, ranking(vic, 9).length);

		// an offline player's album is read from the database; no flowers for it
		uma.send("LogoutGame roleID=" + uma.id);
		TestServer.awaitOffline(uma.id);
		awaitQuery(20, "select flowerCount from t_album where playerId = ?", uma.id);
		assertFalse(contains(ranking(vic, 1), uma.id));
		vic.send("ViewAlbumRequest playerId=" + uma.id);
		Object[] seen = shown(vic);
		// Popularity now reads 72, 12 more than the 60 after the flowers, from the praises, the
		// secret love and the comment given since.
		assertArrayEquals(new Object[] { uma.id, 20, 72 }, new Object[] { seen[1], seen[2], seen[3] });
		// Count 0 and an allowance still at 9, the same as after the first secret love, so nothing
		// was spent on the offline album.
		assertArrayEquals(new int[] { 0, 9 }, attention(vic, uma, "UNREQUITED_LOVE"));
	}

	private static boolean contains(String[][] rows, long id) {
		return Arrays.stream(rows).anyMatch(r -> r[3].equals(String.valueOf(id)));
	}
}
