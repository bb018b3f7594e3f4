/*
 * Sends a player's mail. It builds a title from the sender's name and asks the mail service to
 * deliver the content, gold, money and attachments to the named receiver. It then maps the
 * service's integer result to a MailModifyNotify sent back to the sender. Each handled result code
 * sets status and a fixed message, and status is true only for MAIL_SEND_OK.
 */
package com.evrabex.mail.handler;

import com.elvenia.net.io.Comment;
import com.evrabex.mail.nofity.MailModifyNotify;
import com.evrabex.mail.request.SendMailRequest;
import com.evrabex.mail.service.MailService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

@Comment( "发送邮件" )
public class SendMailHandler extends NetDatagramHandler<SendMailRequest>{

    @Override
    public void handle(final SendMailRequest dg) {
        Player player = (Player) dg.getSession().getAttribute(Player.SESSION_KEY);
        // The title is the sender's name plus a fixed suffix meaning a carrier-pigeon letter, so
        // the client never supplies one.
        String title = player.getData().name + "的飞鸽传书";
        // dg.goodsArray can be null here, because SendMailRequest.read fills it only when the
        // goods count is positive.
        int result = MailService.getInstance().sendNormalMail(player, title, dg.content, dg.gold, dg.money,
            1, dg.goodsArray, dg.receiverName);
        MailModifyNotify xsn = new MailModifyNotify();
        // A result code that matches none of these cases sends no notify at all.
        switch (result) {
            case MailService.MAIL_NOT_COMPLETE:
                xsn.status = false;
                xsn.description = "邮件内容不完整！";
                player.sendMsg(xsn);
                break;
            case MailService.RECEIVER_NOT_EXIST:
                xsn.status = false;
                xsn.description = "收件人不存在！";
                player.sendMsg(xsn);
                break;
            case MailService.INSERT_DB_ERROR:
                xsn.status = false;
                xsn.description = "系统错误！";
                player.sendMsg(xsn);
                break;
            case MailService.MAIL_SEND_OK:
                xsn.status = true;
                xsn.description = "邮件发送成功！";
                player.sendMsg(xsn);
                break;
            case MailService.MAIL_TYPE_ERROR:
                xsn.status = false;
                xsn.description = "邮件类型错误！";
                player.sendMsg(xsn);
                break;
            case MailService.NOT_ENOUGH_MONEY:
                xsn.status = false;
                xsn.description = "邮寄铜币大于自己的铜币！";
                player.sendMsg(xsn);
                break;
            case MailService.NOT_ENOUGH_GOODS:
                xsn.status = false;
                xsn.description = "邮寄物品不存在，或者数量不够！";
                player.sendMsg(xsn);
                break;
        }
    }
}
