/*
 * Exercises mail between entered roles: sending with money, gold and goods, reading, deleting,
 * collecting attachments, and the mailbox sent at login. sent decodes the sender's
 * MailModifyNotify; gift puts a system mail with goods in a role's box. t_mail rows are polled
 * with awaitQuery because the writes arrive after the notifies.
 */
package com.evrabex.mail;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.mail.data.TMail;
import com.evrabex.mail.nofity.CollectAttachNotify;
import com.evrabex.mail.nofity.MailModifyNotify;
import com.evrabex.mail.nofity.MailSnapListNotify;
import com.evrabex.mail.service.MailService;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Send and receive mail, read, delete, collect attachments. */
class MailJobsTest {
	/**
	 * A receiver's mail count, used to show that refused sends and another role's requests leave
	 * the box unchanged.
	 */
	private static final String MAILS = "select count(*) from t_mail where receiverId = ?";

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/** The status and text of the sender's answer. */
	private static Object[] sent(JobRole sender) throws Exception {
		NetDataInput in = sender.body(sender.next(MailModifyNotify.class));
		return new Object[] { in.readBoolean(), in.readUTF() };
	}

	/** A mail with two consumables 10001 attached, as the game sends them (dungeons, guilds, the GM tool). */
	private static TMail gift(JobRole to) throws Exception {
		// The goods row carries goods id 10001 and count 2; the other arguments are passed as the
		// game passes them.
		MailService.getInstance().sendSystemMailByPlayerID("礼物", "给你的", 0, 0, 2, new String[][] { { "", "10001", "2", "0", "" } },
				null, to.id);
		TMail mail = (TMail) to.next(MailSnapListNotify.class).mailList.get(0);
		// Waits for the row, so later database checks in mailRules see the stored mail.
		awaitQuery(1, "select count(*) from t_mail where id = ?", mail.id);
		return mail;
	}

	@Test
	void mail() throws Exception {
		JobRole ann = JobRole.enter("mlann", "MlAnn");
		JobRole bob = JobRole.enter("mlbob", "MlBob");

		ann.send("SendMailRequest content=\"hello bob\" receiverName=MlBob gold=5 money=10");
		assertArrayEquals(new Object[] { true, "邮件发送成功！" }, sent(ann));
		TMail mail = (TMail) bob.next(MailSnapListNotify.class).mailList.get(0);
		// The title is built from the sender's name; content, gold and money arrive as sent.
		assertEquals("MlAnn的飞鸽传书", mail.title);
		assertEquals("hello bob", mail.content);
		assertEquals("MlAnn", mail.senderName);
		assertEquals(5, mail.gold);
		assertEquals(10, mail.money);
		awaitQuery("hello bob", "select content from t_mail where id = ?", mail.id);
		assertEquals(ann.id, ((Number) TestServer.query("select senderId from t_mail where id = ?", mail.id)).longValue());

		bob.send("ReadMailRequest mailId=" + mail.id);
		awaitQuery(1, "select isRead from t_mail where id = ?", mail.id);
		// Deleting removes the row, so the count falls to 0.
		bob.send("DeleteMailRequest mailId=" + mail.id);
		awaitQuery(0, "select count(*) from t_mail where id = ?", mail.id);

		// two goods attached (each: 0, goods id, count, strength level, property)
		ann.send("SendMailRequest content=gifts receiverName=MlBob goodsArray=0,10001,2,0,0;0,40001,1,0,0");
		// The goodsArray just sent separates goods with ';' and their fields with ','.
		assertArrayEquals(new Object[] { true, "邮件发送成功！" }, sent(ann));
		TMail gift = (TMail) bob.next(MailSnapListNotify.class).mailList.get(0);
		// Stored goods keep id, count, strength and property joined by '_', and goods joined by
		// '#'.
		awaitQuery("10001_2_0_0#40001_1_0_0", "select goods from t_mail where id = ?", gift.id);
		int pills = bob.player().getBag().getGoodsCount(10001), pouches = bob.player().getBag().getGoodsCount(40001);
		bob.send("CollectAttachGoodsRequest mailId=" + gift.id);
		NetDataInput in = bob.body(bob.next(CollectAttachNotify.class));
		assertEquals(gift.id, in.readLong());
		assertTrue(in.readBoolean());
		assertEquals(pills + 2, bob.player().getBag().getGoodsCount(10001));
		assertEquals(pouches + 1, bob.player().getBag().getGoodsCount(40001));
		// Collecting the goods deletes the mail.
		awaitQuery(0, "select count(*) from t_mail where id = ?", gift.id);
	}

	@Test
	void mailRules() throws Exception {
		JobRole cal = JobRole.enter("mlcal", "MlCal");
		JobRole dee = JobRole.enter("mldee", "MlDee");

		// Empty content is refused, and so is an unknown receiver; neither stores a mail for dee.
		cal.send("SendMailRequest content=\"\" receiverName=MlDee");
		assertArrayEquals(new Object[] { false, "邮件内容不完整！" }, sent(cal));
		cal.send("SendMailRequest content=hi receiverName=Nobody");
		assertArrayEquals(new Object[] { false, "收件人不存在！" }, sent(cal));
		assertEquals(0, ((Number) TestServer.query(MAILS, dee.id)).intValue());

		// nothing attached: nothing to collect, the mail stays
		cal.send("SendMailRequest content=plain receiverName=MlDee");
		TMail plain = (TMail) dee.next(MailSnapListNotify.class).mailList.get(0);
		awaitQuery(1, MAILS, dee.id);
		dee.send("CollectAttachGoodsRequest mailId=" + plain.id);
		NetDataInput in = dee.body(dee.next(CollectAttachNotify.class));
		assertEquals(plain.id, in.readLong());
		// false means nothing was collected; the plain mail stays, so with the gift dee has 2.
		assertFalse(in.readBoolean());
		// another's mail is not collected
		TMail gift = gift(dee);
		cal.send("CollectAttachGoodsRequest mailId=" + gift.id);
		// A role that is not the receiver gets no CollectAttachNotify.
		assertTrue(cal.sync().stream().noneMatch(CollectAttachNotify.class::isInstance));
		// nor read, nor deleted
		cal.send("ReadMailRequest mailId=" + gift.id);
		cal.send("DeleteMailRequest mailId=" + gift.id);
		cal.sync();
		// isRead stays 0 and both mails remain.
		assertEquals(0, ((Number) TestServer.query("select isRead from t_mail where id = ?", gift.id)).intValue());
		assertEquals(2, ((Number) TestServer.query(MAILS, dee.id)).intValue());

		// the mailbox comes at the next login, attachments with it
		dee.send("LogoutGame roleID=" + dee.id);
		// Waits until the server has logged dee out before entering again with the same id.
		TestServer.awaitOffline(dee.id);
		JobRole back = JobRole.again("mldee", dee.id, "MlDee");
		// entry holds the messages received at login; the mailbox is a MailSnapListNotify among
		// them.
		Object box = back.entry.stream().filter(MailSnapListNotify.class::isInstance).findFirst().get();
		// (the client's read of a list stops after a mail with attachments: it skips their goods)
		assertEquals(2, back.body(box).readInt());
	}
}
