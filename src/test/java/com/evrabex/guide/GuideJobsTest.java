/*
 * Starts a newbie-guide step for a freshly created online role by calling the guide service
 * directly, then checks the guide index saved in t_player_attach once the client submits the step.
 * The second test checks that submitting a step that was never started changes nothing and that a
 * finished step is not started again. A MoneyTreeRequest serves as a marker: once its reply
 * arrives, any reply to a request sent earlier on the same client has come too.
 */
package com.evrabex.guide;

import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.before;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.activity.notify.MoneyTreeNotify;
import com.evrabex.guide.notify.AcceptGuideNotify;
import com.evrabex.guide.service.GuideService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

/**
 * A newbie-guide step (res/guide.xls: step 1 starts when quest 1 is taken, step 2 when it is handed in). The
 * step is started as taking quest 1 at the village head (NPC function PUBLISH_TASK) starts it.
 */
class GuideJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	static Player online(GameClient client, String username, String nickName) throws Exception {
		// The role is created through a separate client, then entered on the given one, so that
		// client receives the guide replies; result 1 means the entry succeeded.
		long id = TestServer.createRole(TestServer.client(), username, nickName);
		assertEquals(1, enter(client, username, id).result);
		return PlayerService.getInstance().getPlayer(id);
	}

	@Test
	void completeGuideStep() throws Exception {
		GameClient client = TestServer.client();
		Player p = online(client, "novice", "Novice");
		GuideService.getInstance().touchOffGuideByTask(p, 1, GuideService.ACCEPT_TASK);
		assertEquals(1, next(client, AcceptGuideNotify.class).index);
		// Accepting quest 1 adds step 1 to the saved index as "1_0", and submitting it turns that
		// into "1_1".
		awaitQuery("0_0#1_0", "select guideIndex from t_player_attach where playerID = ?", p.getData().playerID);
		client.send("SubmitGuideRequest index=1");
		awaitQuery("0_0#1_1", "select guideIndex from t_player_attach where playerID = ?", p.getData().playerID);
	}

	@Test
	void onlyStartedStepsComplete() throws Exception {
		GameClient client = TestServer.client();
		Player p = online(client, "pupil", "Pupil");
		client.send("SubmitGuideRequest index=1");
		client.send("MoneyTreeRequest");
		// The money tree reply arrives after any reply to the submit, so the unchanged index shows
		// the unstarted step was not completed.
		next(client, MoneyTreeNotify.class);
		assertEquals("0_0", p.getAttachData().guideIndex);
		GuideService.getInstance().touchOffGuideByTask(p, 1, GuideService.ACCEPT_TASK);
		next(client, AcceptGuideNotify.class);
		client.send("SubmitGuideRequest index=1");
		awaitQuery("0_0#1_1", "select guideIndex from t_player_attach where playerID = ?", p.getData().playerID);
		// a finished step does not start again
		GuideService.getInstance().touchOffGuideByTask(p, 1, GuideService.ACCEPT_TASK);
		client.send("MoneyTreeRequest");
		// before returns the replies that came ahead of the money tree reply; none may be a new
		// guide start.
		for (Object o : before(client, MoneyTreeNotify.class)) {
			assertFalse(o instanceof AcceptGuideNotify, o.toString());
		}
		assertEquals("0_0#1_1", p.getAttachData().guideIndex);
	}
}
