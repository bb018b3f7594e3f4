/*
 * Registers this game server, identified by GameServerConfig.SERVER_ID, with the login server. On
 * the first successful reply it starts the client-facing service. response and timeout share the
 * inited flag. Before the first success, a rejected reply or a timeout exits the process with
 * status 1; after it they are only logged. The first success hands this object to
 * PublicThreadPool. Its run opens the game listen port, prints a start banner and calls
 * LoginService.registedLoginServerEventHappen.
 */
package com.evrabex.login.task;

import com.evrabex.base.GameServerConfig;
import com.evrabex.base.service.GameService;
import com.evrabex.game.request.Regist2LoginServer;
import com.evrabex.game.response.GameServiceRegistReply;
import com.evrabex.login.service.LoginService;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.util.log.LogServer;
import com.net.client.service.BasicNetService;
import com.net.client.service.WaitingListener;

import java.util.Date;

public class RegistryToLoginServerTask 
	implements 
		WaitingListener<Regist2LoginServer,GameServiceRegistReply>,
		Runnable
{
	
	/**
	 * Set after the first successful reply. Later successes then do not schedule run again, and
	 * later failures do not exit.
	 */
	private boolean inited;
	private Regist2LoginServer request = new Regist2LoginServer();

	public RegistryToLoginServerTask()
	{
		this.request.gameServerID = GameServerConfig.SERVER_ID;
	}
	
		
	
	@Override
	public void response(
			BasicNetService service, 
			Regist2LoginServer request, 
			GameServiceRegistReply response)
	{
		if (response.isSucceed())
		{
			System.out.println("Regist to login server successfully!");
			if ( !this.inited )
			{
				// run executes on the pool rather than on the thread delivering the reply.
				PublicThreadPool.getInstance().executeTask(this);
				this.inited = true;
			}
		}
		else
		{
			LogServer.error(LoginService.class, response.toString());
			System.err.println("Regist to login server failer! "+
					"serverID is not match:" + request.gameServerID);
			if ( !this.inited )
			{
				System.exit( 1 );
			}
		}
	}
	
	@Override
	public void timeout(
			BasicNetService service, 
			Regist2LoginServer request, 
			long send_time)
	{
		System.err.println("can not connect login server !");
		// A timeout ends the process only before the first success. After that it is just logged.
		if ( !this.inited )
		{
			System.exit( 1 );
		}
	}

	@Override
	public void run()
	{
		//开始监听客户端玩家请求
		try{ GameService.getInstance().startNetService(GameServerConfig.GAME_SERVICE_LISTEN_PORT);
		}catch(Throwable e){e.printStackTrace(); System.exit(1);}
		// Reached only if the listener started, because any Throwable above prints its stack trace
		// and exits with status 1.
		System.out.println("**********************************************************************************************\n* GarviNex Game Server Started : "
				+ (new Date()) + "\n"
				+ "**********************************************************************************************");
		// Called after the port is open and the banner is printed.
		LoginService.getInstance().registedLoginServerEventHappen();
	}
	
	@Override
	public Regist2LoginServer getRequest()
	{
		return this.request;
	}
	
}
