/*
 * Checks recruiting and deploying partners through JobRole, which logs in a fresh role and reads
 * the messages sent to it. Results are checked against the live Player's money and spirit map and
 * against the t_spirit rows, which awaitQuery polls because they may be saved later. Money is set
 * directly on the live player data to build the cases of too little, exact and refilled funds.
 */
package com.evrabex.spirit;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.spirit.notify.AddSpiritNotify;
import com.evrabex.spirit.notify.ConscribeListNotify;
import com.evrabex.spirit.notify.ConscribePartnerNotify;
import com.evrabex.spirit.notify.SpiritStatusChangeNotify;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Recruit partner 1 (1000 copper) and put it into the battle array or take it out. */
class PartnerJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void recruitAndDeploy() throws Exception {
		JobRole r = JobRole.enter("recruiter", "Recruiter");
		// Money is read before the request so that the cost can be checked as a difference.
		int money = r.player().getData().money;
		r.send("ConscribeListRequest");
		// The body begins with the number of partners on offer: 1 here, and 0 after recruiting.
		assertEquals(1, r.body(r.next(ConscribeListNotify.class)).readInt()); // partner 1
		r.send("ConscribePartnerRequest _teampleID=1");
		r.next(AddSpiritNotify.class);
		r.next(ConscribePartnerNotify.class);
		assertEquals(money - 1000, r.player().getData().money);
		long spirit = spirit(r);
		// A freshly recruited partner is saved with status 2, and the deploy request below sends
		// status 1 with a position.
		awaitQuery(2, "select status from t_spirit where id = ?", spirit);
		r.send("ConscribeListRequest");
		assertEquals(0, r.body(r.next(ConscribeListNotify.class)).readInt());

		// Position 5 is accepted for a new role, while position 1 is refused as unopened in
		// deployRules.
		r.send("SpiritStatusChangeRequest spiritid=" + spirit + " status=1 position=5 playerID=0");
		r.next(SpiritStatusChangeNotify.class);
		awaitQuery(5, "select position from t_spirit where id = ? and status = 1", spirit);
	}

	/** One partner of a template, paid for; unknown templates are ignored. */
	@Test
	void recruitRules() throws Exception {
		JobRole r = JobRole.enter("poorrecruiter", "Poor");
		// 999 is one short of the 1000 cost.
		r.player().getData().money = 999;
		r.send("ConscribePartnerRequest _teampleID=1");
		assertEquals(Text.NOT_ENOUCH_MONEY, r.next(Warning.class).content);
		r.player().getData().money = 1000;
		r.send("ConscribePartnerRequest _teampleID=99");
		// For the unknown template 99, the messages sync returns must hold neither a Warning nor a
		// confirmation.
		for (Object o : r.sync()) {
			assertFalse(o instanceof Warning || o instanceof ConscribePartnerNotify, String.valueOf(o));
		}
		r.send("ConscribePartnerRequest _teampleID=1");
		r.next(ConscribePartnerNotify.class);
		// Exactly 1000 is enough, and it leaves 0.
		assertEquals(0, r.player().getData().money);
		// Money is refilled so that the next refusal can only come from the partner the role
		// already holds.
		r.player().getData().money = 1000;
		r.send("ConscribePartnerRequest _teampleID=1");
		assertEquals(Text.HAVE_PARNER, r.next(Warning.class).content);
		// The refused recruit adds no second partner, either in memory or in t_spirit.
		assertEquals(1, r.player().getSpiritMap().size());
		awaitQuery(1, "select count(*) from t_spirit where playerID = ?", r.id);
	}

	/** Positions 1, 3, 4 and 6 open with the level; the player stays in the array; a partner swaps places with the player. */
	@Test
	void deployRules() throws Exception {
		JobRole r = JobRole.enter("commander", "Commander");
		r.send("ConscribePartnerRequest _teampleID=1");
		r.next(ConscribePartnerNotify.class);
		long spirit = spirit(r);

		r.send("SpiritStatusChangeRequest spiritid=" + spirit + " status=1 position=1 playerID=0");
		assertEquals(Text.BOX_UNOPEN, r.next(Warning.class).content);
		// Status 2 with the player's own id and spiritid 0 asks to take the player out of the
		// array.
		r.send("SpiritStatusChangeRequest spiritid=0 status=2 position=0 playerID=" + r.id);
		assertEquals(Text.PLAYER_MACH_IN_ARRAY, r.next(Warning.class).content);

		// own is the player's current slot. Deploying the partner onto it swaps the two, so the
		// player moves to 5, where the partner stood.
		int own = r.player().getData().position;
		r.send("SpiritStatusChangeRequest spiritid=" + spirit + " status=1 position=5 playerID=0");
		r.next(SpiritStatusChangeNotify.class);
		r.send("SpiritStatusChangeRequest spiritid=" + spirit + " status=1 position=" + own + " playerID=0");
		r.next(SpiritStatusChangeNotify.class);
		assertEquals(5, r.player().getData().position);
		awaitQuery(own, "select position from t_spirit where id = ?", spirit);
		awaitQuery(5, "select position from t_player where playerID = ?", r.id);

		// Taking the partner out saves status 2 with position 0.
		r.send("SpiritStatusChangeRequest spiritid=" + spirit + " status=2 position=0 playerID=0");
		r.next(SpiritStatusChangeNotify.class);
		awaitQuery(0, "select position from t_spirit where id = ? and status = 2", spirit);
	}

	/** The id of the role's partner. */
	private static long spirit(JobRole r) {
		// Each calling test's role has recruited exactly one partner, so the map's only key is
		// that partner's id.
		assertEquals(1, r.player().getSpiritMap().size());
		return r.player().getSpiritMap().keySet().iterator().next();
	}
}
