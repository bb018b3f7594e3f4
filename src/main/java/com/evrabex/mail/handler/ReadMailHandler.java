/*
 * Forwards a read-mail request to the mail service with the mail id and the id of the player bound
 * to the session; this handler sends no reply itself.
 */
package com.evrabex.mail.handler;

import com.elvenia.net.io.Comment;
import com.evrabex.mail.request.ReadMailRequest;
import com.evrabex.mail.service.MailService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

@Comment( "阅读邮件" )
public class ReadMailHandler extends NetDatagramHandler<ReadMailRequest>{

    @Override
    public void handle(final ReadMailRequest dg) {

        Player player = (Player) dg.getSession().getAttribute(Player.SESSION_KEY);
        // Same argument order as the delete handler: mail id first, then player id.
        MailService.getInstance().readMailById(dg.mailId, player.getData().playerID);

    }
}
