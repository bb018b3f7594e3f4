package com.evrabex.task;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.npc.entity.Monster;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.EFunctionType;
import com.evrabex.npc.function.system.PublishTask;
import com.evrabex.npc.response.NpcMutualResponse;
import com.evrabex.npc.service.NpcService;
import com.evrabex.scene.notify.EnterSceneNotify;
import com.evrabex.scene.notify.SearchPathResultNotify;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.entity.Unit;
import com.evrabex.task.notify.AddTaskNotify;
import com.evrabex.task.notify.CompleteTaskNotify;
import com.evrabex.task.notify.DisplayButtonNotify;
import com.evrabex.task.notify.ReceivableTaskListNotify;
import com.evrabex.task.notify.ReceivedTaskListNotify;
import com.evrabex.task.notify.RefreshTaskProgressNotify;
import com.evrabex.task.notify.RemoveTaskNotify;
import com.evrabex.task.service.TaskService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

/**
 * The quests of the elder (NPC 1003) through NpcMutualRequest and their progress: quest 1 kills a wolf, quest 2
 * collects what a killed wolf drops, quest 3 has no target and is handed in to the hunter (NPC 1004), a talk. Then
 * cancel, the receivable list and the way to a quest.
 */
class TaskJobsTest {
	private static final int ELDER = 1003, HUNTER = 1004, WOLF = 2001;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/** Leaves the field as it was: its wolf back to life. */
	@AfterAll
	static void wolfBack() throws Exception {
		for (long end = System.currentTimeMillis() + 30000; wolf() == null && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
		}
	}

	@Test
	void doTasks() throws Exception {
		JobRole r = JobRole.enter("tasker", "Tasker");
		r.send(npc(ELDER) + " functionID=" + publisher(1));
		r.next(NpcMutualResponse.class);
		r.send(npc(ELDER) + " functionID=" + publisher(1) + " functionContent=ReceiveTask");
		assertNotNull(r.next(AddTaskNotify.class).task);
		awaitQuery(0, "select currentNumber from t_player_task where playerID = ? and taskID = 1", r.id);
		r.send("TaskSearchPathRequest taskID=1");
		r.next(SearchPathResultNotify.class);

		RefreshTaskProgressNotify progress = only(fightWolf(r), RefreshTaskProgressNotify.class);
		assertEquals(1, progress.taskID);
		assertEquals(1, progress.currentNumber);
		awaitQuery(1, "select currentNumber from t_player_task where playerID = ? and taskID = 1", r.id);

		switchScene(r, 4);
		int money = r.player().getData().money;
		r.send(npc(ELDER) + " functionID=" + accepter(r, ELDER, 1) + " functionContent=SubmitTask");
		assertEquals(1, r.next(CompleteTaskNotify.class).taskID);
		assertEquals(1, r.next(DisplayButtonNotify.class).buttonID);
		r.next(NpcMutualResponse.class); // the elder offers quest 2 at once
		assertEquals(money + 200, r.player().getData().money);
		awaitQuery(1, "select completed from t_player_task where playerID = ? and taskID = 1", r.id);
		awaitQuery("1", "select openButton from t_player_attach where playerID = ?", r.id);
	}

	/** Quest 2 advances with the task item a killed wolf drops; quest 3 has no target and is handed in to the hunter. */
	@Test
	void collectAndTalk() throws Exception {
		long id = TestServer.createRole(TestServer.client(), "collector", "Collector");
		TestServer.update("insert into t_player_task values (?, 1, 1, 1, 1, now(), 1)", id);
		JobRole r = JobRole.again("collector", id, "Collector");
		assertTrue(only(r.entry, ReceivedTaskListNotify.class).taskList.isEmpty()); // a handed in quest is not listed

		r.send(npc(ELDER) + " functionID=" + publisher(2) + " functionContent=ReceiveTask");
		r.next(AddTaskNotify.class);
		awaitQuery(2, "select taskID from t_player_task where playerID = ? and groupID = 1", id);
		fightWolf(r);
		RefreshTaskProgressNotify progress = r.next(RefreshTaskProgressNotify.class);
		assertEquals(2, progress.taskID);
		assertEquals(1, progress.currentNumber);
		awaitQuery(1, "select currentNumber from t_player_task where playerID = ? and taskID = 2", id);

		switchScene(r, 4);
		r.send(npc(ELDER) + " functionID=" + publisher(3) + " functionContent=ReceiveTask");
		r.next(AddTaskNotify.class);
		r.send("TaskSearchPathRequest taskID=3");
		r.next(SearchPathResultNotify.class);
		int money = r.player().getData().money, hunter = accepter(r, HUNTER, 3);
		r.send(npc(HUNTER) + " functionID=" + hunter + " functionContent=SubmitTask");
		assertEquals(3, r.next(CompleteTaskNotify.class).taskID);
		assertEquals(money + 100, r.player().getData().money);
		r.send(npc(HUNTER) + " functionID=" + hunter + " functionContent=SubmitTask"); // a second hand-in pays nothing
		assertNull(only(r.sync(), CompleteTaskNotify.class));
		assertEquals(money + 100, r.player().getData().money);
		awaitQuery(1, "select completed from t_player_task where playerID = ? and taskID = 3", id);
	}

