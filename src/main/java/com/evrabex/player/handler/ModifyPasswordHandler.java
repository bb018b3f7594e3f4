/*
 * Forwards a password change to the login server. The send runs on a PublicThreadPool thread
 * rather than the handler's own, paired with a ModifyPasswordTask built from the same request, and
 * an info line is logged after it. This handler sends no reply of its own.
 */
package com.evrabex.player.handler;

import com.evrabex.login.service.LoginService;
import com.evrabex.login.task.ModifyPasswordTask;
import com.evrabex.player.request.ModifyPassword;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.util.log.LogServer;

public class ModifyPasswordHandler extends NetDatagramHandler<ModifyPassword> {

    @Override
    public void handle(final ModifyPassword _request) {
        PublicThreadPool.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                LoginService.getInstance().getNetService().sendRequest(_request, new ModifyPasswordTask(_request));
                LogServer.info(LoginService.class, "发送修改密码请求到登陆服");
            }
        });

    }
}
