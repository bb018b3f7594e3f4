/*
 * Sends the requester another online player's worn equipment and suit snapshots, default avatar
 * pieces, current hair and fighting power in one OthersWearListNotify. If that player is not
 * found, the requester gets NOT_ONLINE_PLAYER info instead.
 */
package com.evrabex.player.handler;

import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.goods.entity.Equip;
import com.evrabex.goods.entity.Suit;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.OthersWearListNotify;
import com.evrabex.player.request.GetOthersWearList;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Info;

import java.util.ArrayList;

public class GetOthersWearInfoHandler extends NetDatagramHandler<GetOthersWearList> {

	public void handle(GetOthersWearList request) {
		Player player = request.getSession().getAttribute(Player.SESSION_KEY);

		// Asking for one's own id returns with no reply.
		if (request.playerID == player.getData().playerID) {
			return;
		}

		Player other = PlayerService.getInstance().getPlayer(request.playerID);

		// 判断此人是否在线
		if (other != null) {
			ArrayList<TBagGoodsSnap> equips = new ArrayList<TBagGoodsSnap>();
			ArrayList<TBagGoodsSnap> fashions = new ArrayList<TBagGoodsSnap>();
			// Empty slots come back as null and are skipped, so the lists hold only occupied slots
			// and do not keep slot positions.
			for (Equip e : other.getEquipSlots().getAllEquip()) {
				if (e != null) {
					equips.add(e.getSnap(other));
				}
			}
			for (Suit f : other.getSuitSlots().getAllSuit()) {
				if (f != null) {
					fashions.add(f.getSnap(other));
				}
			}
			// Index order is hair 0, clothes 1, weapon 2, arm 3, hat 4; hat and arm are assigned
			// out of order, but each lands at its fixed index.
			String[] defaultAvatar = new String[5];

			defaultAvatar[0] = PlayerService.getInstance().getDefaultAvatarInfo(other.getData().occupation, other.getData().sex, EAvatarPosition.HAIR);
			defaultAvatar[1] = PlayerService.getInstance().getDefaultAvatarInfo(other.getData().occupation, other.getData().sex, EAvatarPosition.CLOTHES);
			defaultAvatar[2] = PlayerService.getInstance().getDefaultAvatarInfo(other.getData().occupation, other.getData().sex, EAvatarPosition.WEAPON);
			defaultAvatar[4] = PlayerService.getInstance().getDefaultAvatarInfo(other.getData().occupation, other.getData().sex, EAvatarPosition.HAT);
			defaultAvatar[3] = PlayerService.getInstance().getDefaultAvatarInfo(other.getData().occupation, other.getData().sex, EAvatarPosition.ARM);

			player.sendMsg(new OthersWearListNotify(other.getData().playerID, other.getData().sex, other.getData().name, other.getData().occupation.toString(),
					other.getData().level, equips, fashions, other.getData().avatar.hair, defaultAvatar, PlayerService.getInstance().calPlayerAbilityToFight(other)));
		} else {
			player.sendMsg(new Info(Text.NOT_ONLINE_PLAYER));
		}

	}

}