	/** A quest is taken only in its turn and handed in only when its target is met; the receivable list follows. */
	@Test
	void receiveAndSubmitRules() throws Exception {
		JobRole r = JobRole.enter("rulekeeper", "Rulekeeper");
		assertEquals(2, receivable(r)); // quests 1 and 3 open their groups

		r.send(npc(ELDER) + " functionID=" + publisher(2) + " functionContent=ReceiveTask");
		assertNull(only(r.sync(), AddTaskNotify.class)); // quest 2 waits for quest 1
		assertNull(TestServer.query("select taskID from t_player_task where playerID = ?", r.id));

		r.send(npc(ELDER) + " functionID=" + publisher(1) + " functionContent=ReceiveTask");
		r.next(AddTaskNotify.class);
		assertEquals(1, receivable(r)); // quest 3
		r.send(npc(ELDER) + " functionID=" + accepter(r, ELDER, 1) + " functionContent=SubmitTask");
		assertNull(only(r.sync(), CompleteTaskNotify.class)); // no wolf killed yet
		awaitQuery(0, "select completed from t_player_task where playerID = ? and taskID = 1", r.id);
	}

	/** Cancel drops a first quest, rolls a later one back to the handed in quest before it, and ignores others. */
	@Test
	void cancelTask() throws Exception {
		long id = TestServer.createRole(TestServer.client(), "canceller", "Canceller");
		TestServer.update("insert into t_player_task values (?, 1, 1, 1, 1, now(), 1)", id);
		JobRole r = JobRole.again("canceller", id, "Canceller");
		r.send(npc(ELDER) + " functionID=" + publisher(2) + " functionContent=ReceiveTask");
		r.next(AddTaskNotify.class);
		r.send(npc(ELDER) + " functionID=" + publisher(3) + " functionContent=ReceiveTask");
		r.next(AddTaskNotify.class);
		awaitQuery(2, "select taskID from t_player_task where playerID = ? and groupID = 1", id);
		awaitQuery(3, "select taskID from t_player_task where playerID = ? and groupID = 2", id);

		r = JobRole.again("canceller", id, "Canceller");
		assertEquals(2, r.body(only(r.entry, ReceivedTaskListNotify.class)).readInt()); // quests 2 and 3, not quest 1
		r.send("CancelTaskRequest taskID=99");
		assertNull(only(r.sync(), RemoveTaskNotify.class));
		r.send("CancelTaskRequest taskID=2");
		assertEquals(2, r.next(RemoveTaskNotify.class).taskID);
		r.next(ReceivableTaskListNotify.class);
		awaitQuery(1, "select taskID from t_player_task where playerID = ? and groupID = 1 and completed = 1", id);
		r.send("CancelTaskRequest taskID=3");
		assertEquals(3, r.next(RemoveTaskNotify.class).taskID);
		awaitQuery(null, "select taskID from t_player_task where playerID = ? and groupID = 2", id);
	}

	private static String npc(int model) {
		return "NpcMutualRequest npcID=" + NpcService.getInstance().getNormalNpc(model).getID();
	}

	/** The elder's function that gives the quest. */
	private static int publisher(int quest) {
		for (AbstractFunction<?> f : NpcService.getInstance().getNormalNpc(ELDER).getFunctionSet()) {
			if (f instanceof PublishTask && ((PublishTask) f).getTaskModel().data.getIntID() == quest) {
				return f.getID();
			}
		}
		return fail("no publisher of quest " + quest);
	}

	/** The NPC's function that takes the quest (it shows while the role holds the quest). */
	private static int accepter(JobRole r, int model, int quest) {
		String name = TaskService.getInstance().getTaskModel(quest).data.name;
		for (AbstractFunction<?> f : NpcService.getInstance().getNormalNpc(model).getFunctionSet()) {
			if (f.getFunctionType() == EFunctionType.REWARD_TASK && f.getInfo(r.player()) != null
					&& f.getInfo(r.player()).desc.contains(name)) {
				return f.getID();
			}
		}
		return fail("no accepter of quest " + quest);
	}

	/** The number of receivable quests (a client reads only a list's first entry: the body tells). */
	private static int receivable(JobRole r) throws Exception {
		r.send("SearchReceivableTaskRequest");
		return r.body(r.next(ReceivableTaskListNotify.class)).readInt();
	}

	/** Through the transport of the scene the role is in: 4 to 5 at 900,600, 5 to 4 at 100,300. */
	private static void switchScene(JobRole r, int scene) throws Exception {
		r.send("SwitchScene targetSceneID=" + scene + " transmitPointID=1 " + (scene == 5 ? "currentX=900 currentY=600" : "currentX=100 currentY=300"));
		assertEquals(scene, r.next(EnterSceneNotify.class).sceneID);
	}

	/** The field's wolf while it chases and is free to fight. */
	private static Monster wolf() {
		for (Unit u : SceneService.getInstance().getScene(5).getUnits()) {
			if (u instanceof Monster && ((Monster) u).getData().npc_type == WOLF && ((Monster) u).canFight() && !((Monster) u).isFighting()) {
				return (Monster) u;
			}
		}
		return null;
	}

	/** Goes to the field and fights its wolf (waiting until it comes back to life and chases) until a fight is won; what came in that fight. */
	private static List<Object> fightWolf(JobRole r) throws Exception {
		switchScene(r, 5);
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			Monster wolf = wolf();
			if (wolf == null) {
				Thread.sleep(200);
				continue;
			}
			r.send("TriggerPve monsterUnitID=" + wolf.getID() + " fightName=f fightScreenName=s");
			List<Object> fight = r.until(FightEndNotify.class);
			if (((FightEndNotify) fight.get(fight.size() - 1)).result == FightEndNotify.RESULT_OF_WIN) {
				return fight;
			}
		}
		return fail("no fight with a wolf was won");
	}

	/** The one message of that class among those, or null. */
	@SuppressWarnings("unchecked")
	private static <T> T only(List<Object> came, Class<T> type) {
		T found = null;
		for (Object o : came) {
			if (type.isInstance(o)) {
				assertNull(found, "two " + type.getSimpleName());
				found = (T) o;
			}
		}
		return found;
	}
}
