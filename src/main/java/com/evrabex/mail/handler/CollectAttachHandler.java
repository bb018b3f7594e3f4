/*
 * Turns a collect-attachment request into a mail service call for the player bound to the sending
 * session; this handler sends no reply itself.
 */
package com.evrabex.mail.handler;

import com.elvenia.net.io.Comment;
import com.evrabex.mail.request.CollectAttachGoodsRequest;
import com.evrabex.mail.service.MailService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

@Comment( "收取附件" )
public class CollectAttachHandler extends NetDatagramHandler<CollectAttachGoodsRequest> {

    @Override
    public void handle(final CollectAttachGoodsRequest dg) {
        // The acting player is read from the network session under Player.SESSION_KEY.
        Player player = (Player) dg.getSession().getAttribute(Player.SESSION_KEY);
        MailService.getInstance().collectAttachGoods(player, dg.mailId);
    }
}
