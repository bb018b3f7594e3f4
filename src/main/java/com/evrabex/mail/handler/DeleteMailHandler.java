/*
 * Deletes one mail on request by passing the mail id and the session player's id to the mail
 * service; no reply is built here.
 */
package com.evrabex.mail.handler;

import com.elvenia.net.io.Comment;
import com.evrabex.mail.request.DeleteMailRequest;
import com.evrabex.mail.service.MailService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

@Comment( "删除邮件" )
public class DeleteMailHandler extends NetDatagramHandler<DeleteMailRequest>{
    @Override
    public void handle(final DeleteMailRequest dg) {
        Player player = (Player)dg.getSession().getAttribute( Player.SESSION_KEY );
        // Only the player's id, not the Player object, goes to the service.
        MailService.getInstance().deleteMailById(dg.mailId, player.getData().playerID);
    }
}
