/*
 * Drives one logged-in role through bag, item-use, equipment, suit, strengthening, enchanting and
 * forging requests against the running test server, then checks the outcome in the role's
 * in-memory objects and in database rows. The helpers at the end work together: fenced collects
 * just the replies to one request, slot and worn find goods in memory, and grid, player and column
 * flush the server's pending writes before querying, so a request's effect is in the tables when
 * it is read. Each test enters its own role by a distinct name, so tests do not share bag rows.
 */
package com.evrabex.goods;

import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.battle.notify.HpChangerNotify;
import com.evrabex.base.util.Db;
import com.evrabex.goods.ability.SpecialBaoXiang;
import com.evrabex.goods.data.TEquipDynamicProperty;
import com.evrabex.goods.data.TMagicProperty;
import com.evrabex.goods.entity.Equip;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.notify.ActiveSlotNumNotify;
import com.evrabex.goods.notify.BagPackupNotify;
import com.evrabex.goods.notify.GoodsChangeGridNotify;
import com.evrabex.goods.notify.GoodsSnapListNotify;
import com.evrabex.goods.notify.PopTipNotify;
import com.evrabex.goods.notify.UnlockFeeNotify;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.player.notify.MoneyChangerNotify;
import com.evrabex.player.notify.RemainMagicTimesNotify;
import com.evrabex.scene.notify.SearchPathResultNotify;
import com.evrabex.share.Text;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.util.SQLUtil;
import com.evrabex.spirit.notify.ConscribePartnerNotify;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The bag, item use, equipment and suits, strengthening, enchanting and forging. */
class ItemJobsTest {

	@BeforeAll
	static void start() throws Exception {
		// Brings up the one shared server before any test; every test below needs it for
		// JobRole.enter and for database queries.
		TestServer.start();
	}

	@Test
	void manageTheBag() throws Exception {
		JobRole r = JobRole.enter("bagger", "Bagger");
		r.send("LayBagRequest goodsId=10001 goodsCount=3");
		r.next(GoodsChangeGridNotify.class);
		// The new role already holds 5 of item 10001, so laying 3 more gives 8.
		assertEquals(8, count(r, 10001));
		r.send("MoveGoodsRequest srcLocation=1 targetLocation=1 srcSlotNum=" + slot(r, 10001) + " targetNum=20");
		r.next(GoodsChangeGridNotify.class);
		assertEquals(20, grid(r, "slotNum", 10001));
		r.send("PackupBagRequest");
		r.next(BagPackupNotify.class);
		// After packing, the number of bag rows equals the highest slot plus one, which holds only
		// when the slots are filled from 0 with no gaps.
		assertEquals(grid(r, "count(*)", 0), grid(r, "max(slotNum) + 1", 0));
		r.send("DropGoodsRequest slotNum=" + slot(r, 10001));
		// A drop is reported as a grid change whose snapshot count is 0, not as a separate removal
		// reply.
		assertEquals(0, r.next(GoodsChangeGridNotify.class).goodsChangeGridSnapList.get(0).count);
		assertEquals(0, count(r, 10001));

		// Gold is read before the chat line below, which raises it by 100; the unlock then costs
		// 12, so the expected total is gold + 100 - 12.
		int gold = r.player().getData().gold;
		r.send("UnlockFeeRequest slotNum=37");
		assertEquals(12, r.next(UnlockFeeNotify.class).gold);
		r.say("光元宝 100");
		r.send("ActiveSlotNumRequest slotNum=37");
		r.next(ActiveSlotNumNotify.class);
		// Slots count from 0, so opening slot 37 makes the bag 38 slots where it was 36.
		assertEquals(38, player(r, "bagSize"));
		assertEquals(gold + 100 - 12, player(r, "gold"));
	}

