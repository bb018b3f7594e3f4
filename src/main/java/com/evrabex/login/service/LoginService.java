/*
 * Singleton that keeps the game server's link to the login server and a cache of logged-in
 * accounts. start must run first: it reads the config, builds the NetService, registers a notify
 * listener and schedules an online-count sync; registry then starts a timer that reconnects
 * whenever the link is down and resends the handshake request. Accounts are cached by username,
 * and storing a new one under a name already present disconnects the older session. Requests
 * stored through onRegistedLoginServer are sent again each time registedLoginServerEventHappen
 * runs.
 */
package com.evrabex.login.service;

import com.elvenia.util.concurrent.ThreadPool;
import com.evrabex.game.request.ModifyAccount;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.task.AccountLoginNotifyListener;
import com.evrabex.login.task.ModifyAccountTask;
import com.evrabex.login.task.RegistryToLoginServerTask;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.util.log.LogServer;
import com.garvinex.message.Request;
import com.garvinex.message.Response;
import com.net.client.service.NetService;
import com.net.client.service.NotifyListener;
import com.net.client.service.WaitingListener;
import com.net.minaimpl.client.ServerSessionImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginService 
extends AbstractService<LoginConfig> {
	private static LoginService instance = new LoginService();
	
	/**
	 * Keyed by the request object itself, so registering the same instance twice keeps only the
	 * last listener.
	 */
	public static final Map<Request, WaitingListener<? extends Request, ? extends Response>> registEvent = new HashMap<Request, WaitingListener<? extends Request, ? extends Response>>();
    
	public static final void onRegistedLoginServer(Request req, WaitingListener<? extends Request, ? extends Response> listener) {
    	registEvent.put( req, listener );
    }

    public static final void onRegistedLoginServer(Request req) {
        
    }
    
	public static interface RegistedEventListener
	{
	}

    /**
     * Sends every stored request with its listener; entries stay in the map, so each call resends
     * all of them.
     */
    public void registedLoginServerEventHappen() {
    	for ( Request req : registEvent.keySet() ) {
    		send(req, registEvent.get(req));
    	}
    }
	
	private NetService netService;
	
	/**
	 * Set in start from config and never below MIN_RECONNECTION_INTERVAL; used as the timer period
	 * in registry.
	 */
	private long reconnectInterval;
	private WaitingListener<? extends Request, ? extends Response> handshakeMsg;
	private ConcurrentHashMap<String,TAccount> accountInfoCache;

	private static final long CONNECTION_TIME_OUT = 2000;
	private static final long MIN_RECONNECTION_INTERVAL = 1 * 30000;
	private Timer timer;

	private LoginService() {
		this.config = new LoginConfig();
		this.handshakeMsg = new RegistryToLoginServerTask();
		this.accountInfoCache = new ConcurrentHashMap<String,TAccount>();
	}

	public static LoginService getInstance() {
		return instance;
	}

	@Override
	public void start() {
		// Clamped to 30000 ms, since Timer periods are milliseconds: a configured 5000 becomes
		// 30000, while 60000 is kept as is.
		reconnectInterval = this.config.reconnect_interval;
		if (reconnectInterval < MIN_RECONNECTION_INTERVAL)
			reconnectInterval = MIN_RECONNECTION_INTERVAL;

		ServerSessionImpl session = new ServerSessionImpl(
				Thread.currentThread()
						.getContextClassLoader());
		netService = new NetService(session, new ThreadPool(
				"login-service-connector", 1, 2, 2), this.config.login_server_url, this
				.config.login_server_port, CONNECTION_TIME_OUT);
		NotifyListener gsListener = new AccountLoginNotifyListener();
		netService.registNotifyListener(gsListener);
		
		//===============================================
		// 定时处理在线玩家人数
		//===============================================
		ScheduledExecutorService synchOnlineService =Executors.newSingleThreadScheduledExecutor(); 
		// First run after 30 seconds, then every 60 seconds; the task reads netService, so it is
		// scheduled only after netService is assigned above.
		synchOnlineService.scheduleAtFixedRate(new SynchOnlinePlayerNumberThread(), 30, 60, TimeUnit.SECONDS);
	}

	/**
	 * Must follow start, which sets netService and reconnectInterval.
	 */
	public void registry() {
		this.netService.scheduleCleanTaskFixRate(netService.getThreadPool(),
				60 * 1000);
		// The null check keeps a single reconnect timer across repeated calls.
		if (timer == null) {
			timer = new Timer();
			// Fires at once, then every reconnectInterval ms; each tick does nothing while
			// connected and sends the handshake only after connect returns true.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!netService.isConnected()) {
						if (netService.connect()) {
							if (handshakeMsg != null) {
								netService.sendRequest(handshakeMsg.getRequest(), handshakeMsg);
							}
						}
					}
				}

			}, 0, reconnectInterval);
		}
	}

	protected void createRole(final long roleID) {

	}

	protected void deleteRole(final long roleID) {

	}

	@Override
	protected boolean login(IPlayer player) {
		return false;
	}

	@Override
	protected boolean logout(IPlayer player) {
		return false;
	}

	public TAccount getAccountInfo(String _username) {
		return accountInfoCache.get(_username);
	}
	public TAccount removeAccountInfo(String _username) {
		return accountInfoCache.remove(_username);
	}
	/**
	 * Disconnects the cached account's session but leaves the entry in the cache;
	 * removeAccountInfo is the call that drops it.
	 */
	public void cleanAccountInfo(String _username) {
		TAccount temp = accountInfoCache.get(_username);
		if (temp!=null) {
			if (temp.getClientSession()!=null) {
				temp.getClientSession().disconnect(true);
			}
		}
	}
	public void putAccountInfo(TAccount _account) {
		
		// put returns the replaced account, if any, which decides which session is disconnected
		// below.
		TAccount temp = accountInfoCache.put(_account.username, _account);
		System.out.println( System.currentTimeMillis()
				+"__" + _account.username+"_id:"+_account.id );
		
		// A replaced account loses its session attribute before disconnect; with no earlier entry,
		// a player already holding this account id, if found, is disconnected instead.
		if (temp!=null) {
			if (temp.getClientSession()!=null) {
				temp.getClientSession().removeAttribute(PlayerService.SESSION_ACCOUNT_KEY);
				temp.getClientSession().disconnect(true);
			}
		} else {
			Player tempPlayer = PlayerService.getInstance().getPlayerByAccountID(_account.id);
			if (tempPlayer!=null) {
				tempPlayer.getClientSession().disconnect(true);
			}
		}
	}
	
	/**
	 * 修改游戏帐号
	 */
	public void modifyPlayerAccount(Player _player,String _newUsername,String _newPassword) {
		// The flag is set before the request is sent, so the account reads as being modified while
		// the login server handles it; the old credentials come from the cached account.
		_player.getAccountInfo().inModifiedStatus = true;
		ModifyAccount request = new ModifyAccount();
		request.accountID = _player.getData().accountID;
		request.playerID = _player.getData().playerID;
		request.oldUsername = _player.getAccountInfo().username;
		request.oldPassword = _player.getAccountInfo().password;
		request.newUsername = _newUsername;
		request.newPassword = _newPassword;
		
		netService.sendRequest(request,new ModifyAccountTask(request));
		
		LogServer.info(LoginService.class,"发送修改账号请求到登陆服");
	}
	/**
	 * 获取通讯器
	 */
	public NetService getNetService() {
		return netService;
	}
	
	/**
	 * send waits for a reply through the listener; sendMsg sends the request with no listener.
	 */
	public void send(final Request _request,final WaitingListener<?,?> listeners ) {
		netService.sendRequest(_request, listeners);
	}
	
	public void sendMsg(final Request _request) {
		netService.send(_request);
	}
}
