/*
 * Singleton service that starts the online counter and the outbound connector and refreshes
 * OnlineNum on player login and logout. It also offers mute, ban and player lookup. Mute and ban
 * set the unlock time on the attached data of an online player, then always write it to storage
 * through ITPlayerAttachService, so offline players are updated too.
 */
package com.evrabex.gm.service;

import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.Db;
import com.evrabex.gm.action.OnlineNum;
import com.evrabex.gm.net.tcp.ClientConnector;
import com.evrabex.player.dao.ITPlayerAttachService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * gm 服务
 */
public class GmService extends AbstractService<GmConfig>{
	
	private static GmService instance;
	
	private GmService(){
		// The config exists from construction, so it can be loaded before start reads host and
		// port from it.
		config = new GmConfig();
	}
	
	public static GmService getInstance(){
		if(instance == null){
			instance = new GmService();
		}
		return instance;
	}
	
	public void start(){
		// Creates the online counter before the connector starts, so it exists when requests
		// arrive.
		OnlineNum.getInstance();
		ClientConnector.getInstance().startup();
	}
	
	
	/**
	 * 用户登录
	 */
	protected boolean login(IPlayer _player) {
		Player player = (Player) _player;
		// Records the account for the daily count, then refreshes the daily login and online
		// totals in that order.
		OnlineNum.getInstance().addLoginAccount(player.getData().username);				//帐号当日用户统计
		OnlineNum.getInstance().resetLoginNum();										//重置当日登陆统计值
		OnlineNum.getInstance().resetOnline();											//重置在线统计值
		return true;
	}

	/**
	 * 用户登出
	 */
	protected boolean logout(IPlayer _player) {	
		OnlineNum.getInstance().resetOnline();
		return true;
	}

	/**
	 * 创建角色
	 */
	protected void createRole(long _roleID) {
		
	}
	
	/**
	 * 删除角色
	 */
	protected void deleteRole(long _roleCode) {
		
	}
	
	/**
	 * 禁言
	 */
	public void lockSpeak(long playerID,Date date){
		Player player = PlayerService.getInstance().getPlayer(playerID);
		// An offline player is null here, so only the stored row below is updated.
		if(player != null){
			player.getAttachData().speakUnlockedTime = date;									//在线用户
		}
		QueryParamMap queryParam = new QueryParamMap();
		if(date != null){
			queryParam.put("speakUnlockedTime", date);
		}else{
			// A null date is sent as the string "null" rather than as a null value.
			queryParam.put("speakUnlockedTime", "null");
		}
		// The wPlayerID key selects which player's row the update changes.
		queryParam.put("wPlayerID", playerID);
		Db.getServiceInterface(ITPlayerAttachService.class).update(queryParam);	//持久化
	}
	
	/**
	 * 禁言玩家列表
	 */
	public List<Map<String, Object>> getLockSpeakList(){
		ITPlayerAttachService service = Db.getServiceInterface(ITPlayerAttachService.class);
		return service.getLockSpeakList();
	}

	/**
	 * 封号
	 */
	public void lockRole(long playerID, Date date) {
		// Same steps as lockSpeak, but for the ban unlock time.
		Player player = PlayerService.getInstance().getPlayer(playerID);
		if(player != null){
			player.getAttachData().playerUnlockedTime = date;									//在线用户
		}
		QueryParamMap queryParam = new QueryParamMap();
		if(date == null){
			queryParam.put("playerUnlockedTime", "null");
		}else{
			queryParam.put("playerUnlockedTime", date);
		}
		queryParam.put("wPlayerID", playerID);
		Db.getServiceInterface(ITPlayerAttachService.class).update(queryParam);	//持久化
	}
	
	/**
	 * 根据角色名搜索角色
	 */
	public List<TPlayer> selectByNameTPlayerList(String playerName){
		QueryParamMap queryParam = new QueryParamMap();
		queryParam.put("name", playerName);
		return Db.getServiceInterface(ITPlayerService.class).selectByNameTPlayerList(queryParam);
	}
	
	/**
	 * 被封号角色列表
	 */
	public List<Map<String, Object>> getLockRoleList(){
		return Db.getServiceInterface(ITPlayerAttachService.class).getLockedPlayerList();
	}
}