	@Test
	void bagRules() throws Exception {
		JobRole r = JobRole.enter("bagrules", "BagRules");
		r.send("LayBagRequest goodsId=10001 goodsCount=0");
		assertEquals(Text.GOODS_INTO_BAG_ERROR, r.next(Warning.class).content);
		// fenced returns an empty list when the line brought no reply, so refused requests are
		// checked this way throughout.
		assertTrue(fenced(r, "LayBagRequest goodsId=10001 goodsCount=100").isEmpty(), "more than a stack is refused");
		assertTrue(fenced(r, "DropGoodsRequest slotNum=30").isEmpty(), "an empty slot drops nothing");

		int pill = slot(r, 10001), pouch = slot(r, 40001);
		// Moving onto a slot that already holds another item swaps the two, which is why two grid
		// snapshots come back and each item ends in the other's old slot.
		r.send("MoveGoodsRequest srcLocation=1 targetLocation=1 srcSlotNum=" + pill + " targetNum=" + pouch);
		assertEquals(2, r.next(GoodsChangeGridNotify.class).goodsChangeGridSnapList.size());
		assertEquals(pouch, grid(r, "slotNum", 10001));
		assertEquals(pill, grid(r, "slotNum", 40001));

		assertTrue(fenced(r, "UnlockFeeRequest slotNum=10").isEmpty(), "an open slot has no fee");
		int gold = r.player().getData().gold;
		// With not enough gold, the activation is refused with a warning and both bag size and
		// gold stay as they were.
		r.send("ActiveSlotNumRequest slotNum=127");
		assertEquals(Text.NOT_ENOUGH_GOLD, r.next(Warning.class).content);
		assertEquals(36, player(r, "bagSize"));
		assertEquals(gold, player(r, "gold"));

		// The blank-slot count is read once before the loop; each laid item 20001 takes one whole
		// slot, so the loop fills the bag exactly.
		for (int blank = r.player().getBag().getBlankSlotNumSize(); blank > 0; blank--) {
			r.send("LayBagRequest goodsId=20001 goodsCount=1");
			r.next(GoodsChangeGridNotify.class);
		}
		r.send("LayBagRequest goodsId=20001 goodsCount=1");
		assertEquals(Text.BAG_IS_FULL, r.next(Warning.class).content);
		// All 36 slots now hold a row and the extra item was not added.
		assertEquals(36, grid(r, "count(*)", 0));
	}

