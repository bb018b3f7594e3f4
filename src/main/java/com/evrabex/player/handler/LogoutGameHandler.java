/*
 * Logs out the Player bound to the session by handing it to ServiceMan, then prints the elapsed
 * time.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.request.LogoutGame;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.service.ServiceMan;
import com.garvinex.message.Request;

public class LogoutGameHandler extends NetDatagramHandler<LogoutGame> {

    @Override
    public void handle(LogoutGame request) {
        long time = System.currentTimeMillis();

        Player p = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
        // A session with no Player attribute only prints a message; ServiceMan is not called and
        // no time is printed.
        if (p == null) {
            System.out.println("玩家不存在!");
            return;
        }
        ServiceMan.getInstance().playerLogout(p);

        System.out.println("prcess QuitGame use time:" + (System.currentTimeMillis() - time));
    }

    public static void process(Request logoutGame) {

    }

}
