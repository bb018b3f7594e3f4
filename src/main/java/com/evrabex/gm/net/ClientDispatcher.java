/*
 * Queues raw request strings and drains them on this thread, handing each to
 * GmAction.handleRequest in arrival order. A failing request is logged and the loop goes on.
 */
package com.evrabex.gm.net;

import com.evrabex.gm.action.GmAction;
import com.evrabex.gm.service.GmService;
import com.evrabex.util.log.LogServer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 客户端 消息解析与调度
 */
public class ClientDispatcher extends Thread{
	
	protected LinkedBlockingQueue<String> requestQueue = new LinkedBlockingQueue<String>();

	public void put(String _request) {
		if(requestQueue.size()>5000){
			requestQueue.offer(_request);
		}else{
			requestQueue.add(_request);		
		}
	}
	
	public void run() {
		for(;;){
			try{
				// 执行请求分发，并执行回应返回及处理。
				String request = requestQueue.take();
				GmAction.handleRequest(request);
			}catch(InterruptedException e){
				// Restores the interrupt flag before returning, so an interrupt is the only way
				// this loop ends.
				Thread.currentThread().interrupt();
				return;
			}catch(Exception e){
				LogServer.error(GmService.class, e);
			}
		}
	}

	public void clear() {
		requestQueue.clear();
	}
}