	@Test
	void useAnItem() throws Exception {
		JobRole r = JobRole.enter("user", "User");
		int money = r.player().getData().money;
		// The role starts with one item 40001; using it adds 1000 money and removes it, and the
		// money reply comes before the grid change.
		r.send("PropUseRequest slotNum=" + slot(r, 40001) + " goodsId=40001");
		r.next(MoneyChangerNotify.class);
		r.next(GoodsChangeGridNotify.class);
		assertEquals(money + 1000, player(r, "money"));
		assertEquals(0, count(r, 40001));

		// the VIP gift pack gives what it shows: 金创药 x5, 钱袋 x1
		r.send("LayBagRequest goodsId=40003 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		long pills = count(r, 10001);
		// fenced is used here because the gift pack sends several grid changes; the test waits for
		// all of them and then checks counts only.
		fenced(r, "PropUseRequest slotNum=" + slot(r, 40003) + " goodsId=40003");
		assertEquals(0, count(r, 40003));
		assertEquals(pills + 5, count(r, 10001));
		assertEquals(1, count(r, 40001));
	}

	@Test
	void itemUseRules() throws Exception {
		JobRole r = JobRole.enter("userrules", "UserRules");
		// in a fight the item is found by its id: the box gives two pills or one wolf tooth
		r.send("PropUseRequest slotNum=-1 goodsId=40004");
		// sync waits until the server has answered the use, since the box gives its reward without
		// a reply this test reads.
		r.sync();
		assertEquals(0, count(r, 40004));
		// The role starts with 5 pills and 5 wolf teeth, so subtracting 5 leaves only what the box
		// gave.
		long pills = count(r, 10001) - 5, teeth = count(r, 30001) - 5;
		assertTrue(pills == 2 && teeth == 0 || pills == 0 && teeth == 1, pills + " pills, " + teeth + " teeth");

		List<Object> healed = fenced(r, "PropUseRequest slotNum=" + slot(r, 10001) + " goodsId=10001");
		assertTrue(healed.stream().anyMatch(o -> o instanceof HpChangerNotify), "the pill heals the living: " + healed);
		assertTrue(fenced(r, "PropUseRequest slotNum=" + slot(r, 10001) + " goodsId=40001").isEmpty(), "another item's id");
		assertTrue(fenced(r, "PropUseRequest slotNum=" + slot(r, 30002) + " goodsId=30002").isEmpty(), "a material");
		// Only the first use, the pill, went through: one pill spent, so 4 remain on top of what
		// the box gave; the refused material use left item 30002 at 1.
		assertEquals(4 + pills, count(r, 10001));
		assertEquals(1, count(r, 30002));

		// the special box: 100 money for everyone, and once the content special_box.xls names for a role (shipped for
		// the first role made, 1000000000000001; here the same row for this role)
		assertEquals("1000000000000001", SpecialBaoXiang.SpecailBoxReceiveGoodsMap.get(40005).get(0).playerId);
		SpecialBaoXiang.Award award = new SpecialBaoXiang.Award();
		award.playerId = String.valueOf(r.id);
		award.boxId = 40005;
		award.goodsContent = "30001_2#10001_1";
		SpecialBaoXiang.SpecailBoxReceiveGoodsMap.get(40005).add(award);
		Path received = Paths.get("res/special_box_received.txt");
		// Using the box appends the role's id and box id to this file, so its bytes are kept and
		// written back in the finally block.
		byte[] shipped = Files.readAllBytes(received);
		try {
			r.send("LayBagRequest goodsId=40005 goodsCount=2");
			r.next(GoodsChangeGridNotify.class);
			int money = r.player().getData().money;
			// The first use gives 100 money and the content 30001_2#10001_1: one money reply and
			// three grid changes, which are the box going from 2 to 1, 2 wolf teeth and 1 pill.
			List<Object> replies = fenced(r, "PropUseRequest slotNum=" + slot(r, 40005) + " goodsId=40005");
			assertEquals(1, replies.stream().filter(MoneyChangerNotify.class::isInstance).count());
			assertEquals(3, replies.stream().filter(GoodsChangeGridNotify.class::isInstance).count());
			assertEquals(money + 100, player(r, "money"));
			assertEquals(4 + pills + 1, count(r, 10001));
			assertEquals(5 + teeth + 2, count(r, 30001));
			assertEquals(1, count(r, 40005));
			assertTrue(Files.readAllLines(received).contains(r.id + "#40005"));

			// The second use gives only the money, because the role's content was already given
			// once: two replies, with the money reply first, and the tooth count unchanged.
			replies = fenced(r, "PropUseRequest slotNum=" + slot(r, 40005) + " goodsId=40005");
			assertEquals(2, replies.size());
			assertTrue(replies.get(0) instanceof MoneyChangerNotify);
			assertEquals(money + 200, player(r, "money"));
			assertEquals(5 + teeth + 2, count(r, 30001));
			assertEquals(0, count(r, 40005));
		} finally {
			Files.write(received, shipped);
		}
	}

	@Test
	void wearEquipmentAndSuits() throws Exception {
		JobRole r = JobRole.enter("wearer", "Wearer");
		int attack = attack(r);
		r.send("LayBagRequest goodsId=20001 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		r.send("TakeOnEquipRequest slotNum=" + slot(r, 20001) + " goodsId=20001 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		// Slot 2 of the role's equipment slots holds the weapon.
		Equip sword = worn(r, 2);
		assertEquals(20001, sword.getData().templet_id);
		// base 10, 2 a strength level (level 1), and what its enchantment adds
		assertEquals(attack + 10 + 2 + enchanted(sword, EFightProperty.PHYSICS_ATTACK), attack(r));
		assertEquals("weapon_01", r.player().getData().avatar.weapon);
		// In the grid table, locationTypeDesc 0 marks worn equipment, 1 marks goods in the bag, 2
		// a worn suit and 3 equipment worn by a partner.
		assertEquals(0, grid(r, "locationTypeDesc", 20001));
		assertEquals(2, grid(r, "slotNum", 20001));
		r.send("TakeOffEquipRequest slotNum=2 targetSlotNum=-1 goodsId=20001 srcLocationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		// Taking the sword off removes all of its attack, base, strength and enchantment together.
		assertEquals(attack, attack(r));
		assertEquals(1, grid(r, "locationTypeDesc", 20001));

		r.send("TakeOnSuitRequest slotNum=" + slot(r, 50001) + " goodsId=50001");
		r.next(GoodsChangeGridNotify.class);
		assertEquals(2, grid(r, "locationTypeDesc", 50001));
		assertEquals("cloth_01", r.player().getData().avatar.clothes);
		// Switching the suit on changes only the avatar's clothes and the wear description;
		// switching it off restores the clothes of the worn equipment.
		fenced(r, "SuitSwitchRequest isOpen=true");
		assertEquals("suit_01", r.player().getData().avatar.clothes);
		assertEquals("时装", player(r, "wearDesc"));
		fenced(r, "SuitSwitchRequest isOpen=false");
		assertEquals("cloth_01", r.player().getData().avatar.clothes);
		assertEquals("装备", player(r, "wearDesc"));
		r.send("TakeOffSuitRequest slotNum=1 targetSlotNum=-1 goodsId=50001");
		r.next(GoodsChangeGridNotify.class);
		assertEquals(1, grid(r, "locationTypeDesc", 50001));
	}

	@Test
	void equipmentRules() throws Exception {
		JobRole r = JobRole.enter("wearrules", "WearRules");
		r.send("LayBagRequest goodsId=20001 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		r.send("LayBagRequest goodsId=20003 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		// The slot holds 20001 but the request names 20003, so it is refused without a reply.
		assertTrue(fenced(r, "TakeOnEquipRequest slotNum=" + slot(r, 20001) + " goodsId=20003 locationType=0 spiritID=0").isEmpty(), "another item's id");
		assertTrue(fenced(r, "TakeOnEquipRequest slotNum=" + slot(r, 10001) + " goodsId=10001 locationType=0 spiritID=0").isEmpty(), "not equipment");
		assertNull(worn(r, 2));

		r.send("TakeOnEquipRequest slotNum=" + slot(r, 20001) + " goodsId=20001 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		int slot = slot(r, 20003);
		// Wearing 20003 while 20001 is worn swaps them: the old weapon moves into the bag slot the
		// new one came from.
		r.send("TakeOnEquipRequest slotNum=" + slot + " goodsId=20003 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		assertEquals(20003, worn(r, 2).getData().templet_id);
		assertEquals(slot, slot(r, 20001), "the piece taken off goes where the new one was");
		assertEquals(slot, grid(r, "slotNum", 20001));

		r.send("TakeOffEquipRequest slotNum=2 targetSlotNum=30 goodsId=20003 srcLocationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		assertEquals(30, grid(r, "slotNum", 20003));
		r.send("TakeOnEquipRequest slotNum=30 goodsId=20003 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		// The target slot already holds 20001, so the server puts 20003 in another bag slot
		// instead.
		r.send("TakeOffEquipRequest slotNum=2 targetSlotNum=" + slot + " goodsId=20003 srcLocationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		assertEquals(20001, r.player().getBag().getGoodsBySlotNum(slot).getData().templet_id, "an occupied target is passed over");
		assertNotEquals(slot, grid(r, "slotNum", 20003));
		assertEquals(1, grid(r, "locationTypeDesc", 20003));

		// a partner (spirit) wears equipment of its own
		r.send("ConscribePartnerRequest _teampleID=1");
		r.next(ConscribePartnerNotify.class);
		// The role has just one partner, so the first key of the spirit map is its id.
		long spirit = r.player().getSpiritMap().keySet().iterator().next();
		r.send("TakeOnEquipRequest slotNum=" + slot(r, 20003) + " goodsId=20003 locationType=3 spiritID=" + spirit);
		r.next(GoodsChangeGridNotify.class);
		assertEquals(20003, r.player().getSpiritMap().get(spirit).getEquipSlots().getEquipBySlotNum((byte) 2).getData().templet_id);
		assertEquals(3, grid(r, "locationTypeDesc", 20003));
		assertEquals(1, grid(r, "spiritID = " + spirit, 20003));
		// The piece went from the bag to the partner, so the role's own weapon slot is still
		// empty.
		assertNull(worn(r, 2));
	}

	@Test
	void strengthenEquipment() throws Exception {
		JobRole r = JobRole.enter("smith", "Smith");
		r.send("LayBagRequest goodsId=20001 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		r.send("TakeOnEquipRequest slotNum=" + slot(r, 20001) + " goodsId=20001 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		int attack = attack(r), money = r.player().getData().money;
		// Strengthening from level 1 to 2 costs 200 money and adds 2 attack, the same 2 per level
		// counted in wearEquipmentAndSuits.
		r.send("EquipStrengthRequest slotNum=2 goodsId=20001 locationType=0 spiritID=0");
		r.next(MoneyChangerNotify.class);
		r.next(GoodsChangeGridNotify.class);
		assertEquals(2, grid(r, "level", 20001));
		assertEquals(money - 200, player(r, "money"));
		assertEquals(attack + 2, attack(r));
	}

	@Test
	void strengthRules() throws Exception {
		JobRole r = JobRole.enter("smithrules", "SmithRules");
		int money = r.player().getData().money;
		// the price key of the white cloth (level + 5 x -1) has no row below level 5: those levels cost nothing
		for (int level = 2; level <= 5; level++) {
			// The role starts with item 20002 worn in slot 1 at level 1, so four strengthenings
			// bring it to level 5.
			r.send("EquipStrengthRequest slotNum=1 goodsId=20002 locationType=0 spiritID=0");
			r.next(GoodsChangeGridNotify.class);
		}
		assertEquals(5, grid(r, "level", 20002));
		assertEquals(money, player(r, "money"));
		for (int level = 6; level <= 10; level++) {
			r.send("EquipStrengthRequest slotNum=1 goodsId=20002 locationType=0 spiritID=0");
			r.next(GoodsChangeGridNotify.class);
		}
		// Levels 6 to 10 cost 100, 200, 300, 400 and 500 money, 1500 in all.
		assertEquals(money - 100 - 200 - 300 - 400 - 500, player(r, "money"));
		r.send("EquipStrengthRequest slotNum=1 goodsId=20002 locationType=0 spiritID=0");
		// Level 10 is the highest; one more strengthening is refused and the level stays 10.
		assertEquals(Text.STRENGTH_MAX_LIMIT, r.next(Warning.class).content);
		assertEquals(10, grid(r, "level", 20002));

		assertTrue(fenced(r, "EquipStrengthRequest slotNum=1 goodsId=20001 locationType=0 spiritID=0").isEmpty(), "another item's id");
		// The chat line takes the starting money away again, so the strengthening below is refused
		// with a warning and the level stays at 1.
		r.say("铜币 -" + money);
		r.send("LayBagRequest goodsId=20001 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		r.send("TakeOnEquipRequest slotNum=" + slot(r, 20001) + " goodsId=20001 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		r.send("EquipStrengthRequest slotNum=2 goodsId=20001 locationType=0 spiritID=0");
		assertEquals(Text.NOT_ENOUCH_MONEY, r.next(Warning.class).content);
		assertEquals(1, grid(r, "level", 20001));
	}

	@Test
	void enchantEquipment() throws Exception {
		JobRole r = JobRole.enter("enchanter", "Enchanter");
		int lingShi = r.player().getData().lingShi, gold = r.player().getData().gold;
		// An empty lockedAddMagicProperty locks nothing; the first enchantment of the day costs
		// neither spirit stones nor gold.
		r.send("EquipAddMagicRequest slotNum=1 goodsId=20002 lockedAddMagicProperty= consumeType=0 addMagicType=x locationType=0 spiritID=0");
		r.next(RemainMagicTimesNotify.class);
		r.next(GoodsChangeGridNotify.class);
		// The column reads 1 after one free enchantment, and 3 after three in enchantRules.
		assertEquals(1, column(r, "t_player_attach", "dayRemainMagicTimes"));
		// The enchantment held in memory matches the one serialized into the grid row; it has two
		// properties.
		assertEquals(values(worn(r, 1).getEquipDynamicProperty().magicProperties), values(stored(r, 20002).magicProperties));
		assertEquals(2, stored(r, 20002).magicProperties.size());
		assertEquals(lingShi, player(r, "lingShi"));
		assertEquals(gold, player(r, "gold"));
	}

	@Test
	void enchantRules() throws Exception {
		JobRole r = JobRole.enter("enchantrules", "EnchantRules");
		String enchant = "EquipAddMagicRequest slotNum=1 goodsId=20002 consumeType=0 addMagicType=x locationType=0 spiritID=0 lockedAddMagicProperty=";
		// The first three enchantments are free; every one after that costs spirit stones.
		for (int free = 1; free <= 3; free++) {
			r.send(enchant);
			r.next(GoodsChangeGridNotify.class);
		}
		assertEquals(3, column(r, "t_player_attach", "dayRemainMagicTimes"));
		int gold = r.player().getData().gold;
		// Gold is cleared so the gold part of the locked enchantment's price below can fail first.
		if (gold > 0) {
			r.say("光元宝 -" + gold);
		}
		// then 10 spirit stones a time, 5 more for one locked property; what is missing costs twice as much gold
		r.say("灵石 20");
		// An enchantment with nothing locked costs 10 stones, so 20 leaves 10.
		r.send(enchant);
		r.next(GoodsChangeGridNotify.class);
		assertEquals(10, player(r, "lingShi"));
		TMagicProperty kept = worn(r, 1).getEquipDynamicProperty().magicProperties.get(0);
		String keptValue = kept.property + "=" + kept.propertyValue;
		// Locking one property raises the price to 15 stones; with 10 in hand the missing 5 cost 2
		// x 5 = 10 gold, and with no gold the request is refused.
		r.send(enchant + kept.property);
		assertEquals(Text.NOT_ENOUGH_GOLD, r.next(Warning.class).content);
		r.say("光元宝 100");
		r.send(enchant + kept.property);
		r.next(GoodsChangeGridNotify.class);
		assertEquals(0, player(r, "lingShi"));
		// After paying, the stones are all gone and 100 - 10 = 90 gold remains; the locked
		// property survives the new enchantment unchanged.
		assertEquals(100 - 2 * (15 - 10), player(r, "gold"));
		assertTrue(values(stored(r, 20002).magicProperties).contains(keptValue));

		List<TMagicProperty> all = worn(r, 1).getEquipDynamicProperty().magicProperties;
		// Locking both properties leaves nothing to enchant, so the request is refused without a
		// reply.
		assertTrue(fenced(r, enchant + all.get(0).property + "," + all.get(1).property).isEmpty(), "every property locked");
	}

	@Test
	void forgeEquipment() throws Exception {
		JobRole r = JobRole.enter("forger", "Forger");
		r.send("LayBagRequest goodsId=20001 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		r.send("TakeOnEquipRequest slotNum=" + slot(r, 20001) + " goodsId=20001 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		assertTrue(fenced(r, "DaZaoEquipListRequest").isEmpty(), "the list's handler answers nothing");
		r.send("DaZaoEquipMaterialListRequest goodsId=20001 locationType=0 spiritID=0");
		r.next(GoodsSnapListNotify.class);
		r.send("FindMaterialRequest goodsId=30001");
		r.next(SearchPathResultNotify.class);
		// Forging the worn 20001 turns it into 20003 in the same weapon slot; it uses the one item
		// 30002 and 3 of the 5 wolf teeth, leaving 2.
		r.send("EquipDaZaoRequest goodsId=20001 danLuType=x locationType=0 spiritID=0 buQi=false");
		r.next(PopTipNotify.class);
		r.next(GoodsChangeGridNotify.class);
		assertEquals(20003, worn(r, 2).getData().templet_id);
		assertEquals(0, grid(r, "locationTypeDesc", 20003));
		assertEquals(0, count(r, 30002));
		assertEquals(2, count(r, 30001));
	}

	@Test
	void forgeRules() throws Exception {
		JobRole r = JobRole.enter("forgerules", "ForgeRules");
		// A goods id of 0 is refused with a forge-error warning.
		r.send("EquipDaZaoRequest goodsId=0 danLuType=x locationType=0 spiritID=0 buQi=false");
		assertEquals(Text.GOODS_MAKE_EQUIP_ERROR, r.next(Warning.class).content);
		r.send("LayBagRequest goodsId=20001 goodsCount=1");
		r.next(GoodsChangeGridNotify.class);
		r.send("TakeOnEquipRequest slotNum=" + slot(r, 20001) + " goodsId=20001 locationType=0 spiritID=0");
		r.next(GoodsChangeGridNotify.class);
		// Dropping the only item 30002 leaves the forge short of materials.
		r.send("DropGoodsRequest slotNum=" + slot(r, 30002));
		r.next(GoodsChangeGridNotify.class);
		// Whether buQi is false or true, the forge is refused with the same warning and neither
		// the worn piece nor the wolf teeth change.
		for (String buQi : new String[] { "false", "true" }) {
			r.send("EquipDaZaoRequest goodsId=20001 danLuType=x locationType=0 spiritID=0 buQi=" + buQi);
			assertEquals(Text.GOODS_NOT_ENOUGH_MATERIALS, r.next(Warning.class).content);
			assertEquals(20001, worn(r, 2).getData().templet_id);
			assertEquals(5, count(r, 30001));
		}

		r.send("DaZaoEquipMaterialListRequest goodsId=20002 locationType=0 spiritID=0");
		r.next(GoodsSnapListNotify.class);
		// Searching a path to a pill, which is not a material, brings no reply.
		assertTrue(fenced(r, "FindMaterialRequest goodsId=10001").isEmpty(), "not a material");
	}

	/** After the replies to what was sent before, sends the line: what it brought. */
	private static List<Object> fenced(JobRole r, String line) throws Exception {
		// The first sync takes any replies still due from earlier requests, so they are not
		// counted with this line's.
		r.sync();
		r.send(line);
		List<Object> came = r.sync();
		// The final element of what sync returned is dropped, so the list holds only what the line
		// brought and an empty list means no reply.
		came.remove(came.size() - 1);
		return came;
	}

	/** The bag slot of the first goods of the template. */
	private static int slot(JobRole r, int goodsId) {
		Goods goods = r.player().getBag().searchGoods(goodsId);
		// Returns -1 when the bag has none of the template; tests pass that value straight into
		// requests.
		return goods == null ? -1 : goods.getPlayerGrid().slotNum;
	}

	/** The equipment the role wears in the slot. */
	private static Equip worn(JobRole r, int slot) {
		// The equipment slots store their entries by byte slot number.
		return (Equip) r.player().getEquipSlots().getEquipBySlotNum((byte) slot);
	}

	private static int attack(JobRole r) {
		// Reads the base physical attack, which includes what worn equipment adds, as the wear and
		// strength tests show.
		return r.player().getPropertiesBase().getValue(EFightProperty.PHYSICS_ATTACK);
	}

	/** The value an equipment's enchantment adds to a property. */
	private static int enchanted(Equip equip, EFightProperty property) {
		int value = 0;
		for (TMagicProperty p : equip.getEquipDynamicProperty().magicProperties) {
			// A property that appears more than once is summed, and other properties add 0.
			value += p.property == property ? p.propertyValue : 0;
		}
		return value;
	}

	/** Each enchanted property and its value. */
	private static List<String> values(List<TMagicProperty> properties) {
		List<String> values = new ArrayList<>();
		for (TMagicProperty p : properties) {
			values.add(p.property + "=" + p.propertyValue);
		}
		return values;
	}

	/** An equipment's strength level and enchantment as the database holds them. */
	private static TEquipDynamicProperty stored(JobRole r, int goodsId) throws Exception {
		// The column holds the property as a serialized blob, which is turned back into the object
		// here.
		return (TEquipDynamicProperty) SQLUtil.binToBlob((byte[]) grid(r, "dynamicPropertyDesc", goodsId));
	}

	/** The number of the goods in the bag, from the database. */
	private static long count(JobRole r, int goodsId) throws Exception {
		Object n = grid(r, "sum(goodsCount)", goodsId);
		// A sum over no rows is null in SQL, which counts as 0 here.
		return n == null ? 0 : ((Number) n).longValue();
	}

	/** A column of the role's rows of the goods (0: of its rows in the bag), once the server's writes are done. */
	private static Object grid(JobRole r, String column, int goodsId) throws Exception {
		// Pending server writes are flushed first; without this a query could miss what the last
		// request changed.
		Db.flush();
		// Grid rows are split across tables whose suffix comes from the role id.
		String table = "t_player_grid" + TPlayerGrid.getSpice(r.id);
		if (goodsId == 0) {
			// Goods id 0 selects the role's bag rows, those with locationTypeDesc 1, whatever
			// their template.
			return number(TestServer.query("select " + column + " from " + table + " where playerID = ? and locationTypeDesc = 1", r.id));
		}
		// Aggregate columns contain "(" and already give a single row; any other column is cut to
		// one row with limit 1.
		return number(TestServer.query("select " + column + " from " + table + " where playerID = ? and goodsId = ?"
				+ (column.contains("(") ? "" : " limit 1"), r.id, goodsId));
	}

	private static Object player(JobRole r, String column) throws Exception {
		return column(r, "t_player", column);
	}

	private static Object column(JobRole r, String table, String column) throws Exception {
		Db.flush();
		return number(TestServer.query("select " + column + " from " + table + " where playerID = ?", r.id));
	}

	private static Object number(Object v) {
		// Numbers become Integer so that assertEquals against an int literal, which boxes to
		// Integer, compares equal to a value the database returned as Long.
		return v instanceof Number ? (Object) ((Number) v).intValue() : v;
	}
}
