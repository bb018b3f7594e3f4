/*
 * Exercises the mount flow over a JobRole session against the running TestServer. Each test first
 * calls mount(), which uses item 40002 from the bag and returns the pet in pet-bag slot 1. Each
 * test then sends console requests and checks the reply notify or warning, the in-memory player,
 * and the t_pet row. Database checks go through awaitQuery because the row can be written after
 * the reply. In rideAndTrain the expected stat total is built from the pet's cache fields as they
 * stand after the previewing train (confirm=0), so that preview must run before the confirming
 * one.
 */
package com.evrabex.pet;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.goods.notify.GoodsChangeGridNotify;
import com.evrabex.pet.entity.Pet;
import com.evrabex.pet.notify.ChangePetStatusNotify;
import com.evrabex.pet.notify.PetCreateNotify;
import com.evrabex.pet.notify.PetTrainNotify;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mount token of the starting bag gives mount 1, which is ridden, trained (500 copper) and dismounted. */
class MountJobsTest {
	/**
	 * Sums all eight stat columns into one number, so a whole training result can be checked with
	 * a single query against the stored sum plus the eight cache fields.
	 */
	private static final String STATS = "select hit + dodge + speed + physicsAttack + physicsDefense + magicAttack + magicDefense + crit from t_pet where id = ?";

	/**
	 * Starts the shared server once, before any test of the class.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void rideAndTrain() throws Exception {
		// Each test uses a role of its own, so money and pet slot 1 are not shared with the other
		// test.
		JobRole r = JobRole.enter("rider", "Rider");
		Pet pet = mount(r);
		long petID = pet.getData().id;
		awaitQuery(5, "select crit from t_pet where id = ?", petID); // the template's crit, as every other stat

		r.send("ChangePetStatusRequest petId=" + petID + " status=2");
		r.next(ChangePetStatusNotify.class);
		// assertSame checks the bag's ride pet is the very object mount() returned, not just an
		// equal one.
		assertSame(pet, r.player().getPetBag().getRidePet());
		// Waits until the status column reads 2, since the save may lag behind the notify.
		awaitQuery(2, "select status from t_pet where id = ?", petID);

		// Money is read before any training request because the assert after it shows the preview
		// (confirm=0) already takes the 500 copper.
		int money = r.player().getData().money;
		// The stored sum is read after riding but before training, as the baseline for the
		// confirmed result.
		long stats = ((Number) TestServer.query(STATS, petID)).longValue();
		r.send("PetTrainRequest petId=" + petID + " type=1 confirm=0");
		r.next(PetTrainNotify.class);
		assertEquals(money - 500, r.player().getData().money);
		// For example, a stored sum of 120 and caches adding up to 9 give 129, the value the
		// confirmed train must bring STATS to.
		long trained = stats + pet.hitCache + pet.dodgeCache + pet.speedCache + pet.physicsAttackCache + pet.physicsDefenseCache
				+ pet.magicAttackCache + pet.magicDefenseCache + pet.critCache;
		r.send("PetTrainRequest petId=" + petID + " type=1 confirm=1");
		r.next(PetTrainNotify.class);
		awaitQuery(trained, STATS, petID);
	}

	/** Training wants its price and a known kind; dismounting wants a ridden mount. */
	@Test
	void trainAndDismountRules() throws Exception {
		JobRole r = JobRole.enter("trainer", "Trainer");
		long petID = mount(r).getData().id;

		// A new role asking for type 2 is refused with the gold warning.
		r.send("PetTrainRequest petId=" + petID + " type=2 confirm=0");
		assertEquals(Text.NOT_ENOUGH_GOLD, r.next(Warning.class).content);
		// Set directly to 499, one below the 500 price, so type 1 is refused for money.
		r.player().getData().money = 499;
		r.send("PetTrainRequest petId=" + petID + " type=1 confirm=0");
		assertEquals(Text.NOT_ENOUCH_MONEY, r.next(Warning.class).content);
		// An unknown type and a pet id other than this mount's are both sent without a reply
		// awaited; the loop below checks that neither brought a train notify or a warning.
		r.send("PetTrainRequest petId=" + petID + " type=9 confirm=0");
		r.send("PetTrainRequest petId=1 type=1 confirm=0");
		for (Object o : r.sync()) {
			assertFalse(o instanceof PetTrainNotify || o instanceof Warning, String.valueOf(o));
		}
		// Still 499, so none of the refused requests charged anything.
		assertEquals(499, r.player().getData().money);

		r.send("ChangePetStatusRequest petId=" + petID + " status=1"); // the first mount of the bag counts as ridden
		r.next(ChangePetStatusNotify.class);
		// After status=1 the bag has no ride pet, and the next dismount of the same mount is
		// refused as illicit data.
		assertNull(r.player().getPetBag().getRidePet());
		awaitQuery(1, "select status from t_pet where id = ?", petID);
		r.send("ChangePetStatusRequest petId=" + petID + " status=1");
		assertEquals(Text.PET_ILLICIT_DATA, r.next(Warning.class).content);
	}

	/** Uses the mount token of the starting bag; the mount it gives. */
	private static Pet mount(JobRole r) throws Exception {
		// The request names both the bag slot holding item 40002 and the item id.
		r.send("PropUseRequest slotNum=" + r.player().getBag().searchGoods(40002).getPlayerGrid().slotNum + " goodsId=40002");
		// Waits for the pet creation and the slot change, so slot 1 of the pet bag is filled
		// before it is read.
		r.next(PetCreateNotify.class);
		r.next(GoodsChangeGridNotify.class);
		return r.player().getPetBag().getPet(1);
	}
}
