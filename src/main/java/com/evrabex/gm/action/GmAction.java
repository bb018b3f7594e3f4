/*
 * Answers administrative requests that arrive as JSON text, reading game data or changing it and
 * sending a JSON reply back to the requester. handleRequest parses the text into an integer TYPE,
 * a SOURCE string and a BODY object, then passes the body and the source to one private handler
 * per request type. Each handler reads its parameters from the body and works through the service
 * singletons (players, goods, spirits, pets, skills, mail, notices, activities, guilds, locks).
 * When it runs to completion, each handler writes one reply through ClientConnector. The reply
 * echoes the source as TARGET, puts this server's id in SOURCE and a SOURCE_TYPE of 1 ahead of the
 * result code. Handlers that change a character's stored data, apart from deleteSpirit, first
 * disconnect the player if the player is online, and all of them build the reply only after the
 * change call returns.
 */
package com.evrabex.gm.action;

import com.evrabex.activity.data.ActivityData;
import com.evrabex.activity.data.ActivityNode;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.arena.data.TArena;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.gm.data.AccordType;
import com.evrabex.gm.data.JsonNode;
import com.evrabex.gm.net.tcp.ClientConnector;
import com.evrabex.gm.service.GmService;
import com.evrabex.goods.data.EGoodsType;
import com.evrabex.goods.data.TConsumeProp;
import com.evrabex.goods.data.TEquip;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.data.TMagicProperty;
import com.evrabex.goods.data.TSuit;
import com.evrabex.goods.entity.Equip;
import com.evrabex.goods.entity.EquipFightPropertyValue;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.guild.data.Guild;
import com.evrabex.guild.data.TGuildData;
import com.evrabex.guild.data.TMember;
import com.evrabex.guild.request.CreateGuild;
import com.evrabex.guild.service.GuildService;
import com.evrabex.mail.data.AttachGoods;
import com.evrabex.mail.data.TMail;
import com.evrabex.mail.service.MailService;
import com.evrabex.notice.data.TNotice;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.dao.ITPlayerAttachService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.data.SoulsSnap;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.entity.Scene;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.skill.entity.MentalCrystal;
import com.evrabex.skill.service.SkillService;
import com.evrabex.spirit.data.TSpirit;
import com.evrabex.spirit.data.TSpiritSnap;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.task.dao.ITPlayerTaskService;
import com.evrabex.task.data.TPlayerTask;
import com.evrabex.task.data.TaskModel;
import com.evrabex.task.service.TaskService;
import com.evrabex.util.DateFormat;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Every member is static, so handlers keep no state of their own between requests; all shared
 * state lives in the service singletons, OnlineNum and the single ClientConnector client used for
 * every reply.
 */
public class GmAction {
	
	/**
	 * Units accepted in LOCK_TIME_TYPE by lockUnlock; a value outside 1 to 4 falls to the default
	 * branch there and is counted in seconds.
	 */
	public static final int TIME_TYPE_MINUTE = 1;
	public static final int TIME_TYPE_HOUR = 2;
	public static final int TIME_TYPE_DAY = 3;
	public static final int TIME_TYPE_MONTH = 4;
	
	/**
	 * Values of LOCK_TYPE: 1 locks the character and disconnects it when the span is positive, 2
	 * blocks speech; getLockList treats any value other than 1 as the speech list.
	 */
	public static final int LOCK_TYPE_PLAYER = 1;
	public static final int LOCK_TYPE_SPEAK = 2;
	
	/**
	 * Routing is driven only by the TYPE number; the source string is handed to the handler
	 * untouched so the reply can be addressed back to the requester. Missing TYPE, SOURCE or BODY
	 * keys make the json-lib getters throw, and then no handler runs and nothing is written.
	 */
	public static void handleRequest(String request){
		JSONObject data = JSONObject.fromObject(request);
		int type = data.getInt(JsonNode.TYPE);					//type
		String source = data.getString(JsonNode.SOURCE);		//来源
		JSONObject json = data.getJSONObject(JsonNode.BODY);	//内容
		
		// A TYPE that matches no case is ignored: no handler runs and no reply of any kind is
		// sent.
		switch (type) {
		case AccordType.RequestType.EXAMINE_PLAYER_LIST:		//获取角色信息
			searchPlayer(json, source);
			break;
		case AccordType.RequestType.EXAMINE_PLAYER_BAG:		//角色背包
			getBag(json, source);
			break;
		case AccordType.RequestType.EXAMINE_PLAYER_EQUIP_LIST:		//角色的装备
			getEquip(json, source);
			break;
		case AccordType.RequestType.EXAMINE_PLAYER_SKILL_LIST:		//角色的技能
			getSkill(json, source);
			break;
		case AccordType.RequestType.EXAMINE_PLAYER_SUIT_LIST:		//角色的套装
			getSuit(json, source);
			break;
		
		case AccordType.RequestType.EXAMINE_PLAYER_PET_LIST:		//获取宠物信息
			getPet(json, source);
			break;
		case AccordType.RequestType.EXAMINE_PLAYER_SOUL_LIST:		//获取灵魂信息
			getSoul(json, source);
			break;
		case AccordType.RequestType.EXAMINE_PLAYER_SPIRIT_LIST:		//获取仙灵信息
			getSpirit(json, source);
			break;
		case AccordType.RequestType.EXAMINE_SPIRIT_EQUIP:		//获取仙灵装备信息
			getSpiritEquip(json, source);
			break;
			
		case AccordType.RequestType.REVISE_PLAYER_INFO:		//修改角色信息		--会踢人
			modifyPlayer(json, source);
			break;
		case AccordType.RequestType.DELETE_GOODS:		//删除身上(背包)的物品
			deleteGoods(json, source);
			break;
		case AccordType.RequestType.DELETE_SKILL:		//删除技能知识点
			deleteSkill(json, source);
			break;
		case AccordType.RequestType.DELETE_SOUL:		//删除灵魂
			deleteSoul(json, source);
			break;
		case AccordType.RequestType.DELETE_PET:		//删除宠物		--会踢人
			deletePet(json, source);
			break;
		case AccordType.RequestType.DELETE_SPIRIT:		//删除仙灵
			deleteSpirit(json, source);
			break;
			
		case AccordType.RequestType.EXAMINE_PLAYER_MAIL_LIST:		//获取邮件列表
			mailList(json, source);
			break;
		case AccordType.RequestType.SEND_PLAYER_MAIL:		//发邮件
			sendEmail(json, source);
			break;
		case AccordType.RequestType.LOCK_UNLOCK:		//封号/禁言
			lockUnlock(json, source);
			break;
		case AccordType.RequestType.LOCK_LIST:		//获取封号/禁言列表
			getLockList(json, source);
			break;
		case AccordType.RequestType.SEARCH_GOODS:		//搜索物品
			searchGoods(json, source);
			break;
		case AccordType.RequestType.ONLINE_NUM:		//获取在线人数
			onlineNum(json, source);
			break;
		case AccordType.RequestType.EXAMINE_SERVER_CONFFICIENT:		//获取当前服经验/金币/银币倍数
			shareConfig(json, source);
			break;
		case AccordType.RequestType.SETUP_SERVER_COEFFICIENT:		//修改当前服经验/金币/银币倍数
			modifyShareConfig(json, source);
			break;
		case AccordType.RequestType.ANNOUNCEMENT_RELEASE:		//发布公告
			releaseNotice(json, source);
			break;
		case AccordType.RequestType.ANNOUNCEMENT_MODIFY:		//修改公告  
			modifyNotice(json, source);
			break;
		case AccordType.RequestType.ANNOUNCEMENT_DELETE:		//删除公告
			deleteNotice(json, source);
			break;
		case AccordType.RequestType.ANNOUNCEMENT_LIST:		//获取公告列表
			noticeList(json, source);
			break;
		case AccordType.RequestType.ACTIVITY_RELEASE:		//发布活动
			releaseActivity(json, source);
			break;
		case AccordType.RequestType.ACTIVITY_MODIFY:		//修改活动
			modifyActivity(json, source);
			break;
		case AccordType.RequestType.ACTIVITY_DELETE:		//删除活动
			deleteActivity(json, source);
			break;
		case AccordType.RequestType.ACTIVITY_LIST:		//活动列表
			listActivity(json, source);
			break;
		case AccordType.RequestType.HOUR_AVG_ONLINE:		//获取每小时平均在线人数
			hourAvgOnline(json, source);
			break;
		case AccordType.RequestType.KICK_OUT_PLAYER:		//踢人
			kickOutPlayer(json, source);
			break;
		case AccordType.RequestType.SEARCH_GUILD:		//商会/公会  根据商会名字获取
			getGuild(json, source);
			break;
		case AccordType.RequestType.MODIFY_GUILD_LEVEL:		//修改商会/公会 等级
			modifyGuildLevel(json, source);
			break;
		case AccordType.RequestType.GUILD_LIST:		//商会/公会列表
			guildList(json, source);
			break;
		case AccordType.RequestType.ORDER_ACTIVITY:		//活动排序
			orderActivity(json, source);
			break;
		}
		
	}
	/**
	 * 在线人数
	 * @param json
	 * @param source
	 */
	private static void onlineNum(JSONObject json, String source) {
		// Header shared by every data reply in this class: TARGET echoes the requester, SOURCE
		// carries SERVER_ID and SOURCE_TYPE is fixed at 1, the same fields getSuccessContent
		// writes.
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.ONLINE_NUM);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		
		JSONObject tmp = new JSONObject();
		// All four figures are read from the OnlineNum singleton at the moment of the request;
		// nothing is computed here.
		tmp.accumulate(JsonNode.MAX_ONLINE, OnlineNum.getInstance().getMaxOnline());
		tmp.accumulate(JsonNode.MIN_ONLINE, OnlineNum.getInstance().getMinOnline());
		tmp.accumulate(JsonNode.NOW_ONLINE, OnlineNum.getInstance().getNowOnline());
		tmp.accumulate(JsonNode.AVG_ONLINE, OnlineNum.getInstance().getNowAvg());
		
