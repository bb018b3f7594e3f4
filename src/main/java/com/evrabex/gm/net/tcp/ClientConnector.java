/*
 * Keeps one outbound MINA TCP connection to the host and port from GmConfig and re-establishes it
 * when lost. startup creates and starts the dispatcher thread, then builds the connector with the
 * length-prefixed codec and a ClientHandle feeding that dispatcher. A background thread then
 * checks the session every 30 seconds, connects when needed, and sends a registration message with
 * this server's id and name. close stops that loop, closes the session and disposes the connector.
 */
package com.evrabex.gm.net.tcp;

import com.evrabex.base.GameServerConfig;
import com.evrabex.gm.net.ClientDispatcher;
import com.evrabex.gm.service.GmConfig;
import com.evrabex.gm.service.GmService;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 客户端连接器
 */
public class ClientConnector {
	/**
	 * Milliseconds one connect attempt may wait; a failed attempt is retried on the next 30 second
	 * pass.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private NioSocketConnector connector;
	private String remoteAddr;
	private int remotePort;
	private ConnectFuture future;
	private IoSession client;
	/**
	 * Set by close and read by the reconnect thread, so volatile makes the stop visible to that
	 * loop.
	 */
	private volatile boolean closed;
	private Thread reconnectThread;
	
	private static ClientConnector instance;
	private ClientConnector(){
	}
	public static ClientConnector getInstance(){
		if(instance == null){
			instance = new ClientConnector();
		}
		return instance;
	}
	public void startup(){
		ClientDispatcher dispatcher = new ClientDispatcher();
		dispatcher.start();
		
		// GmService's config must already be loaded before startup, because host and port are read
		// only once here.
		remoteAddr = ((GmConfig)GmService.getInstance().getConfig()).serviceHost;
		remotePort = ((GmConfig)GmService.getInstance().getConfig()).servicePort;
		
		connector = new NioSocketConnector(1);		
		connector.getSessionConfig().setKeepAlive(true);
		
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
		connector.setHandler(new ClientHandle(dispatcher));
		
		// 断线重连并注册本服务器
		closed = false;
		Thread t = new Thread(){
			public void run(){
				while(!closed){
					// A null or dropped session triggers a new connect; a live session is left
					// alone and the loop just sleeps.
					if(client==null || !client.isConnected()){
						future = connector.connect(new InetSocketAddress(remoteAddr,remotePort));
						future.awaitUninterruptibly(CONNECT_TIMEOUT);
						if(future.isConnected()){
							client = future.getSession();
							// Registration is sent on every new session, so the remote side learns
							// this server's id and name again after each reconnect.
							client.write(new StringBuilder().append("{type:11,source_type:1,source:").append(GameServerConfig.SERVER_ID).
							append(",target:-1,body:{register_tcp:\"server\",server_id:").append(GameServerConfig.SERVER_ID).
							append(",server_name:\"").append(GameServerConfig.SERVER_NAME).append("\"}}").toString());
						}
					}
					try {
						sleep(30*1000L);
					} catch (InterruptedException e) {
						
					}
				}
			}
		};
		
		reconnectThread = t;
		t.start();
		
	}
	public IoSession getClient(){
		return client;
	}
	public void close(){
		closed = true;
		if(reconnectThread!=null){
			// Interrupting cuts the 30 second sleep short, so the loop sees closed at once.
			reconnectThread.interrupt();
		}
		if(future!=null && future.isConnected()){
			future.getSession().close(true);
		}
		if(connector!=null){
			connector.dispose();
		}
	}
	
}
