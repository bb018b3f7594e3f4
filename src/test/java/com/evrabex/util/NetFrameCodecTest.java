/*
 * Checks NetFrameCodec, which frames a message together with a token: encode writes both to an
 * IoBuffer, and decode returns a Frame holding the token and the message. roundTrip does the main
 * work: it decodes what was encoded, checks the token and the class, and requires that encoding
 * the decoded message again gives the same bytes, so any field lost or changed shows up as a byte
 * difference. The last test checks the codec's factory against every public concrete message class
 * found under com.evrabex.
 */
package com.evrabex.util;

import static org.junit.jupiter.api.Assertions.*;

import com.elvenia.net.io.ExternalizableFactory;
import com.elvenia.net.io.MutualMessage;
import com.evrabex.goods.data.EGoodsType;
import com.evrabex.goods.data.EquipSnap;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.goods.notify.PlayerGoodsListNotify;
import com.evrabex.player.data.ESex;
import com.evrabex.player.data.TPlayerSnap;
import com.evrabex.player.request.CreateRole;
import com.evrabex.player.response.RoleList;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.TAvatar;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class NetFrameCodecTest {

	private static byte[] bytes(IoBuffer buf) {
		// Copies the remaining bytes, which moves the buffer's position to its end.
		byte[] b = new byte[buf.remaining()];
		buf.get(b);
		return b;
	}

	/** Sends a message through the frame and checks that what comes back writes the same bytes. */
	private static MutualMessage roundTrip(int token, MutualMessage message) throws Exception {
		byte[] sent = bytes(NetFrameCodec.encode(token, message));
		NetFrameCodec.Frame frame = NetFrameCodec.decode(IoBuffer.wrap(sent));
		assertEquals(token, frame.token);
		assertSame(message.getClass(), frame.message.getClass());
		// Equal bytes on the second encode show that every written field came back.
		assertArrayEquals(sent, bytes(NetFrameCodec.encode(token, frame.message)));
		return frame.message;
	}

	@Test
	void requestComesBackWithItsTokenAndEnums() throws Exception {
		CreateRole request = new CreateRole();
		request.nickName = "hero";
		request.occupation = EOccupation.MAGE;
		// The second sex constant, so an ordinal other than the first is carried; assertSame works
		// because each enum constant is a single instance.
		request.sex = ESex.values()[1];
		CreateRole back = (CreateRole) roundTrip(7, request);
		assertEquals(7, back.getToken());
		assertEquals("hero", back.nickName);
		assertSame(EOccupation.MAGE, back.occupation);
		assertSame(request.sex, back.sex);
	}

	@Test
	void responseWritesItsResultFirst() throws Exception {
		TPlayerSnap snap = new TPlayerSnap();
		snap.playerID = 42;
		snap.playerName = "hero";
		snap.avatar = new TAvatar();
		snap.avatar.hair = "h1";
		// The null element in this array must survive the byte comparison in roundTrip.
		snap.defaultAvatar = new String[] { "a", null };
		snap.buttonList = new ArrayList<Integer>(List.of(3, 5));
		RoleList response = new RoleList();
		response.result = RoleList.RESULT_OF_ERROR_KEY;
		response.roleList = new TPlayerSnap[] { snap };
		// The result code is byte 12 of the encoded frame.
		assertEquals(RoleList.RESULT_OF_ERROR_KEY, bytes(NetFrameCodec.encode(1, response))[12]);
		RoleList back = (RoleList) roundTrip(1, response);
		assertEquals(RoleList.RESULT_OF_ERROR_KEY, back.result);
		assertEquals("h1", back.roleList[0].avatar.hair);
		assertEquals(List.of(3, 5), back.roleList[0].buttonList);
	}

	@Test
	void notifyKeepsNestedObjectsListsArraysEnumsAndDates() throws Exception {
		EquipSnap equip = new EquipSnap();
		equip.goodsId = 1001;
		equip.goodsType = EGoodsType.EQUIPMENT;
		equip.lingShiWithLocks = new int[] { 4, 0, 9 };
		TBagGoodsSnap grid = new TBagGoodsSnap();
		grid.slotIndex = 2;
		grid.snap = equip;
		grid.endTime = new Date(1700000000123L);
		PlayerGoodsListNotify notify = new PlayerGoodsListNotify();
		notify.bagGridList = new ArrayList<TBagGoodsSnap>(List.of(grid));
		notify.equipSlotList = new ArrayList<TBagGoodsSnap>();
		notify.shortcutGoodsNumber = 6;
		PlayerGoodsListNotify back = (PlayerGoodsListNotify) roundTrip(0, notify);
		// The cast checks that the EquipSnap held in a TBagGoodsSnap field comes back as that
		// subclass.
		EquipSnap backEquip = (EquipSnap) back.bagGridList.get(0).snap;
		assertSame(EGoodsType.EQUIPMENT, backEquip.goodsType);
		assertArrayEquals(new int[] { 4, 0, 9 }, backEquip.lingShiWithLocks);
		// The date keeps its milliseconds, the 123.
		assertEquals(grid.endTime, back.bagGridList.get(0).endTime);
		assertTrue(back.equipSlotList.isEmpty());
		// An empty list comes back empty and a null list comes back null, so the two are kept
		// apart.
		assertNull(back.suitSlotList);
		assertEquals(6, back.shortcutGoodsNumber);
	}

	@Test
	void everyMessageClassHasAnIdOfItsOwn() throws Exception {
		ExternalizableFactory factory = NetFrameCodec.factory();
		int messages = 0;
		for (Class<?> c : ClassScanner.scan("com.evrabex")) {
			if (MutualMessage.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()) && !c.isInterface()
					&& Modifier.isPublic(c.getModifiers())) {
				// getConstructor needs a public no-argument constructor, so a message class
				// without one fails the test.
				int id = ((MutualMessage) c.getConstructor().newInstance()).getID();
				if (id == 0) {
					continue; // the npc templates' id is their npc_type
				}
				// The factory must map each id back to the same class, so two classes that share
				// an id fail here.
				assertSame(c, factory.getClass(id), c.getName());
				messages++;
			}
		}
		// Requiring more than 300 checked classes catches a scan that finds few or none.
		assertTrue(messages > 300, "found " + messages);
	}
}