		send.accumulate(JsonNode.BODY, tmp);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 修改 经验 银币 金币 倍数
	 * @param json
	 * @param source
	 */
	private static void modifyShareConfig(JSONObject json, String source) {
		// All three multipliers must be present; a missing or non-numeric key throws before any of
		// the three change calls, so a bad request leaves every multiplier unchanged.
		double getMoneyMult = json.getDouble(JsonNode.MULT_MONEY);
		double getExpMult = json.getDouble(JsonNode.MULT_EXP);
		double getGoldMult = json.getDouble(JsonNode.MULT_GOLD);
		
		// The new values go through PlayerService; shareConfig reports the static fields
		// expAddMult, goldAddMult and moneyAddMult, so those are what the next query shows.
		PlayerService.getInstance().changeWorldExpAddMult(getExpMult);
		PlayerService.getInstance().changeWorldGoldAddMult(getGoldMult);
		PlayerService.getInstance().changeWorldMoneyAddMult(getMoneyMult);
		
		// The change calls give nothing back here, so once parsing succeeds the reply is always
		// success.
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.SETUP_SERVER_COEFFICIENT, source));
	}
	/**
	 * 获取 经验 银币 金币 的加成倍数
	 * @param json
	 * @param source
	 */
	private static void shareConfig(JSONObject json, String source) {
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_SERVER_CONFFICIENT);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		
		JSONObject tmp = new JSONObject();
		// Appending an empty string turns each multiplier into text, so a value of 1.5 is sent as
		// the string "1.5" rather than as a JSON number.
		tmp.accumulate(JsonNode.MULT_EXP, PlayerService.expAddMult + "");
		tmp.accumulate(JsonNode.MULT_GOLD, PlayerService.goldAddMult+ "");
		tmp.accumulate(JsonNode.MULT_MONEY, PlayerService.moneyAddMult+ "");
		
		send.accumulate(JsonNode.BODY, tmp);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	
	/**
	 * 搜索角色
	 */
	private static void searchPlayer(JSONObject json, String source){
		// Both USERNAME and PLAYER_NAME must be present in the body, even when empty, because
		// getString is called on each before either is tested.
		String username = json.getString(JsonNode.USERNAME);
		String playerName = json.getString(JsonNode.PLAYER_NAME);
		
		List<TPlayer> list = null;
		// A non-empty player name takes priority: with both fields filled only the name search
		// runs, the account search runs only when the name is empty, and with both empty a failure
		// reply is sent.
		if(playerName!=null && playerName.length()>0){
			//根据角色的名字
			list = GmService.getInstance().selectByNameTPlayerList(playerName);
		}else if(username!=null && username.length()>0){
			//根据账号来查找角色
			list = PlayerService.getInstance().getPlayerDataList(username);
		}else{
			ClientConnector.getInstance().getClient().write(getFaileContent(AccordType.RequestType.EXAMINE_PLAYER_LIST, source));
			return;
		}
		LogServer.info(GmService.class, list.size());
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray jarray = new JSONArray();
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				// Each stored player is turned into JSON text by getTPlayerToJson before it is
				// added, so every array element carries the full detail set including tasks.
				jarray.add(getTPlayerToJson(list.get(i)));
			}
		}
		
		send.accumulate(JsonNode.BODY, jarray);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 获取角色信息
	 * @param tPlayer
	 * @return
	 */
	private static String getTPlayerToJson(TPlayer tPlayer){

		// Combines the stored player row with its attachment row, guild, scene, arena record, live
		// session and task records into one JSON text; it is used only by searchPlayer.
		ITPlayerAttachService tPlayerAttachService = Db.getServiceInterface(ITPlayerAttachService.class);
		TPlayerAttach playerAttach = tPlayerAttachService.load(tPlayer.playerID);
		// The fallback values exist only for this reply; nothing here stores the new
		// TPlayerAttach, so the next search builds the same defaults again until real data
		// appears.
		if(playerAttach==null){//没有附加数据时使用默认值
			playerAttach = new TPlayerAttach();
			playerAttach.playerID=tPlayer.playerID;
			playerAttach.dayRemainMagicTimes=0;
			playerAttach.dungeonToken = 5;
			playerAttach.dungeonPower=5;
			playerAttach.powerBuyNumber= 0;
			playerAttach.tokenBuyNumber=0;
			playerAttach.friendAction="10_0";
		}
		JSONObject json = new JSONObject();
		// The id goes out as decimal text rather than a JSON number, as GUILD_ID, SPIRIT_ID and
		// ACTIVITY_ID do elsewhere in this class.
		json.accumulate(JsonNode.PLAYER_ID, String.valueOf(tPlayer.playerID));
		json.accumulate(JsonNode.PLAYER_NAME, tPlayer.name);
		json.accumulate(JsonNode.ACCOUNT, tPlayer.username);
		json.accumulate(JsonNode.LEVEL, tPlayer.level);
		// occupation and sex are sent by their toString names, not their numeric values.
		json.accumulate(JsonNode.OCCUPATION, tPlayer.occupation.toString());
		json.accumulate(JsonNode.SEX, tPlayer.sex.toString());
		json.accumulate(JsonNode.VIP_LEVEL, tPlayer.vipLevel);
		json.accumulate(JsonNode.MONEY, tPlayer.money);
		json.accumulate(JsonNode.GOLD, tPlayer.gold);
		
		// Guild membership is looked up by player id; a player outside any guild is shown with the
		// single-character "-" as guild name.
		TGuildData guild = Guild.getGuildByMemberId(tPlayer.playerID);
		if(guild!=null){
			json.accumulate(JsonNode.GUILD_NAME, guild.name);
		}else{
			json.accumulate(JsonNode.GUILD_NAME, "-");
		}
		
		json.accumulate(JsonNode.CAMP, tPlayer.camp);
		json.accumulate(JsonNode.ACTION_POINT, playerAttach.dungeonPower);
		json.accumulate(JsonNode.SKILL_POINT, tPlayer.skillPoint);
		// The scene is resolved from the stored sceneID; an id with no loaded scene gives a fixed
		// placeholder text instead of a name, so the lookup never fails the request.
		Scene scene = SceneService.getInstance().getScene(tPlayer.sceneID);
		if(scene!=null){
			json.accumulate(JsonNode.SCENE_NAME, scene.getName());
		}else{
			json.accumulate(JsonNode.SCENE_NAME, "当前位置无法获取");
		}
		json.accumulate(JsonNode.SCENE_X, tPlayer.x);
		json.accumulate(JsonNode.SCENE_Y, tPlayer.y);
		json.accumulate(JsonNode.BAG_SIZE, tPlayer.bagSize);
		// EXP is a text of current and required experience; for example exp 350 with an upgrade
		// need of 1000 for the stored level gives "350/1000".
		json.accumulate(JsonNode.EXP, tPlayer.exp+"/"+PlayerService.getInstance().getUpgradeExp(tPlayer.level));
		json.accumulate(JsonNode.ACTION_FRIEND, playerAttach.friendAction);
		// Arena fields fall back to 0 when the player has no arena record, and CHALLENGING_TIMES
		// also falls back to 0 when the boxed challengingTimes is null.
		TArena tarena = ArenaService.getInstance().loadTArenaDataByPlayerID(tPlayer.playerID);
		if(tarena!=null){
			json.accumulate(JsonNode.ARENA_RANK, tarena.todayRank);
			if(tarena.challengingTimes!=null){
				json.accumulate(JsonNode.CHALLENGING_TIMES, tarena.challengingTimes.intValue());
			}else{
				json.accumulate(JsonNode.CHALLENGING_TIMES, 0);
			}
		}else{
			json.accumulate(JsonNode.ARENA_RANK, 0);
			json.accumulate(JsonNode.CHALLENGING_TIMES, 0);
		}
		json.accumulate(JsonNode.DUNGEON_TOKEN, playerAttach.dungeonToken);
		// Online status comes from whether PlayerService currently holds a live Player for this
		// id, not from any stored field, and is sent as one of two fixed words.
		Player player = PlayerService.getInstance().getPlayer(tPlayer.playerID);
		if(player==null){
			json.accumulate(JsonNode.IS_ONLINE, "否");
		}else{
			json.accumulate(JsonNode.IS_ONLINE, "是");
		}
		json.accumulate(JsonNode.TOTAL_ONLINE_TIME, tPlayer.totalOnlineTime);
		json.accumulate(JsonNode.NORMAL_DUNGEON, playerAttach.passDungeonSingle);
		json.accumulate(JsonNode.CREAM_DUNGEON, playerAttach.passDungeonCream);
		
		// 获取角色的任务：组ID、任务ID、当前数量、需求数量、是否完成
		QueryParamMap<String, Long> queryParams = new QueryParamMap<String, Long>();
		// Task records are selected by playerID through the query map; ARRAY is only added when at
		// least one record exists, so a receiver must allow for its absence.
		queryParams.put("playerID", tPlayer.playerID);
		ITPlayerTaskService playerTaskService = Db.getServiceInterface(ITPlayerTaskService.class);
		List<TPlayerTask> taskDataList = playerTaskService.getRecords(queryParams);
		JSONObject task = null;
		if(taskDataList!=null&&taskDataList.size()>0){
			TaskModel tm = null;
			JSONArray taskArray = new JSONArray();
			for (TPlayerTask tPlayerTask : taskDataList) {
				task = new JSONObject();
				// Group id, needed count and display name come from the task template found by
				// taskID, while the current count and completion flag come from the player's own
				// record.
				tm = TaskService.getInstance().getTaskModel(tPlayerTask.taskID);
				task.accumulate(JsonNode.TASK_GROUP_ID, tm.groupID);
				task.accumulate(JsonNode.TASK_ID, tPlayerTask.taskID);
				task.accumulate(JsonNode.TASK_COUNT, tPlayerTask.currentNumber);
				
				// A template without a target reports a needed count of 0 rather than leaving the
				// field out.
				if(tm.target!=null){
					task.accumulate(JsonNode.TASK_NEED_COUNT, tm.target.number);
				}else{
					task.accumulate(JsonNode.TASK_NEED_COUNT, 0);
				}
				
				task.accumulate(JsonNode.TASK_COMPLETED, tPlayerTask.hasSubmit());
				task.accumulate(JsonNode.NAME, tm.data.name);
				taskArray.add(task);
			}
			json.accumulate(JsonNode.ARRAY, taskArray);
		}
		
		return json.toString();
	}
	
	
	/**
	 * 获取角色装备
	 */
	private static void getEquip(JSONObject json, String source){
		// PLAYER_ID arrives as text and is parsed with Long.parseLong; a non-numeric value throws
		// NumberFormatException and no reply is written.
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		// Selects items at location EQUIP; the third argument is 0 here, and getSpiritEquip is the
		// only caller that puts a spirit id in that position.
		List<Goods> goodsList = GoodsService.getInstance().getGoodsList(playerID, ELocationType.EQUIP, 0L);
		LogServer.info(GmService.class, goodsList.size());
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_EQUIP_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		if(goodsList!=null){
			for (int i = 0; i < goodsList.size(); i++) {
				ja.add(getGoodsToJson(goodsList.get(i)));
			}
		}
		
		// The item list goes under GOODS_LIST and this reply sets no BODY key, unlike most query
		// replies in this class.
		send.accumulate(JsonNode.GOODS_LIST, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	
	/**
	 * Same flow as getEquip and getBag but for location SUIT; all three format items with
	 * getGoodsToJson and put them under GOODS_LIST.
	 */
	private static void getSuit(JSONObject json, String source){
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		List<Goods> goodsList = GoodsService.getInstance().getGoodsList(playerID, ELocationType.SUIT, 0L);
		LogServer.info(GmService.class, goodsList.size());
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_SUIT_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		if(goodsList!=null){
			for (int i = 0; i < goodsList.size(); i++) {
				ja.add(getGoodsToJson(goodsList.get(i)));
			}
		}
		
		send.accumulate(JsonNode.GOODS_LIST, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 获取角色背包物品
	 */
	private static void getBag(JSONObject json, String source){
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		// Location BAG selects the backpack contents; the GOODS_GRID_ID values sent back here are
		// what deleteGoods later takes to remove an item.
		List<Goods> goodsList = GoodsService.getInstance().getGoodsList(playerID, ELocationType.BAG, 0L);
		LogServer.info(GmService.class, goodsList.size());
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_BAG);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		if(goodsList!=null){
			for (int i = 0; i < goodsList.size(); i++) {
				ja.add(getGoodsToJson(goodsList.get(i)));
			}
		}
		
		send.accumulate(JsonNode.GOODS_LIST, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	
	/**
	 * 获取角色仙灵
	 * @param json
	 * @param source
	 */
	private static void getSpirit(JSONObject json, String source){
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		// Spirits are read as stored rows; null rows are skipped, and each other row is wrapped in
		// a new Spirit before its snapshot is taken.
		List<TSpirit> spiritList = SpiritService.getInstance().selectSpirit(playerID);
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_SPIRIT_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		JSONObject tmp = null;
		TSpirit ts =null;
		TSpiritSnap tss = null;
		Spirit spirit = null;
		if(spiritList!=null){
			for (int i = 0; i < spiritList.size(); i++) {
				ts = spiritList.get(i);
				if(ts!=null){
					spirit = new Spirit(ts);
					// refreshProperty runs on the new Spirit before getSnap, so the attack,
					// defence and rating fields in the snapshot are read after that call.
					SpiritService.getInstance().refreshProperty(spirit, spirit, false);
					tss = spirit.getSnap(null);
					tmp = new JSONObject();
					// Spirit and player ids are sent as text by appending an empty string.
					tmp.accumulate(JsonNode.SPIRIT_ID, tss.id+"");
					tmp.accumulate(JsonNode.NAME, tss.name);
					tmp.accumulate(JsonNode.LEVEL, tss.level);
					
					// Status 1 gets the first fixed label; every other status value gets the
					// second label.
					if(tss.status == 1){
						tmp.accumulate(JsonNode.STATUS, "战斗");
					}else{
						tmp.accumulate(JsonNode.STATUS, "闲置");
					}
					tmp.accumulate(JsonNode.EXP, tss.exp);
					tmp.accumulate(JsonNode.NEXT_EXP, tss.nextExp);
					tmp.accumulate(JsonNode.TEMPLATE_ID, tss.templetID);
					tmp.accumulate(JsonNode.PLAYER_ID, tss.playerID + "");
					
					tmp.accumulate(JsonNode.SPIRIT_FIGHT_ABILITY, tss.warPotential);
					tmp.accumulate(JsonNode.OCCUPATION, tss.occupation.toString());
					tmp.accumulate(JsonNode.QUALITY, tss.quality);
					tmp.accumulate(JsonNode.PHYSICS_ATTACK, tss.physicsAttack);
					tmp.accumulate(JsonNode.MAGIC_ATTACK, tss.magicAttack);
					tmp.accumulate(JsonNode.PHYSICS_DEFENSE, tss.physicsDefense);
					tmp.accumulate(JsonNode.MAGIC_DEFENSE, tss.magicDefense);
					tmp.accumulate(JsonNode.SPEED, tss.attackSpeed);
					tmp.accumulate(JsonNode.HIT, tss.hitLvl);
					tmp.accumulate(JsonNode.DODGE, tss.dodgeLvl);
					tmp.accumulate(JsonNode.CRIT, tss.criticalLvl);
					// INDEX carries the snapshot's position field.
					tmp.accumulate(JsonNode.INDEX, tss.position);
					ja.add(tmp);
				}
			}
		}
		
		send.accumulate(JsonNode.BODY, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
		
	}
	
	private static void getSpiritEquip(JSONObject json, String source){
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		String sid = json.getString(JsonNode.SPIRIT_ID);
		long spiritID = Long.parseLong(sid);
		
		// Items at location SPIRIT are filtered by both the player and spiritID, so equipment of
		// the player's other spirits is left out.
		List<Goods> goodsList = GoodsService.getInstance().getGoodsList(playerID, ELocationType.SPIRIT, spiritID);
		LogServer.info(GmService.class, goodsList.size());
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_SPIRIT_EQUIP);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		if(goodsList!=null){
			for (int i = 0; i < goodsList.size(); i++) {
				ja.add(getGoodsToJson(goodsList.get(i)));
			}
		}
		
		send.accumulate(JsonNode.GOODS_LIST, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
		
	}
	
	private static void deleteSpirit(JSONObject json, String source) {
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		// The spirit to delete is chosen by player and template id, not by the SPIRIT_ID that
		// getSpirit sends; the owner is not disconnected first, unlike deleteGoods, deletePet,
		// deleteSkill and deleteSoul.
		int templetID = json.getInt(JsonNode.TEMPLATE_ID);
		SpiritService.getInstance().deleteSpirit(playerID, templetID);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.DELETE_SPIRIT, source));
	}
	/**
	 * 获取角色的宠物
	 * @param json
	 * @param source
	 */
	private static void getPet(JSONObject json, String source) {
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_PET_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		// Pet snapshots come from PetService; each becomes one object holding the base stats, the
		// ADD_ bonus stats, level, experience, status and appearance fields.
		List<PetSnap> psList = PetService.getInstance().gameManagerSearchPet(playerID);
		LogServer.info(GmService.class, "petsize = " +psList.size());
		JSONArray ja = new JSONArray();
		JSONObject tmp = null;
		if(psList!=null){
			PetSnap ps = null;
			for (int i = 0; i < psList.size(); i++) {
				ps = psList.get(i);
				tmp = new JSONObject();
				// The pet id is sent as a JSON number, while player and spirit ids in other
				// replies are sent as text; deletePet reads PET_ID back as text and parses it.
				tmp.accumulate(JsonNode.PET_ID, ps.id);
				tmp.accumulate(JsonNode.NAME, ps.name);
				tmp.accumulate(JsonNode.ATTACK_TYPE, ps.attackType);
				
				tmp.accumulate(JsonNode.PHYSICS_ATTACK, ps.physicsAttack);
				tmp.accumulate(JsonNode.MAGIC_ATTACK, ps.magicAttack);
				tmp.accumulate(JsonNode.PHYSICS_DEFENSE, ps.physicsDefense);
				tmp.accumulate(JsonNode.MAGIC_DEFENSE, ps.magicDefense);
				tmp.accumulate(JsonNode.SPEED, ps.speed);
				tmp.accumulate(JsonNode.HIT, ps.hit);
				tmp.accumulate(JsonNode.DODGE, ps.dodge);
				tmp.accumulate(JsonNode.CRIT, ps.crit);
				tmp.accumulate(JsonNode.ADD_PHYSICS_ATTACK, ps.addPhysicsAttack);
				tmp.accumulate(JsonNode.ADD_MAGIC_ATTACK, ps.addMagicAttack);
				tmp.accumulate(JsonNode.ADD_PHYSICS_DEFENSE, ps.addPhysicsDefense);
				tmp.accumulate(JsonNode.ADD_MAGIC_DEFENSE, ps.addMagicDefense);
				tmp.accumulate(JsonNode.ADD_SPEED, ps.addSpeed);
				tmp.accumulate(JsonNode.ADD_HIT, ps.addHit);
				tmp.accumulate(JsonNode.ADD_DODGE, ps.addDodge);
				tmp.accumulate(JsonNode.ADD_CRIT, ps.addCrit);
				
				tmp.accumulate(JsonNode.LEVEL, ps.level);
				tmp.accumulate(JsonNode.EXP, ps.exp);
				tmp.accumulate(JsonNode.STATUS, ps.status);
				
				tmp.accumulate(JsonNode.QUALITY, ps.quality);
				tmp.accumulate(JsonNode.AVATAR_ID, ps.avatarID);
				tmp.accumulate(JsonNode.FIGHT_FATE, ps.fightFate);
				tmp.accumulate(JsonNode.NEXT_EXP, ps.nextExp);
				ja.add(tmp);
			}
		}
		send.accumulate(JsonNode.BODY, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 获取角色技能
	 * @param json
	 * @param source
	 */
	private static void getSkill(JSONObject json, String source) {
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_SKILL_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		
		// Crystals come back in a HashMap keyed by Integer; HashMap iteration order is
		// unspecified, so the order of the skill array can differ between calls.
		HashMap<Integer,MentalCrystal> mcMap = SkillService.getInstance().loadPlayerMentalCrystalTable(playerID);
		LogServer.info(GmService.class, mcMap);
		if(mcMap!=null){
			JSONObject mcjson = null;
			MentalCrystal mc = null;
			for(Map.Entry<Integer, MentalCrystal> entry : mcMap.entrySet()){
				mcjson = new JSONObject();
				mc = entry.getValue();
				
				// Template id and level come from the crystal's data, while name, occupation and
				// description come from its model.
				mcjson.accumulate(JsonNode.TEMPLATE_ID, mc.getData().modelID);
				// The training value is sent by its toString form.
				mcjson.accumulate(JsonNode.SPELL_TRAINT, mc.traint.toString());
				mcjson.accumulate(JsonNode.LEVEL, mc.getData().level);
				mcjson.accumulate(JsonNode.NAME, mc.getModel().name);
				mcjson.accumulate(JsonNode.OCCUPATION, mc.getModel().occupation.toString());
				mcjson.accumulate(JsonNode.DESC, mc.getModel().desc);
				ja.add(mcjson);
			}
		}
		
		send.accumulate(JsonNode.BODY, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 获取灵魂
	 * @param json
	 * @param source
	 */
	private static void getSoul(JSONObject json, String source) {
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_SOUL_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		// Every soul snapshot becomes one object; the INDEX sent here is the same key deleteSoul
		// reads to pick the soul to remove.
		List<SoulsSnap> ssList = PlayerService.getInstance().gameManagerSearchSouls(playerID);
		LogServer.info(GmService.class, "soulsize = " +ssList.size());
		JSONArray ja = new JSONArray();
		JSONObject tmp = null;
		SoulsSnap ss = null;
		for (int i = 0; i < ssList.size(); i++) {
			ss = ssList.get(i);
			tmp = new JSONObject();
			tmp.accumulate(JsonNode.INDEX, ss.index);
			tmp.accumulate(JsonNode.TEMPLATE_ID, ss.templateId);
			tmp.accumulate(JsonNode.NAME, ss.name);
			// Quality and add-value type go through String.valueOf, so both arrive as text while
			// the other numbers stay numeric.
			tmp.accumulate(JsonNode.QUALITY, String.valueOf(ss.quality));
			tmp.accumulate(JsonNode.LEVEL, ss.level);
			tmp.accumulate(JsonNode.EXP, ss.exp);
			tmp.accumulate(JsonNode.NEXT_EXP, ss.nextExp);
			tmp.accumulate(JsonNode.SOUL_ADD_VALUE_TYPE, String.valueOf(ss.addValueType));
			tmp.accumulate(JsonNode.SOUL_ADD_VALUE, ss.addValue);
			tmp.accumulate(JsonNode.SOUL_IMAGE, ss.image);
			tmp.accumulate(JsonNode.POSITION_TYPE, ss.position);
			tmp.accumulate(JsonNode.DESC, ss.desc);
			ja.add(tmp);
		}
		send.accumulate(JsonNode.BODY, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	
	
	/**
	 * Applies changes as deltas, not absolute values: LEVEL, EXP and MONEY are added to the
	 * current figures and GOLD, when positive, is credited through ChargeService. An online player
	 * is disconnected and its in-memory record edited; for an offline player the stored record is
	 * loaded instead.
	 */
	private static void modifyPlayer(JSONObject json, String source){
		String pid = json.getString(JsonNode.PLAYER_ID);
		long id = Long.parseLong(pid);
		int level = json.getInt(JsonNode.LEVEL);
		int exp = json.getInt(JsonNode.EXP);
		int money = json.getInt(JsonNode.MONEY);
		int gold = json.getInt(JsonNode.GOLD);
		Player player = PlayerService.getInstance().getPlayer(id);
		TPlayer role = null;
		if(player!=null){
			role = player.getData();
			// The session is closed before any field changes; false is the same argument the
			// delete handlers pass, while kickOutPlayer passes true.
			player.getClientSession().disconnect(false);
		}else{
			role = PlayerService.getInstance().getPlayerData(id);
		}
		// Gold is credited through ChargeService rather than by editing the field; the stored row
		// is then reloaded and only its gold copied into role, so the exp, money and level edits
		// made below on role stay intact.
		if(gold>0){
			
			ChargeService.getInstance().addGold(role.playerID, gold, 0);
			ITPlayerService tPlayerService = BeanFactoryUtil.getBean(ITPlayerService.class);
			TPlayer tp = tPlayerService.load(role.playerID);
			role.gold = tp.gold;
		}
		// Overflow guard: with exp at 2,000,000,000 and a delta of 500,000,000, Integer.MAX_VALUE
		// minus exp is 147,483,647, which is below the delta, so exp is capped at
		// Integer.MAX_VALUE instead of wrapping negative.
		if(Integer.MAX_VALUE - role.exp<exp){
			role.exp = Integer.MAX_VALUE;
		}else{
			role.exp += exp;
		}
		if(Integer.MAX_VALUE - role.money < money){
			role.money = Integer.MAX_VALUE;
		}else{
			role.money += money;
		}
		// Level takes the delta with no overflow guard; the loop and the cap below bound the final
		// value by max_level.
		role.level += level;
		
		// Negative deltas pass the guards above and subtract; these clamps then floor exp and
		// money at 0 and level at 1, so a delta of -50 on money 30 leaves 0.
		if(role.exp<0){
			role.exp = 0;
		}
		if(role.level < 1){
			role.level = 1;
		}
		if(role.money < 0){
			role.money = 0;
		}
		
		// expOfUpgrade must match the possibly changed level before the loop compares against it.
		role.expOfUpgrade = PlayerService.getInstance().getUpgradeExp(role.level);
		
		// Rolls surplus experience into levels: starting at level 10 with exp 2500, an upgrade
		// need of 1000 at level 10 and 1200 at level 11 gives level 11 with 1500, then level 12
		// with 300, where the loop stops once 300 is below level 12's need.
		while(role.exp!=0&&role.exp >= role.expOfUpgrade){
			//修改玩家的等级和经验值
			role.level++;
			role.exp-=role.expOfUpgrade;
			role.expOfUpgrade = PlayerService.getInstance().getUpgradeExp(role.level);
			//当角色达到上限等级时 停止  以免判断无限循环
			if(role.level == PlayerService.getInstance().getConfig().max_level){
				break;
			}
		}
		//保险起见   看等级是否真的大于最大等级  大于的话  置为最高等级
		if(role.level > PlayerService.getInstance().getConfig().max_level){
			role.level = PlayerService.getInstance().getConfig().max_level;
		}
		Db.asyncUpdate(role, role.playerID+"");
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.REVISE_PLAYER_INFO, source));
	}
	
	private static void deleteGoods(JSONObject json, String source){
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		// The owner is disconnected before the goods fields are parsed, so the disconnect happens
		// even when a later field is missing and the removal never runs.
		Player player = PlayerService.getInstance().getPlayer(playerID);
		if(player!=null){
			player.getClientSession().disconnect(false);;
		}
		// GOODS_GRID_ID is the grid id that getGoodsToJson sends; the location number is mapped
		// with ELocationType.get and the count is passed to removeGoods unchanged.
		long gridID = Long.parseLong(json.getString(JsonNode.GOODS_GRID_ID));
		int lt = json.getInt(JsonNode.GOODS_LOCALCTION_TYPE);
		int goodsCount = json.getInt(JsonNode.GOODS_COUNT);
		
		GoodsService.getInstance().removeGoods(gridID, ELocationType.get(lt), goodsCount, playerID);
		
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.DELETE_GOODS, source));
	}
	
	private static void deletePet(JSONObject json, String source) {
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		
		Player player = PlayerService.getInstance().getPlayer(playerID);
		if(player!=null){
			player.getClientSession().disconnect(false);;
		}
		// Only PET_ID selects the pet; the player id is used just to find and disconnect the
		// owner.
		long petID = Long.parseLong(json.getString(JsonNode.PET_ID));
		PetService.getInstance().gameManagerDeletePet(petID);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.DELETE_PET, source));
	}
	
	private static void deleteSkill(JSONObject json, String source) {
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		
		Player player = PlayerService.getInstance().getPlayer(playerID);
		if(player!=null){
			player.getClientSession().disconnect(false);;
		}
		// TEMPLATE_ID here is the crystal's model id, the same value getSkill lists under
		// TEMPLATE_ID.
		int modelID = json.getInt(JsonNode.TEMPLATE_ID);
		SkillService.getInstance().removeMentalCrystal(playerID, modelID);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.DELETE_SKILL, source));
	}
	
	private static void deleteSoul(JSONObject json, String source) {
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		
		Player player = PlayerService.getInstance().getPlayer(playerID);
		if(player!=null){
			player.getClientSession().disconnect(false);
		}
		// INDEX picks the soul, matching the INDEX values that getSoul lists.
		int index = json.getInt(JsonNode.INDEX);
		PlayerService.getInstance().gameManagerDeleteSouls(playerID, index);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.DELETE_SOUL, source));
	}

	private static void lockUnlock(JSONObject json, String source){
		int timeType = json.getInt(JsonNode.LOCK_TIME_TYPE);		//1分钟 2小时  3天数 4月数
		int time = json.getInt(JsonNode.LOCK_TIME_VALUE);			//时间的数值  time <= 0 为 解封
		int lockType = json.getInt(JsonNode.LOCK_TYPE);				//1为封号 2为禁言
		String pid = json.getString(JsonNode.PLAYER_ID);
		long playerID = Long.parseLong(pid);
		//封号的游戏操作
		//获取当前 时间段  下的解封时间
		Calendar cal = Calendar.getInstance();
		
		// closeTime is when the lock ends: now plus the requested span; for example timeType 3
		// with time 7 puts it seven days ahead, and timeType 4 with time 1 one calendar month
		// ahead.
		Date closeTime = null;
		if(time>0){
			//如果 封禁时间 大于 0 则获取时间
			switch (timeType) {
			case TIME_TYPE_MINUTE:
				cal.add(Calendar.MINUTE, time);
				break;
			case TIME_TYPE_HOUR:
				cal.add(Calendar.HOUR, time);
				break;
			case TIME_TYPE_DAY:
				cal.add(Calendar.DATE, time);
				break;
			case TIME_TYPE_MONTH:
				cal.add(Calendar.MONTH, time);
				break;
			default:
				// Any unit other than 1 to 4 is counted in seconds, so timeType 0 with time 90
				// ends the lock ninety seconds from now.
				cal.add(Calendar.SECOND, time);
				break;
			}
			closeTime = cal.getTime();
			// Only a positive character lock disconnects the player; speech locks and lifts leave
			// the session alone.
			if(lockType==LOCK_TYPE_PLAYER){
				Player player = PlayerService.getInstance().getPlayer(playerID);
				if(player!=null){
					player.getClientSession().disconnect(false);
				}
			}
		}else{
			// A time of 0 or less lifts the lock: instead of removing anything, the close time is
			// set one year before now.
			cal.add(Calendar.YEAR, -1);
			closeTime = cal.getTime();
		}
		// A LOCK_TYPE other than 1 or 2 skips both lock calls but still gets the success reply.
		if(lockType==LOCK_TYPE_PLAYER){
			GmService.getInstance().lockRole(playerID, closeTime);				//封角色
		}else if(lockType==LOCK_TYPE_SPEAK){
			GmService.getInstance().lockSpeak(playerID, closeTime);				//禁言
		}
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.LOCK_UNLOCK, source));
	}
	/**
	 * 获取被封号  或者禁言玩家列表
	 * @param json
	 * @param source
	 */
	private static void getLockList(JSONObject json, String source){
		int lockType = json.getInt(JsonNode.LOCK_TYPE);					//封号/禁言类型  1 封号  2 禁言
		List<Map<String,Object>> list = null;
		// Any LOCK_TYPE other than 1 returns the speech list, and the requested type is echoed
		// back in the body.
		if(lockType==LOCK_TYPE_PLAYER){
			list = GmService.getInstance().getLockRoleList();			//封角色
		}else{
			list = GmService.getInstance().getLockSpeakList();			//禁言
		}
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.LOCK_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONObject body = new JSONObject();
		body.accumulate(JsonNode.LOCK_TYPE, lockType);
		JSONArray ja = new JSONArray();
		if(list!=null){
			JSONObject tmp = null;
			Map<String,Object> pl = null;
			for (int i = 0; i < list.size(); i++) {
				pl = list.get(i);
				tmp = new JSONObject();
				// Rows are maps keyed by column names such as playerID, name, sexDesc,
				// occupationDesc and closeTime; BLOOD and CAMP always carry the same fixed
				// placeholder.
				tmp.accumulate(JsonNode.PLAYER_ID, pl.get("playerID"));
				tmp.accumulate(JsonNode.PLAYER_NAME, pl.get("name"));
				tmp.accumulate(JsonNode.ACCOUNT, pl.get("username"));
				tmp.accumulate(JsonNode.LEVEL, pl.get("level"));
				tmp.accumulate(JsonNode.SEX, pl.get("sexDesc"));
				tmp.accumulate(JsonNode.OCCUPATION, pl.get("occupationDesc"));
				tmp.accumulate(JsonNode.BLOOD, "无");
				tmp.accumulate(JsonNode.CAMP, "无");
				tmp.accumulate(JsonNode.VIP_LEVEL, pl.get("vipLevel"));
				// closeTime must hold a Date, since it is cast before formatting; another type
				// throws ClassCastException and no reply is written.
				tmp.accumulate(JsonNode.LOCK_CLOSE_TIME, DateFormat.getDefaultTime((Date)pl.get("closeTime")));
				ja.add(tmp);
			}
		}
		body.accumulate(JsonNode.LOCK_LIST, ja);
		send.accumulate(JsonNode.BODY, body);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 搜索 物品  
	 * @param json
	 * @param source
	 */
	private static void searchGoods(JSONObject json, String source){
		String good = json.getString(JsonNode.NAME);
		// Name matching is left to getGoodsListByVague; the results are template records, so they
		// are formatted with getTGoodsToJson and carry no grid, count or intensify level.
		List<TGoods> list = GoodsService.getInstance().getGoodsListByVague(good);
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.SEARCH_GOODS);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		//将物品组成Json格式
		for (int i = 0; i < list.size(); i++) {
			ja.add(getTGoodsToJson(list.get(i)));
		}
		send.accumulate(JsonNode.BODY, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 发布公告
	 * @param json
	 * @param source
	 */
	private static void releaseNotice(JSONObject json, String source){
		String title = json.getString(JsonNode.NOTICE_TITLE);
		String content = json.getString(JsonNode.NOTICE_CONTENT);
		int target = json.getInt(JsonNode.NOTICE_TARGET);
		// The scroll interval arrives as text and is parsed to a long.
		long time = Long.parseLong(json.getString(JsonNode.NOTICE_INTERVAL_TIME));
		String start = json.getString(JsonNode.START_TIME);
		String end = json.getString(JsonNode.END_TIME);
		// A missing-looking, empty or literal "null" end time is replaced by the current moment
		// with its year field set to a fixed far year, so the notice gets an end far in the
		// future.
		if(end==null || end.length()==0 || "null".equals(end)){
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, 2030);
			end = DateFormat.getDefaultTime(calendar);
		}
		
		TNotice notify = new TNotice();
		notify.title = title;
		notify.content = content;
		// target is narrowed to a byte, so only -128 to 127 survive unchanged; 200, for example,
		// becomes -56.
		notify.targetType = (byte)target;
		notify.scrollInterval = time;
		notify.beginTime=start;
		notify.endTime=end;
		// No notice id is set here; modifyNotice and deleteNotice need the NOTICE_ID that
		// noticeList later reports.
		NoticeService.getInstance().send(notify);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.ANNOUNCEMENT_RELEASE, source));
	}
	/**
	 * 获取公告列表
	 * @param sou 
	 */
	private static void noticeList(JSONObject json, String sou) {
		// Pages are 1-based with 10 notices each; a page below 1 is treated as page 1.
		int page = json.getInt(JsonNode.PAGE);
		if(page<1){
			page = 1;
		}
		List<TNotice> list = NoticeService.getInstance().getAllNotice();
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.ANNOUNCEMENT_LIST);
		send.accumulate(JsonNode.TARGET, sou);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONObject body = new JSONObject();
		if(list!=null){
			// Page count is a ceiling division: 23 notices give (23+9)/10 = 3 pages, and an empty
			// list gives 0.
			int total = (list.size()+9)/10;
			if(list.size()==0){
				total = 0;
			}
			body.accumulate(JsonNode.TOTAL_PAGE, total);
			body.accumulate(JsonNode.PAGE, page);
			JSONArray ja = new JSONArray();
			JSONObject notice = null;
			TNotice tno = null;
			int s = 0;
			// Starts at the page's first index, page 3 at index 20, and stops after 10 non-null
			// notices; null entries are skipped without counting, and a page past the end gives an
			// empty array.
			for (int i = (page-1)*10; i < list.size(); i++) {
				tno = list.get(i);
				if(tno!=null){
					if(s==10){
						break;
					}
					notice = new JSONObject();
					notice.accumulate(JsonNode.NOTICE_ID, tno.notifyId);
					notice.accumulate(JsonNode.NOTICE_TITLE, tno.title);
					notice.accumulate(JsonNode.NOTICE_CONTENT, tno.content);
					notice.accumulate(JsonNode.NOTICE_INTERVAL_TIME, tno.scrollInterval);
					notice.accumulate(JsonNode.START_TIME, tno.beginTime);
					notice.accumulate(JsonNode.END_TIME, tno.endTime);
					notice.accumulate(JsonNode.NOTICE_TARGET, tno.targetType);
					ja.add(notice);
					s++;
				}
			}
			// When getAllNotice returns null, the body has neither TOTAL_PAGE, PAGE nor ARRAY.
			body.accumulate(JsonNode.ARRAY, ja);
		}
		send.accumulate(JsonNode.BODY, body);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	
	/**
	 * 修改公告
	 * @param json
	 * @param source
	 */
	private static void modifyNotice(JSONObject json, String source){
		long noticeID = Long.parseLong(json.getString(JsonNode.NOTICE_ID));
		String title = json.getString(JsonNode.NOTICE_TITLE);
		String content = json.getString(JsonNode.NOTICE_CONTENT);
		int target = json.getInt(JsonNode.NOTICE_TARGET);
		long time = Long.parseLong(json.getString(JsonNode.NOTICE_INTERVAL_TIME));
		String start = json.getString(JsonNode.START_TIME);
		String end = json.getString(JsonNode.END_TIME);
		
		if(end==null || end.length()==0 || "null".equals(end)){
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, 2030);
			end = DateFormat.getDefaultTime(calendar);
		}
		// Every field is taken from the request and none is read from the stored notice here, so
		// the sender must resend unchanged fields too.
		TNotice notify = new TNotice();
		notify.notifyId = noticeID;
		notify.title = title;
		notify.content = content;
		notify.targetType = (byte)target;
		notify.scrollInterval = time;
		notify.beginTime=start;
		notify.endTime=end;
		NoticeService.getInstance().update(notify);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.ANNOUNCEMENT_MODIFY, source));
	}
	/**
	 * 删除公告
	 * @param json
	 * @param source
	 */
	private static void deleteNotice(JSONObject json, String source){
		long noticeID = Long.parseLong(json.getString(JsonNode.NOTICE_ID));
		// A failure from delete is logged and not rethrown, so the success reply below is written
		// either way.
		try {
			NoticeService.getInstance().delete(noticeID);
		} catch (Exception e) {
			LogServer.error(GmService.class, e);
		}
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.ANNOUNCEMENT_DELETE, source));
	}
	/**
	 * Formats one owned item: template fields come from getData, per-item fields (grid id, count,
	 * intensify level) from the player grid, and extra fields are chosen by getType.
	 */
	private static JSONObject getGoodsToJson(Goods goods){
		JSONObject json = new JSONObject();
		EGoodsType type = goods.getType();
		TGoods tgood = goods.getData();
		json.accumulate(JsonNode.GOODS_TYPE, type.toString());
		json.accumulate(JsonNode.GOODS_BUY_PRICE, tgood.costValue);
		json.accumulate(JsonNode.GOODS_CAN_DROP, tgood.canDrop);
		json.accumulate(JsonNode.GOODS_CAN_SALE, tgood.canSale);
		json.accumulate(JsonNode.GOODS_CAN_TRADE, tgood.canTrade);
		json.accumulate(JsonNode.GOODS_CAN_USE, tgood.canUse);
		json.accumulate(JsonNode.GOODS_DESCRIPTION, tgood.description);
		json.accumulate(JsonNode.GOODS_GRID_ID, goods.getPlayerGrid().id);
		json.accumulate(JsonNode.GOODS_COUNT, goods.getPlayerGrid().goodsCount);
		json.accumulate(JsonNode.INTENSIFY_LEVEL, goods.getPlayerGrid().level);
		json.accumulate(JsonNode.GOODS_ID, tgood.templet_id);
		json.accumulate(JsonNode.GOODS_LEVEL_LIMIT, tgood.levelLimit);
		json.accumulate(JsonNode.GOODS_MAX_STACK, tgood.maxStack);
		json.accumulate(JsonNode.NAME, tgood.name);
		String occ = "";
		EOccupation[] eo = EOccupation.values();
		// occupationLimit is read as a bit mask: each occupation other than NONE whose value is at
		// most PRIEST's and whose bits are all set in the mask is appended with a trailing ";", so
		// a mask with two such occupations gives both names each followed by ";".
		if(tgood.occupationLimit!=EOccupation.NONE.getValue()){
				for (int i = 0; i < eo.length; i++) {
					if(eo[i].getValue()<=EOccupation.PRIEST.getValue()&&eo[i].getValue()!=EOccupation.NONE.getValue()&&(tgood.occupationLimit&eo[i].getValue())==(eo[i].getValue())){
						occ+=eo[i].toString();
						occ+=";";
					}
				}
		}else{
			// A limit equal to NONE's value is sent as NONE's name alone, with no semicolon.
			occ = EOccupation.NONE.toString();
		}
		
		json.accumulate(JsonNode.GOODS_OCCUPATION_LIMIT, occ);
		json.accumulate(JsonNode.GOODS_PK_DROP, tgood.pkIsDrop);
		json.accumulate(JsonNode.QUALITY, tgood.goodsQuality.toString());
		
		// The casts rely on the type matching the data class: CONSUME goods carry TConsumeProp,
		// EQUIPMENT goods carry TEquip and are Equip objects, SUIT goods carry TSuit; other types
		// get only the common fields.
		if(type==EGoodsType.CONSUME){
			TConsumeProp tcp = (TConsumeProp)tgood;
			json.accumulate(JsonNode.TARGET_MONSTER_TYPE, tcp.targetMonsterType.toString());
			json.accumulate(JsonNode.CAN_USEAT_FIGHT, tcp.canUseAtFight);
			json.accumulate(JsonNode.TARGET_TEAM, tcp.targetTeam.toString());
			json.accumulate(JsonNode.TARGET_TYPE, tcp.targetType.toString());
		}else if(type==EGoodsType.EQUIPMENT){
			TEquip teq = (TEquip)tgood;
			json.accumulate(JsonNode.BODY_PART, teq.bodypart.toString());
			json.accumulate(JsonNode.CAN_LEVEL_UP, teq.canLevelUp);
			json.accumulate(JsonNode.FEMALE_AVATAR, teq.femaleAvatar);
			json.accumulate(JsonNode.EQUIP_IS_RARE, teq.isRare);
			json.accumulate(JsonNode.MALE_AVATAR, teq.maleAvatar);
			json.accumulate(JsonNode.EQUIP_SET, teq.set);
			
			JSONArray ja = new JSONArray();
			JSONObject tmp = null;
			Equip equip = (Equip)goods;
			// Merges the equipment's level properties with its magic properties into one value per
			// property; for example a level value of 50 and a magic value of 20 for the same
			// property give a single entry of 70.
			HashMap<EFightProperty, Integer> tmpMap = new HashMap<EFightProperty, Integer>();
			EquipFightPropertyValue[] efpv = equip.getLevelPropertyArr();
			EquipFightPropertyValue pv = null;
			for (int i = 0; i < efpv.length; i++) {
				pv = efpv[i];
				if(pv!=null){
					tmpMap.put(pv.property, pv.propertyValue);
				}
			}
			// magicProperties must be non-null here; null entries inside it, like null slots in
			// the level array, are skipped.
			List<TMagicProperty> magicList = equip.getEquipDynamicProperty().magicProperties;
			TMagicProperty tp = null;
			Integer value = null;
			for (int i = 0; i < magicList.size(); i++) {
				tp = magicList.get(i);
				if(tp!=null){
					value = tmpMap.get(tp.property);
					if(value==null){
						tmpMap.put(tp.property, tp.propertyValue);
					}else{
						tmpMap.put(tp.property, value+tp.propertyValue);
					}
				}
			}
			
			// The merged map is a HashMap, so the order of the property list is unspecified and
			// can vary between replies.
			for(Map.Entry<EFightProperty,Integer> entry : tmpMap.entrySet()){
				tmp = new JSONObject();
				tmp.accumulate(JsonNode.PROPERTY_TYPE, entry.getKey().toString());
				tmp.accumulate(JsonNode.PROPERTY_VALUE, entry.getValue());
				ja.add(tmp);
			}
			json.accumulate(JsonNode.EQUIP_PROPERTY_LIST, ja);
			
		}else if(type==EGoodsType.SUIT){
			TSuit ts = (TSuit)tgood;
			json.accumulate(JsonNode.CAN_LEVEL_UP, ts.canLevelUp);
			json.accumulate(JsonNode.BODY_PART, ts.bodypart.toString());
			json.accumulate(JsonNode.MALE_AVATAR, ts.maleAvatar);
			json.accumulate(JsonNode.FEMALE_AVATAR, ts.femaleAvatar);
		}
		return json;
	}
	/**
	 * Template-only variant used by searchGoods: there are no grid fields, GOODS_TYPE is the value
	 * getType returns instead of a toString name, and the occupation list has no PRIEST upper
	 * bound.
	 */
	private static JSONObject getTGoodsToJson(TGoods tgood){
		JSONObject json = new JSONObject();
		json.accumulate(JsonNode.GOODS_BUY_PRICE, tgood.costValue);
		json.accumulate(JsonNode.GOODS_CAN_DROP, tgood.canDrop);
		json.accumulate(JsonNode.GOODS_CAN_SALE, tgood.canSale);
		json.accumulate(JsonNode.GOODS_CAN_TRADE, tgood.canTrade);
		json.accumulate(JsonNode.GOODS_CAN_USE, tgood.canUse);
		json.accumulate(JsonNode.GOODS_DESCRIPTION, tgood.description);
		json.accumulate(JsonNode.GOODS_ID, tgood.templet_id);
		json.accumulate(JsonNode.GOODS_LEVEL_LIMIT, tgood.levelLimit);
		json.accumulate(JsonNode.GOODS_MAX_STACK, tgood.maxStack);
		json.accumulate(JsonNode.GOODS_TYPE, tgood.getType());
		json.accumulate(JsonNode.NAME, tgood.name);
		String occ = "";
		EOccupation[] eo = EOccupation.values();
		if(tgood.occupationLimit!=EOccupation.NONE.getValue()){
				for (int i = 0; i < eo.length; i++) {
					if(eo[i].getValue()!=EOccupation.NONE.getValue()&&(tgood.occupationLimit&eo[i].getValue())==(eo[i].getValue())){
						occ+=eo[i].toString();
						occ+=";";
					}
				}
		}else{
			occ = EOccupation.NONE.toString();
		}
		
		json.accumulate(JsonNode.GOODS_OCCUPATION_LIMIT, occ);
		json.accumulate(JsonNode.GOODS_PK_DROP, tgood.pkIsDrop);
		json.accumulate(JsonNode.QUALITY, tgood.goodsQuality.toString());
		
		return json;
	}
	/**
	 * 发送邮件，玩家列表为空时发给全服
	 * @param json
	 * @param sou 
	 */
	private static void sendEmail(JSONObject json, String sou){
		JSONArray jsonArray = json.getJSONArray(JsonNode.PLAYER_LIST);
		
		// PLAYER_LIST entries are read as recipient names; a zero-length array selects the
		// all-server path below.
		String[] names = new String[jsonArray.size()];
		for (int i = 0; i < jsonArray.size(); i++) {
			names[i] = jsonArray.getString(i); 
		}
		
		JSONArray ja = json.getJSONArray(JsonNode.GOODS_LIST);
		JSONObject obj = null;
		// Each goods row has five text slots: slot 0 is not set here, 1 holds the goods id, 2 the
		// count, 3 the intensify level and 4 the ADD_MAGIC text.
		String goodsArray[][] = new String[ja.size()][5];
		String tmp = null;
		for (int j = 0; j < ja.size(); j++) {
			obj = ja.getJSONObject(j);
			goodsArray[j][1] = obj.getString(JsonNode.GOODS_ID);
			goodsArray[j][2] = obj.getString(JsonNode.GOODS_COUNT);
			tmp = obj.getString(JsonNode.INTENSIFY_LEVEL);
			// An empty intensify level is sent as "1", and a null ADD_MAGIC becomes the empty
			// string.
			if(tmp == null || tmp.length() == 0){
				tmp = "1";
			}
			goodsArray[j][3] = tmp;
			tmp = obj.getString(JsonNode.ADD_MAGIC);
			if(tmp == null){
				tmp = "";
			}
			goodsArray[j][4] = tmp;
		}
		
		String title = json.getString(JsonNode.MAIL_TITLE);
		String content = json.getString(JsonNode.MAIL_CONTENT);
		//发给全服邮件
		if(names.length==0){
			MailService.getInstance().sendMail2All(title, content, goodsArray);
		}else{
			// The targeted path also reads GOLD and MONEY from the body and passes a fixed 2; the
			// all-server path never reads GOLD or MONEY, so they may be missing there.
			MailService.getInstance().sendSystemMail(title, content, json.getInt(JsonNode.GOLD), json.getInt(JsonNode.MONEY), 2, goodsArray, names);
		}
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.SEND_PLAYER_MAIL, sou));
	}
	/**
	 * 获取邮件列表
	 * @param json
	 * @param sou
	 */
	private static void mailList(JSONObject json, String sou) {
		// PLAYER_ID must parse as a long even when the lookup is by name, because it is parsed
		// before the name is tested.
		String pid = json.getString(JsonNode.PLAYER_ID);
		long id = Long.parseLong(pid);
		String name = json.getString(JsonNode.PLAYER_NAME);
		int listType = json.getInt(JsonNode.MAIL_LIST_TYPE);
		
		Date start = null;
		Date end = null;
		// If the start time fails to parse, neither bound is set and no date filter applies; if
		// only the end fails, only the start bound filters.
		try {
			start = DateFormat.parseToDate(json.getString(JsonNode.START_TIME));
			end = DateFormat.parseToDate(json.getString(JsonNode.END_TIME));
		} catch (Exception e) {
			LogServer.error(GmService.class, e.getMessage());
		}
		List<TMail> list = null;
		// A non-empty PLAYER_NAME selects a lookup by name, otherwise by id; MAIL_LIST_TYPE 1
		// means received mail and any other value sent mail.
		if(name!=null&&name.length()>0){
			if(listType==1){
				list = MailService.getInstance().getMailListByReceiverName(name);				//接收到的邮件
			}else{
				list = MailService.getInstance().getMailListBySenderName(name);					//发送的邮件  
			}
		}else{
			if(listType==1){
				list = MailService.getInstance().getMailListByReceiverId(id);				//接收到的邮件
			}else{
				list = MailService.getInstance().getMailListBySenderId(id);					//发送的邮件
			}
		}
		TMail tmail = null;
		TGoods tGoods = null;
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				tmail = list.get(i);
				// Mails with stored goods text have it expanded into attachGoodsArray, and each
				// attachment gets the snapshot of its goods template so its name can be listed
				// below.
				if(tmail.getGoods()!=null&&tmail.getGoods().length()>0){
					tmail.arrangeDbGoods2Array();
					for (int j = 0; j < tmail.attachGoodsArray.length; j++) {
						tGoods = GoodsService.getInstance().getGoodsModel(tmail.attachGoodsArray[j].id);	//获取单个物品的快照
						tmail.attachGoodsArray[j].goodsSnap=tGoods.goodsSnap;
					}
				}
			}
		}
		
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.EXAMINE_PLAYER_MAIL_LIST);
		send.accumulate(JsonNode.TARGET, sou);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		if(list!=null&&list.size()>0){
			JSONObject mail = null;
			for (int i = 0; i < list.size(); i++) {
				tmail = list.get(i);
				// Date filtering happens after loading and uses sendDate; a mail sent exactly at a
				// bound is kept, since only strictly earlier or later mail is skipped.
				if(start!=null&&tmail.sendDate.before(start)){
					continue;
				}
				if(end!=null&&tmail.sendDate.after(end)){
					continue;
				}
				
				mail = new JSONObject();
				mail.accumulate(JsonNode.MAIL_TITLE, tmail.title);					//邮件标题
				mail.accumulate(JsonNode.MAIL_CONTENT, tmail.content);				//邮件内容
				mail.accumulate(JsonNode.MONEY, tmail.money);
				mail.accumulate(JsonNode.GOLD, tmail.gold);
				
				mail.accumulate(JsonNode.MAIL_SENDER, tmail.senderName);									//获取发送者的名字
				mail.accumulate(JsonNode.MAIL_ADDRESSEE, tmail.receiverName);								//获取接收者的名字
				
				mail.accumulate(JsonNode.MAIL_STATUS, tmail.isRead);														//邮件状态
				mail.accumulate(JsonNode.MAIL_TIME, DateFormat.getDefaultTime(tmail.sendDate));				//邮件发送时间
				
				// Mails without attachments still get an empty GOODS_LIST array.
				AttachGoods[] ag = tmail.attachGoodsArray;							//附件物品
				JSONArray gja = new JSONArray();
				if(ag!=null&&ag.length>0){
					JSONObject good = null;
					for (int j = 0; j < ag.length; j++) {
						good = new JSONObject();
						good.accumulate(JsonNode.GOODS_ID, ag[j].id);
						good.accumulate(JsonNode.NAME, ag[j].goodsSnap.name);
						good.accumulate(JsonNode.GOODS_COUNT, ag[j].number);
						gja.add(good);
					}
				}
				mail.accumulate(JsonNode.GOODS_LIST, gja);
				ja.add(mail);
			}
		}
		send.accumulate(JsonNode.BODY, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	
	/**
	 * 发布活动
	 * @param json
	 * @param source
	 */
	private static void releaseActivity(JSONObject json, String source){
		// Builds a new ActivityData entirely from the body; unlike modifyActivity it sets neither
		// activityID nor order.
		ActivityData activity = new ActivityData();
		
		activity.name = json.getString(JsonNode.NAME);
		activity.title = json.getString(JsonNode.ACTIVITY_TITLE);
		activity.displayName = json.getString(JsonNode.DISPLAY_NAME);
		activity.desc = json.getString(JsonNode.DESC);
		activity.status = json.getInt(JsonNode.ACTIVITY_LABEL);
		activity.type = EActivityType.get(json.getInt(JsonNode.ACTIVITY_TYPE));
		activity.newTitleContinueTime = json.getInt(JsonNode.NEW_LABLE_TIME);
		activity.rewardWay = json.getInt(JsonNode.REWARD_WAY);
		activity.advertFileName = json.getString(JsonNode.IMG_NAME);
		// An unparsable start or end time falls back to the current moment instead of failing the
		// request, so both can end up equal.
		try {
			activity.startTime = DateFormat.parseToDate(json.getString(JsonNode.START_TIME));
		} catch (Exception e) {
			activity.startTime = new Date();
		}
		try {
			activity.endTime = DateFormat.parseToDate(json.getString(JsonNode.END_TIME));
		} catch (Exception e) {
			activity.endTime = new Date();
		}
		JSONArray array = json.getJSONArray(JsonNode.ARRAY);
		ArrayList<ActivityNode> rewardNode = new ArrayList<ActivityNode>();
		ActivityNode node = null;
		JSONObject tmp = null;
		JSONArray mail = null;
		for (int i = 0; i < array.size(); i++) {
			tmp = array.getJSONObject(i);
			if(tmp!=null){
				node = new ActivityNode();
				node.id = tmp.getInt(JsonNode.INDEX);
				node.cond  = tmp.getString(JsonNode.ACTIVITY_CONDICTION);
				node.condValue  = tmp.getString(JsonNode.ACTIVITY_VALUE);
				node.goodsID = tmp.getInt(JsonNode.REWARD_GOODS_ID);
				node.repeatable  = tmp.getInt(JsonNode.ACTIVITY_REPEATABILITY);
				// Each reward node's "mail" array is read by position, 0 sender, 1 title, 2
				// content; fewer than three entries makes the getter throw and nothing is added.
				mail = tmp.getJSONArray("mail");
				node.mailSender = mail.getString(0);
				node.mailTitle = mail.getString(1);
				node.mailContent = mail.getString(2);
				rewardNode.add(node);
			}
		}
		activity.rewardNode = rewardNode;
		ActivityService.getInstance().addActivity(activity);
		
		
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.ACTIVITY_RELEASE, source));
	}
	/**
	 * 修改活动
	 * @param json
	 * @param source
	 */
	private static void modifyActivity(JSONObject json, String source){
		ActivityData activity = new ActivityData();
		// The activity is rebuilt from the request with the given id, including ORDER_VALUE and
		// the whole reward node list; nothing here is read from the stored activity.
		activity.activityID = Long.parseLong(json.getString(JsonNode.ACTIVITY_ID));
		activity.name = json.getString(JsonNode.NAME);
		activity.title = json.getString(JsonNode.ACTIVITY_TITLE);
		activity.displayName = json.getString(JsonNode.DISPLAY_NAME);
		activity.desc = json.getString(JsonNode.DESC);
		activity.status = json.getInt(JsonNode.ACTIVITY_LABEL);
		activity.type = EActivityType.get(json.getInt(JsonNode.ACTIVITY_TYPE));
		activity.newTitleContinueTime = json.getInt(JsonNode.NEW_LABLE_TIME);
		activity.rewardWay = json.getInt(JsonNode.REWARD_WAY);
		activity.advertFileName = json.getString(JsonNode.IMG_NAME);
		activity.setOrder(json.getInt(JsonNode.ORDER_VALUE));
		try {
			activity.startTime = DateFormat.parseToDate(json.getString(JsonNode.START_TIME));
		} catch (Exception e) {
			activity.startTime = new Date();
		}
		try {
			activity.endTime = DateFormat.parseToDate(json.getString(JsonNode.END_TIME));
		} catch (Exception e) {
			activity.endTime = new Date();
		}
		
		
		JSONArray array = json.getJSONArray(JsonNode.ARRAY);
		ArrayList<ActivityNode> rewardNode = new ArrayList<ActivityNode>();
		ActivityNode node = null;
		JSONObject tmp = null;
		JSONArray mail = null;
		for (int i = 0; i < array.size(); i++) {
			tmp = array.getJSONObject(i);
			if(tmp!=null){
				node = new ActivityNode();
				node.id = tmp.getInt(JsonNode.INDEX);
				node.cond  = tmp.getString(JsonNode.ACTIVITY_CONDICTION);
				node.condValue  = tmp.getString(JsonNode.ACTIVITY_VALUE);
				node.goodsID = tmp.getInt(JsonNode.REWARD_GOODS_ID);
				node.repeatable  = tmp.getInt(JsonNode.ACTIVITY_REPEATABILITY);
				mail = tmp.getJSONArray("mail");
				node.mailSender = mail.getString(0);
				node.mailTitle = mail.getString(1);
				node.mailContent = mail.getString(2);
				rewardNode.add(node);
			}
		}
		activity.rewardNode = rewardNode;
		
		ActivityService.getInstance().modifyActivity(activity);
		
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.ACTIVITY_MODIFY, source));
	}
	/**
	 * 删除活动
	 * @param json
	 * @param source
	 */
	private static void deleteActivity(JSONObject json, String source){
		long id = Long.parseLong(json.getString(JsonNode.ACTIVITY_ID));
		// Removal is by id only, and the reply does not depend on what removeActivity finds.
		ActivityService.getInstance().removeActivity(id);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.ACTIVITY_DELETE, source));
	}
	/**
	 * 活动列表
	 * @param json
	 * @param source
	 */
	private static void listActivity(JSONObject json, String source){
		// Pages hold 20 activities; for example 45 activities give (45+19)/20 = 3 pages, page 3
		// starts at index 40 and lists 5, and a page past the end gives an empty array.
		int page = json.getInt(JsonNode.PAGE);
		if(page<1){
			page = 1;
		}
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.ACTIVITY_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		// Activities are copied in the TreeMap's ascending key order with null values skipped, so
		// pages follow key order, not ORDER_VALUE.
		TreeMap<Long, ActivityData> activityDict = ActivityService.getInstance().getActivityDict();
		ArrayList<ActivityData> list = new ArrayList<ActivityData>();
		if(activityDict!=null&&activityDict.size()!=0){
			for(Map.Entry<Long, ActivityData> entry : activityDict.entrySet()){
				if(entry.getValue()!=null){
					list.add(entry.getValue());
				}
			}
		}
		JSONObject body = new JSONObject();
		int total = (list.size()+19)/20;
		if(list.size()==0){
			total = 0;
		}
		body.accumulate(JsonNode.TOTAL_PAGE, total);
		body.accumulate(JsonNode.PAGE, page);
		JSONArray ja = new JSONArray();
		int index = 0;
		JSONObject act = null;
		ActivityData activity = null;
		JSONArray array = null;
		JSONObject con = null;
		for (int i = (page-1)*20; i < list.size(); i++) {
			if(index>=20){
				break;
			}
			activity = list.get(i);
			act = new JSONObject();
			act.accumulate(JsonNode.ACTIVITY_ID, activity.activityID+"");
			act.accumulate(JsonNode.NAME, activity.name);
			act.accumulate(JsonNode.ACTIVITY_TITLE, activity.title);
			act.accumulate(JsonNode.DISPLAY_NAME, activity.displayName);
			act.accumulate(JsonNode.ACTIVITY_LABEL, activity.status);
			act.accumulate(JsonNode.ACTIVITY_TYPE, activity.type.getValue());
			act.accumulate(JsonNode.ORDER_VALUE, activity.getOrder());
			act.accumulate(JsonNode.START_TIME, DateFormat.getDefaultTime(activity.startTime));
			act.accumulate(JsonNode.END_TIME, DateFormat.getDefaultTime(activity.endTime));
			act.accumulate(JsonNode.REWARD_WAY, activity.rewardWay);
			act.accumulate(JsonNode.DESC, activity.desc);
			act.accumulate(JsonNode.NEW_LABLE_TIME, activity.newTitleContinueTime);
			act.accumulate(JsonNode.IMG_NAME, activity.advertFileName);
			// At activity level ACTIVITY_VALUE carries successfulRewardsCount, while inside each
			// reward node the same key carries condValue.
			act.accumulate(JsonNode.ACTIVITY_VALUE, activity.successfulRewardsCount);
			
			array = new JSONArray();
			ActivityNode node = null;
			// rewardNode must be non-null for every activity on the page, as it is iterated
			// without a check.
			for (int j = 0; j < activity.rewardNode.size(); j++) {
				node = activity.rewardNode.get(j);
				con = new JSONObject();
				con.accumulate(JsonNode.INDEX, node.id);
				con.accumulate(JsonNode.ACTIVITY_CONDICTION, node.cond);
				con.accumulate(JsonNode.ACTIVITY_VALUE, node.condValue);
				con.accumulate(JsonNode.REWARD_GOODS_ID, node.goodsID);
				con.accumulate(JsonNode.ACTIVITY_REPEATABILITY, node.repeatable);
				con.accumulate(JsonNode.MAIL_SENDER, node.mailSender);
				con.accumulate(JsonNode.MAIL_TITLE, node.mailTitle);
				con.accumulate(JsonNode.MAIL_CONTENT, node.mailContent);
				array.add(con);
			}
			act.accumulate(JsonNode.ARRAY, array);
			index++;
			ja.add(act);
		}
		body.accumulate(JsonNode.ARRAY, ja);
		send.accumulate(JsonNode.BODY, body);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 活动排序
	 * @param json
	 * @param source
	 */
	private static void orderActivity(JSONObject json, String source){
		// Pairs are collected in a TreeMap, so a repeated ACTIVITY_ID keeps only the last
		// ORDER_VALUE sent for it.
		TreeMap<Long, Integer> order = new TreeMap<Long, Integer>();
		JSONArray array = json.getJSONArray(JsonNode.ORDER);
		JSONObject obj = null;
		for (int i = 0; i < array.size(); i++) {
			obj = array.getJSONObject(i);
			order.put(Long.parseLong(obj.getString(JsonNode.ACTIVITY_ID)), obj.getInt(JsonNode.ORDER_VALUE));
		}
		ActivityService.getInstance().setActivityOrders(order);
		ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.ORDER_ACTIVITY, source));
	}
	/**
	 * 获取每个小时平均在线人数
	 * @param json
	 * @param source
	 */
	private static void hourAvgOnline(JSONObject json, String source){
		TreeMap<Integer, Integer> map = OnlineNum.getInstance().getAvgOnlineMap();
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.HOUR_AVG_ONLINE);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		JSONArray ja = new JSONArray();
		JSONObject online = null;
		Integer value = null;
		int onlineValue = 0;
		// Always sends 24 entries, hours 0 to 23, with 0 for any hour missing from the map; keys
		// outside that range are never read.
		for (int i = 0; i < 24; i++) {
			value = map.get(i);
			if(value==null){
				onlineValue = 0;
			}else{
				onlineValue = value;
			}
			online = new JSONObject();
			online.accumulate(JsonNode.ONLINE_HOUR, i);
			online.accumulate(JsonNode.ONLINE_VALUE, onlineValue);
			ja.add(online);
		}
		send.accumulate(JsonNode.BODY, ja);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**
	 * 踢人操作
	 * @param json
	 * @param source
	 */
	private static void kickOutPlayer(JSONObject json, String source){
		long playerID = Long.parseLong(json.getString(JsonNode.PLAYER_ID));
		Player player = PlayerService.getInstance().getPlayer(playerID);
		// Only a player with a live session can be kicked; an unknown or offline id gets the
		// failure reply. This is the only disconnect in this class that passes true.
		if(player!=null){
			player.getClientSession().disconnect(true);
			ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.KICK_OUT_PLAYER, source));
		}else{
			ClientConnector.getInstance().getClient().write(getFaileContent(AccordType.RequestType.KICK_OUT_PLAYER, source));
		}
	}
	/**
	 * 根据商会/公会名字获取商会信息
	 * @param json
	 * @param source
	 */
	private static void getGuild(JSONObject json, String source){
		String name = json.getString(JsonNode.GUILD_NAME);
		
		// The guild is looked up by name; a miss gives UNKNOW_ERROR with an empty body object.
		TGuildData guild = Guild.getGuildByGuildName(name);
		
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.SEARCH_GUILD);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);

		JSONObject body = new JSONObject();
		if(guild!=null){
			send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
			body.accumulate(JsonNode.GUILD_ID, guild.id+"");
			body.accumulate(JsonNode.GUILD_NAME, guild.name);
			body.accumulate(JsonNode.GUILD_CHAIRMAN, guild.chairmanName);
			body.accumulate(JsonNode.RANK, guild.rank);
			body.accumulate(JsonNode.LEVEL, guild.level);
			// The type is shown as one of two fixed labels, depending on whether it equals
			// CreateGuild.GUILD_TYPE_VIP.
			if(guild.type==CreateGuild.GUILD_TYPE_VIP){
				body.accumulate(JsonNode.GUILD_TYPE, "VIP仙盟");
			}else{
				body.accumulate(JsonNode.GUILD_TYPE, "普通仙盟");
			}
			
			JSONObject tmp = null;
			JSONArray ja = new JSONArray();
			for (Map.Entry<Long, TMember> entry : guild.getMemberMap().entrySet()) {
				tmp = new JSONObject();
				// Member player ids go out as JSON numbers here, while GUILD_ID is sent as text.
				tmp.accumulate(JsonNode.PLAYER_ID, entry.getValue().playerId);
				tmp.accumulate(JsonNode.PLAYER_NAME, entry.getValue().name);
				tmp.accumulate(JsonNode.CURRENT_CONTRIBUTION, entry.getValue().todayContribution);
				tmp.accumulate(JsonNode.ALL_CONTRIBUTION, entry.getValue().totalContribution);
				tmp.accumulate(JsonNode.OCCUPATION, entry.getValue().occupation);
				tmp.accumulate(JsonNode.GUILD_JOB, entry.getValue().job);
				ja.add(tmp);
			}
			body.accumulate(JsonNode.ARRAY, ja);
		}else{
			send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.UNKNOW_ERROR);
		}
		send.accumulate(JsonNode.BODY, body);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	/**修改公会等级
	 * @param json
	 * @param source
	 */
	private static void modifyGuildLevel(JSONObject json, String source){
		long guildID = Long.parseLong(json.getString(JsonNode.GUILD_ID));
		int level = json.getInt(JsonNode.LEVEL);
		
		// The boolean from modifyGuildLevel alone decides between the success and failure replies.
		if(GuildService.getInstance().modifyGuildLevel(guildID, level)){
			ClientConnector.getInstance().getClient().write(getSuccessContent(AccordType.RequestType.MODIFY_GUILD_LEVEL, source));
		}else{
			ClientConnector.getInstance().getClient().write(getFaileContent(AccordType.RequestType.MODIFY_GUILD_LEVEL, source));
		}
	}
	/**
	 * 获取公会列表
	 * @param json
	 * @param source
	 */
	private static void guildList(JSONObject json, String source){
		JSONObject send = new JSONObject();
		send.accumulate(JsonNode.TYPE, AccordType.RequestType.GUILD_LIST);
		send.accumulate(JsonNode.TARGET, source);
		send.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		send.accumulate(JsonNode.SOURCE_TYPE, 1);
		send.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		
		JSONArray body = new JSONArray();
		JSONObject obj = null;
		// Lists every guild from getGuildCollection in one reply with no paging, each with its id
		// as text, name, chairman and level.
		for(TGuildData tguild : Guild.getGuildCollection()){
			obj = new JSONObject();
			obj.accumulate(JsonNode.GUILD_ID, tguild.id+"");
			obj.accumulate(JsonNode.GUILD_NAME, tguild.name);
			obj.accumulate(JsonNode.GUILD_CHAIRMAN, tguild.chairmanName);
			obj.accumulate(JsonNode.LEVEL, tguild.level);
			body.add(obj);
		}
		send.accumulate(JsonNode.BODY, body);
		ClientConnector.getInstance().getClient().write(send.toString());
	}
	
	/**
	 * 获取成功后返回的  包格式    (操作成功的)
	 * @param type			操作的类型
	 * @param sou			目的地
	 * @return
	 */
	private static String getSuccessContent(int type, String sou){
		// Reply for operations that return no data: the same header fields as the query replies,
		// RESULT_CODE SUCCESS and a BODY accumulated from null.
		JSONObject json = new JSONObject();
		json.accumulate(JsonNode.TYPE, type);
		json.accumulate(JsonNode.TARGET, sou);
		json.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		json.accumulate(JsonNode.SOURCE_TYPE, 1);
		json.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.SUCCESS);
		json.accumulate(JsonNode.BODY, null);
		return json.toString();
	}
	/**
	 * 获取失败时候返回的包格式
	 * @param type
	 * @param sou
	 * @return
	 */
	private static String getFaileContent(int type, String sou){
		// Same envelope as getSuccessContent but with UNKNOW_ERROR; used for a player search with
		// no criteria, a kick target that is not online and a refused guild level change.
		JSONObject json = new JSONObject();
		json.accumulate(JsonNode.TYPE, type);
		json.accumulate(JsonNode.TARGET, sou);
		json.accumulate(JsonNode.SOURCE, GameServerConfig.SERVER_ID);
		json.accumulate(JsonNode.SOURCE_TYPE, 1);
		json.accumulate(JsonNode.RESULT_CODE, AccordType.ResultCode.UNKNOW_ERROR);
		json.accumulate(JsonNode.BODY, null);
		return json.toString();
	}
	
}
