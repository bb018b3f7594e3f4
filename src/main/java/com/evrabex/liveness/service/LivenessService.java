/*
 * Tracks each player's daily activity points ("liveness"): game systems report finished actions
 * through the day-named methods, doLivenessTask counts them per function id, and once a function's
 * count reaches its base the player is credited that function's VIP-dependent value. When start
 * runs, function rows are loaded from an XML file into funMap and gift rows from a spreadsheet
 * into giftMap; player methods read both maps and fail inside their catch blocks if rows are
 * absent. Progress is held twice and kept in step: as the persisted string livenessProgress of
 * funId#count entries joined by ';', and as the in-memory funProgressMap that login rebuilds from
 * that string. Gifts are claimed one per call in id order, with livenessReceivedPrizes holding the
 * highest claimed id, and a daily callback zeroes all of this per player.
 */
package com.evrabex.liveness.service;

import com.elvenia.CIO;
import com.evrabex.base.GameServerConfig;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.liveness.data.FunSnap;
import com.evrabex.liveness.data.LivenessFunData;
import com.evrabex.liveness.data.LivenessGiftData;
import com.evrabex.liveness.notify.GiftContentNotify;
import com.evrabex.liveness.notify.LivenessFunChangeNotify;
import com.evrabex.liveness.notify.LivenessInitDataNotify;
import com.evrabex.liveness.notify.SingleFunDoNotify;
import com.evrabex.liveness.notify.SortReceiveGiftPackNotify;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.ScheduleExecutor;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.share.util.StringUtil;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * One shared instance, reached through getInstance, holds the config tables and every online
 * player's counters in plain HashMaps, so all players share this state.
 */
public class LivenessService extends AbstractService<LivenessConfig>
{
	
	private static final LivenessService livenessService = new LivenessService();
	
	/**
	 * config must be set here because the loaders read file names and sheet names from it.
	 */
	public LivenessService()
	{
		config = new LivenessConfig();
	}
	
	private final Map<Long, Integer> dayOnLineTimeMin = new HashMap<Long, Integer>();
	
	/**
	 * Returns the instance created when the class loads; the public constructor builds a separate
	 * instance with its own empty maps.
	 */
	public static LivenessService getInstance()
	{
		return livenessService;
	}
	
	@Override
	protected void createRole(long roleID)
	{
		
	}

	@Override
	protected void deleteRole(long roleID)
	{
	
	}

	/**
	 * Rebuilds the player's in-memory counters from the persisted string, registers the daily
	 * reset, starts the online-time timers and sends the initial panel. It returns false if any
	 * step throws, for example on a malformed progress entry.
	 */
	@Override
	protected boolean login(IPlayer player)
	{
		try
		{
			Player _player = (Player)player;
			long playerID = _player.getData().playerID;
			String livenessProgress = _player.getAttachData().livenessProgress;
			System.out.println("【调试信息】登录获取活跃度进度-(" + livenessProgress + ")!!!");
			// A fresh map replaces any counters left from an earlier session, and it guarantees
			// that clearProgressMap finds an entry for this player.
			funProgressMap.put(playerID, new HashMap<Integer, Integer>());
			
			if(livenessProgress != null && !"".equals(livenessProgress))
			{
				// Example: "1#1;3#2" splits into "1#1" and "3#2", giving counters {1:1, 3:2}. An
				// entry without '#' or with a non-numeric part throws, and login then returns
				// false.
				String[] pros = livenessProgress.split(P_SLIT);
				for(String pro : pros)
				{
					String[] proChild = pro.split(C_SLIT);
					putProgressMap(_player, Integer.parseInt(proChild[0]), Integer.parseInt(proChild[1]));
				}
			}
			
			// The online-time timers are started below, after the daily reset check.
			
			// 定时在0点或登录的时候清除活跃度数据
			Timer0DianTask.registResetTimerTaskInLogin(_player, new ICallbackWithClear0(){
				@Override
				public void callback(Player _player)
				{
					// The reset zeroes points, progress, claimed gifts and today's online minutes,
					// persists them, then empties the in-memory counters, so both copies of
					// progress agree again.
					System.out.println("【调试信息】登录触发-活跃度定时清除执行!!!");
					_player.getAttachData().liveness = 0;
					_player.getAttachData().livenessProgress = "";
					_player.getAttachData().livenessReceivedPrizes = "";
					_player.getAttachData().dayOnlineTimeMin = 0;
					PlayerService.getInstance().updatePlayerAttachDB(_player);
					clearProgressMap(_player);
				}
			});			
			
			// Must run after the progress is parsed and after the daily reset check, because the
			// timers are skipped for funId 21 or 22 once either already has progress.
			startOnlineTime((Player)player);
			
			// Sent last, so the client sees counters and totals after any reset has been applied.
			sendLivenessInitData((Player)player);
			
			return true;
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
		return false;
	}

	/**
	 * Stops the pending online-time timers and adds this session's minutes to dayOnlineTimeMin, so
	 * the next login schedules only the minutes that are still missing.
	 */
	@Override
	protected boolean logout(IPlayer player)
	{
		Player _player = (Player)player;
		clearProgressMap(_player);
		try
		{
			// cancel(true) may interrupt a timer that is already running; the map entry itself is
			// left in place.
			if(onlineTime5MinutesTaskMap.get(_player.getData().playerID) != null)
				onlineTime5MinutesTaskMap.get(_player.getData().playerID).cancel(true);
			if(onlineTime1HourTaskMap.get(_player.getData().playerID) != null)
				onlineTime1HourTaskMap.get(_player.getData().playerID).cancel(true);
			// Integer division drops partial minutes. Example: a session of 2,850,000 ms gives
			// 2850 s and then 47 minutes.
			_player.getAttachData().dayOnlineTimeMin += ((int)(System.currentTimeMillis() - _player.getLoginTime())/1000)/60;
			PlayerService.getInstance().updatePlayerAttachDB(_player);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Loads both tables before registering the midnight callback; if either load throws, the error
	 * is only logged.
	 */
	@Override
	public void start()
	{
		try
		{
			loadLivenessFunData();
			loadLivenessGiftData();
			
			// 定时在0点或登录的时候清除活跃度数据
			Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.WITH_PLAYER, new ICallbackWithClear0() {
				@Override
				public void callback(Player _player) {
					// Same reset as the login callback. clearProgressMap needs an in-memory entry
					// for the player, and login creates that entry.
					System.out.println("【调试信息】零点触发-活跃度定时清除执行!!!");
					_player.getAttachData().liveness = 0;
					_player.getAttachData().livenessProgress = "";
					_player.getAttachData().livenessReceivedPrizes = "";
					_player.getAttachData().dayOnlineTimeMin = 0;
					PlayerService.getInstance().updatePlayerAttachDB(_player);
					clearProgressMap(_player);
				}
			});
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * Separator between a function id and its count in the persisted string. Both separators are
	 * also passed to split and replaceFirst as regular expressions, so they must stay free of
	 * regex metacharacters.
	 */
	public String C_SLIT = "#";
	/**
	 * Separator between entries, both in the persisted progress string and in the strings sent to
	 * the client.
	 */
	public String P_SLIT = ";";
	
	/**
	 * Keyed by funId in XML row order; that order sets the order of the function list and progress
	 * string sent to the client. A repeated funId overwrites the value but keeps its first
	 * position.
	 */
	private final Map<Integer, LivenessFunData> 	funMap = new LinkedHashMap<Integer, LivenessFunData>();
	/**
	 * Keyed by giftId in spreadsheet row order. receiveGiftPack takes the first eligible entry in
	 * this order, and the display code looks gifts up by ids 1 to size, so ids are expected to run
	 * from 1 without gaps.
	 */
	private final Map<Integer, LivenessGiftData> 	giftMap = new LinkedHashMap<Integer, LivenessGiftData>();
	/**
	 * playerID to (funId to completed count) for online players; this is the fast mirror of the
	 * persisted livenessProgress string.
	 */
	private final Map<Long, Map<Integer, Integer>> 	funProgressMap = new HashMap<Long, Map<Integer, Integer>>();
	
	/**
	 * Function ids as they appear in the XML funId attribute; each public method below reports one
	 * of them. The cap row DAY_SET_VIP_MAX is declared at the end.
	 */
	private static final int DAY_LOGIN  						= 1;
	private static final int DAY_BUY_TILI  						= 2;
	private static final int DAY_JING_JI  						= 3;
	private static final int DAY_ZUO_JI_ADVANCE_FEED  			= 4;
	private static final int DAY_ZUO_JI_COMMON_FEED  			= 5;
	private static final int DAY_FRIENDS_MUTUAL  				= 6;
	private static final int DAY_COMMON_LIE_HUN 				= 8;
	private static final int DAY_VIP_ZHAO_HUN 					= 9;
	private static final int DAY_UPGRADE_SKILL 					= 10;
	private static final int DAY_SHAKE_MONEY 					= 11;
	private static final int DAY_FEE_MAGIC 						= 12;
	private static final int DAY_STRENTH_EQUIP 					= 13;
	private static final int DAY_RECEIVE_XIAN_MENG_SALARY 		= 14;
	private static final int DAY_XIAN_MENG_XUN_BAO 				= 17;
	private static final int DAY_WORLD_CHANNEL_SPEAK 			= 18;
	private static final int DAY_JING_YING_COPY 				= 19;
	private static final int ONLINE_TIME_N_MINUTES1 			= 21;
	private static final int ONLINE_TIME_N_MINUTES2 			= 22;
	private static final int FU_BEN_SAO_DANG 					= 23;
	private static final int TONG_TIAN_TA_ZHENG_SHOU 			= 24;
	
	/**
	 * 1:登录
	 */
	public void dayLogin(Player _player)
	{
		// Goes through the generic counter, which credits the VIP value when the count reaches
		// base; receiveDayLoginLiveness handles the same id separately and credits base itself.
		doLivenessTask(_player, DAY_LOGIN);
	}
	
	/**
	 * 2:购买体力
	 */
	public void dayBuyTiLi(Player _player)
	{
		doLivenessTask(_player, DAY_BUY_TILI);
	}
	
	/**
	 * 3:竞技(参与竞技)
	 */
	public void dayJingJi(Player _player)
	{
		doLivenessTask(_player, DAY_JING_JI);
	}
	
	/**
	 * 4:坐骑进阶
	 */
	public void dayZuoJiAdvanceFeed(Player _player)
	{
		doLivenessTask(_player, DAY_ZUO_JI_ADVANCE_FEED);
	}
	
	/**
	 * 5:坐骑培养
	 */
	public void dayZuoJiCommonFeed(Player _player)
	{
		doLivenessTask(_player, DAY_ZUO_JI_COMMON_FEED);
	}
	
	/**
	 * 6:好友相互赠送
	 */
	public void dayFriendsMutual(Player _player)
	{
		doLivenessTask(_player, DAY_FRIENDS_MUTUAL);
	}
	

	/**
	 * 8:普通猎魂
	 */
	public void dayCommonLieHun(Player _player)
	{
		doLivenessTask(_player, DAY_COMMON_LIE_HUN);
	}
	
	/**
	 * 9:VIP招魂
	 */
	public void dayVipZhaoHun(Player _player)
	{
		doLivenessTask(_player, DAY_VIP_ZHAO_HUN);
	}
	
	/**
	 * 10:技能升级
	 */
	public void dayUpgradeSkill(Player _player)
	{
		doLivenessTask(_player, DAY_UPGRADE_SKILL);
	}
	
	/**
	 * 11:摇钱
	 */
	public void dayShakeMoney(Player _player)
	{
		doLivenessTask(_player, DAY_SHAKE_MONEY);
	}
	
	/**
	 * 12:修为转换金币
	 */
	public void dayFeeMagic(Player _player)
	{
		doLivenessTask(_player, DAY_FEE_MAGIC);
	}
	
	/**
	 * 13:强化装备
	 */
	public void dayStrenthEquip(Player _player)
	{
		doLivenessTask(_player, DAY_STRENTH_EQUIP);
	}
	
	/**
	 * 14:领取仙盟俸禄
	 */
	public void dayReceiveXianMengSalary(Player _player)
	{
		doLivenessTask(_player, DAY_RECEIVE_XIAN_MENG_SALARY);
	}
	
	/**
	 * 17:仙盟寻宝
	 */
	public void dayXianMengXunBao(Player _player)
	{
		doLivenessTask(_player, DAY_XIAN_MENG_XUN_BAO);
	}
	
	/**
	 * 18:发送世界频道信息
	 */
	public void dayWorldChannelSpeak(Player _player)
	{
		doLivenessTask(_player, DAY_WORLD_CHANNEL_SPEAK);
	}
	
	/**
	 * 19:通关精英副本（黑暗）
	 */
	public void dayJingYingCopy(Player _player)
	{
		doLivenessTask(_player, DAY_JING_YING_COPY);
	}
	
	/**
	 * 21:在线时间X分钟(第一个)
	 *  分钟值（value）
	 */
	public void onLineTimeFiveMinutes(Player _player)
	{
		// Called once by the timer that startOnlineTime schedules, which raises the count for
		// funId 21 by one.
		doLivenessTask(_player, ONLINE_TIME_N_MINUTES1);
	}
	
	/**
	 * 22:在线时间X分钟(第二个)
	 *  分钟值（value）
	 */
	public void onLineTimeOneHours(Player _player)
	{
		// Timer counterpart for funId 22, also raising its count by one per timer run.
		doLivenessTask(_player, ONLINE_TIME_N_MINUTES2);
	}
	
	/**
	 * 23:副本扫荡
	 */
	public void fuBenSaoDang(Player _player)
	{
		doLivenessTask(_player, FU_BEN_SAO_DANG);
	}
	
	/**
	 * 24:通天塔征收
	 */
	public void tongTianTaZhengShou(Player _player)
	{
		doLivenessTask(_player, TONG_TIAN_TA_ZHENG_SHOU);
	}
	
	
	/**
	 * Pending timers per playerID, kept so that logout can cancel them; each task removes its own
	 * entry after it runs.
	 */
	private Map<Long, ScheduledFuture<?>> onlineTime5MinutesTaskMap = new HashMap<Long, ScheduledFuture<?>>();
	private Map<Long, ScheduledFuture<?>> onlineTime1HourTaskMap = new HashMap<Long, ScheduledFuture<?>>();
	
	
	/**
	 * Schedules one timer for each online-time function that is configured, has no progress today
	 * and still needs minutes. Example: value 60 and dayOnlineTimeMin 45 from earlier sessions
	 * today give a timer that fires after 15 minutes; with 60 or more minutes already counted, no
	 * timer is made.
	 */
	public void startOnlineTime(final Player _player)
	{
		try
		{
			if(funMap.get(ONLINE_TIME_N_MINUTES1) != null && getProgressMap(_player, ONLINE_TIME_N_MINUTES1) == null && (funMap.get(ONLINE_TIME_N_MINUTES1).value - _player.getAttachData().dayOnlineTimeMin) > 0)
			{
				onlineTime5MinutesTaskMap.put(_player.getData().playerID, ScheduleExecutor.schedule("", new Thread(new Runnable(){
					public void run()
					{
						System.out.println("【调试信息】定时触发-活跃度" + funMap.get(ONLINE_TIME_N_MINUTES1).value + "分钟定时任务执行!!!");
						onLineTimeFiveMinutes(_player);
						// Removing the entry after the credit means logout finds nothing left to
						// cancel for this function.
						onlineTime5MinutesTaskMap.remove(_player.getData().playerID);
					}
				}), (funMap.get(ONLINE_TIME_N_MINUTES1).value - _player.getAttachData().dayOnlineTimeMin), TimeUnit.MINUTES));
			}
			if(funMap.get(ONLINE_TIME_N_MINUTES2) != null && getProgressMap(_player, ONLINE_TIME_N_MINUTES2) == null && (funMap.get(ONLINE_TIME_N_MINUTES2).value - _player.getAttachData().dayOnlineTimeMin) > 0)
			{
				onlineTime1HourTaskMap.put(_player.getData().playerID, ScheduleExecutor.schedule("", new Thread(new Runnable(){
					public void run()
					{
						System.out.println("【调试信息】定时触发-活跃度" + funMap.get(ONLINE_TIME_N_MINUTES2).value + "分钟定时任务执行!!!");
						onLineTimeOneHours(_player);
						onlineTime1HourTaskMap.remove(_player.getData().playerID);
					}
				}), (funMap.get(ONLINE_TIME_N_MINUTES2).value - _player.getAttachData().dayOnlineTimeMin), TimeUnit.MINUTES));
			}
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	
	/**
	 * 加载每日活跃度
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void loadLivenessFunData()
	{
		// Each child of the XML root is one function row. Its attributes fill LivenessFunData
		// fields by name, and its own child elements give the per-VIP values.
		try
		{
			File file = new File(GameServerConfig.RES_ROOT_URL + config.liveness_fun_data_file);
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A directory path returns quietly and leaves funMap as it was.
			if (file.isDirectory()) return;

			Document doc = reader.read(file);
			Element _xmlNode = doc.getRootElement();// 根结点
			List<Element> elements = _xmlNode.elements();
			if (elements == null || elements.size() == 0) return;
			
			for(Element e : elements)
			{
				// The i-th child element becomes the value for VIP level i. Example: children 5, 6
				// and 8 give vip2Value {0:5, 1:6, 2:8}. Missing levels later cause unboxing
				// failures in the callers.
				List<Element> vipElements = e.elements();
				Map<Integer, Integer> mm = new LinkedHashMap<Integer, Integer>();
				for(int i = 0 ; i < vipElements.size() ; i++)
					mm.put(i, Integer.parseInt(vipElements.get(i).getText()));
				
				LivenessFunData livenessFunData = new LivenessFunData();
				// getFields returns only public fields, including inherited ones; each of them is
				// matched against an attribute of the same name.
				Field[] fields = livenessFunData.getClass().getFields();
				for(Field f : fields)
				{
					if(f.getName().equals("vip2Value")) // vip限制
					{
						f.set(livenessFunData, mm);
					}
					else if(f.getModifiers() == Modifier.PUBLIC && f.getName() != null && e.attribute(f.getName())!=null)// 普通属性
					{
						String val = "";
						if(e.attribute(f.getName()).getValue() == null)
						{
							val = "";
						}
						else
						{
							val = e.attribute(f.getName()).getValue();
						}
						// funId, level, button2UI, base and value are parsed as int, with empty
						// giving 0; every other matched field is set as a String. A non-numeric
						// int attribute throws and stops the load, while rows already stored stay
						// in funMap.
						if(!f.getName().equals("funId") && !f.getName().equals("level") && !f.getName().equals("button2UI") && !f.getName().equals("base") && !f.getName().equals("value"))
							f.set(livenessFunData, val);
						else
							f.set(livenessFunData, ((val==null || "".equals(val))?0:Integer.valueOf(val).intValue()));
					}
				}
				funMap.put(livenessFunData.funId, livenessFunData);
			}
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 加载每日礼包
	 */
	public void loadLivenessGiftData()
	{
		try
		{
			// The last four characters of the configured file name are passed as the format
			// argument, and rows are mapped onto LivenessGiftData.
			List<LivenessGiftData> livenessGiftDataList = ExcelLoador.getData(
					CIO.getInputStream(GameServerConfig.RES_ROOT_URL + config.liveness_gift_data_file), 
					config.liveness_gift_data_file.substring(config.liveness_gift_data_file.length()-4), 
					config.liveness_gift_sheet, 1, 1, 2, LivenessGiftData.class);
			// A null or empty result leaves giftMap unchanged.
			if (livenessGiftDataList != null && livenessGiftDataList.size() > 0) 
			{  
				for(LivenessGiftData livenessGiftData : livenessGiftDataList)
				{
					giftMap.put(livenessGiftData.giftId, livenessGiftData);
				}
			}
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 发送活跃度初始化数据-登录初始化
	 */
	private void sendLivenessInitData(final Player _player)
	{
		try
		{
			// Builds the login panel: the function list, current points, the VIP cap from row
			// DAY_SET_VIP_MAX, the total that unlocked functions can give, the progress string,
			// the visible gift group and a flag for whether a gift can be claimed now.
			int vipLevel = _player.getData().vipLevel;
			int nextVip = vipLevel + 1;
			LivenessInitDataNotify livenessInitDataNotify = new LivenessInitDataNotify();
			List<FunSnap> funSnapList = new ArrayList<FunSnap>();
			for(LivenessFunData fs : funMap.values())
			{
				FunSnap funSnap = new FunSnap(fs.funId, fs.funName, fs.level, fs.base, fs.button, fs.button2UI, fs.desc);
				funSnapList.add(funSnap);
			}
			livenessInitDataNotify.funSnapList = funSnapList;
			livenessInitDataNotify.currentLiveness = _player.getAttachData().liveness;
			// Unboxing the map value throws when the cap row lacks this VIP level; the catch then
			// logs the error and nothing is sent.
			livenessInitDataNotify.currentLivenessLimit = funMap.get(DAY_SET_VIP_MAX).vip2Value.get(vipLevel);
			livenessInitDataNotify.totalLiveness = calPlayerTotalLiveness(_player);
			// Levels above 5 have no next cap, so -1 is sent; for lower levels the cap row must
			// have an entry for vipLevel + 1.
			if(nextVip>5)
			{
				livenessInitDataNotify.nextVipLevelUpLimit = -1;		
			}
			else
			{
				livenessInitDataNotify.nextVipLevelUpLimit = funMap.get(DAY_SET_VIP_MAX).vip2Value.get(nextVip);
			}
			String livenessProgress = getPlayerLivenessProgressWithTimes0(_player);
			livenessInitDataNotify.livenessStatusList = livenessProgress;
			livenessInitDataNotify.sortGiftPack = getCurrentDisplayGiftPack(_player);
			// livenessReceivedPrizes holds the highest claimed gift id as a decimal string; empty
			// means nothing has been claimed.
			String receivedMaxGiftIdTmp = _player.getAttachData().livenessReceivedPrizes;
			int receivedMaxGiftId = 0;
			if(receivedMaxGiftIdTmp != null && !"".equals(receivedMaxGiftIdTmp))
				receivedMaxGiftId = Integer.valueOf(receivedMaxGiftIdTmp);
			
			int playerLiveness = _player.getAttachData().liveness;
			
			// When no gift has the id after the highest claimed one, every gift is claimed and
			// existsReceived keeps its default.
			if(giftMap.get(receivedMaxGiftId+1) == null)
			{
				_player.sendMsg(livenessInitDataNotify);
				return;
			}
			else
			{
				int nextGiftLiveness = giftMap.get(receivedMaxGiftId+1).liveness;
				// This compares the raw liveness total, without the VIP cap, against the next
				// gift's threshold.
				if(playerLiveness >= nextGiftLiveness)
					livenessInitDataNotify.existsReceived = true;
			}
			_player.sendMsg(livenessInitDataNotify);
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 任务进度处理业务逻辑
	 */
	private void doLivenessTask(final Player _player, int _funId)
	{
		// Counts one completion of a function, credits points when the count first reaches base,
		// persists the result and notifies the client. Calls below the global open level, for
		// unconfigured ids or below the function's level change nothing.
		try
		{
			if(_player.getData().level < config.liveness_open_limit_level) 		// 是否已开启
				return;
			if(funMap.get(_funId) == null) 								// 功能ID是否可用
				return;
			if(_player.getData().level < funMap.get(_funId).level) 				// 达到功能开启的等级
				return;
			String livenessProgress = "";
			int base = funMap.get(_funId).base;
			// The VIP-specific value of this function, credited once per day when the count
			// reaches base.
			int funTotalLiveness = getCurrentFunMaxLimit(_player, _funId);
			Integer curProgress = getProgressMap(_player, _funId);
			if(curProgress != null)
			{
				// A finished function ignores further calls, so points cannot be credited twice in
				// a day.
				if(curProgress == base)
					return;
				
				livenessProgress = StringUtil.linkStr(_funId, C_SLIT, (curProgress+1));
				String livenessProgressTmp = _player.getAttachData().livenessProgress;
				String orgLivenessProgress = StringUtil.linkStr(_funId, C_SLIT, curProgress);
				// Wrapping the string in ';' on both sides makes the search match whole entries
				// only. Example: "1#1;3#2" becomes ";1#1;3#2;", ";3#2;" is replaced by ";3#3;",
				// and the outer separators are then cut off, giving "1#1;3#3"; an entry such as
				// "13#2" is never matched.
				livenessProgressTmp = StringUtil.linkStr(P_SLIT, livenessProgressTmp, P_SLIT);
				livenessProgressTmp = livenessProgressTmp.replaceFirst(StringUtil.linkStr(P_SLIT, orgLivenessProgress, P_SLIT), StringUtil.linkStr(P_SLIT, livenessProgress, P_SLIT));
				livenessProgressTmp = livenessProgressTmp.substring(1, livenessProgressTmp.length()-1);
				_player.getAttachData().livenessProgress = livenessProgressTmp;
			}
			else
			{
				// First completion today: append "funId#1", or start the string when it is empty.
				livenessProgress = StringUtil.linkStr(_funId, C_SLIT, 1);
				
				if(_player.getAttachData().livenessProgress != null && !"".equals(_player.getAttachData().livenessProgress))
				{
					String livenessProgress1 = _player.getAttachData().livenessProgress;
					_player.getAttachData().livenessProgress = livenessProgress1 + P_SLIT + livenessProgress;
				}
				else
				{
					_player.getAttachData().livenessProgress = livenessProgress;
				}
			}
			
			// The in-memory count is raised only after the string has been updated, so both copies
			// hold the same value from here on.
			addProgressMap(_player, _funId);
			// Only the call whose count equals base credits points. Example: with base 3 and value
			// 10, calls one and two add nothing, call three adds 10, and call four returns early.
			if(getProgressMap(_player, _funId) == base)
				_player.getAttachData().liveness += funTotalLiveness;
			PlayerService.getInstance().updatePlayerAttachDB(_player);
			
			SingleFunDoNotify singleFunDoNotify = new SingleFunDoNotify();
			singleFunDoNotify.currentLiveness = _player.getAttachData().liveness;
			singleFunDoNotify.funId = _funId;
			singleFunDoNotify.finishTimes = getProgressMap(_player, _funId);
			singleFunDoNotify.totalTimes = funMap.get(_funId).base;
			// Holds the function's VIP value even when this call credited nothing.
			singleFunDoNotify.receivedLiveness = funTotalLiveness;
			_player.sendMsg(singleFunDoNotify);
			// Points may have changed, so the visible gift group and the claimable flag are sent
			// again.
			sendCurrentDisplayGift(_player);
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 玩家vip升级,重新计算一次vip限制
	 */
	public void vipLevel(Player _player)
	{
		// Resends the caps and totals after a VIP change; points already credited today stay as
		// they are.
		try
		{
			int level = _player.getData().vipLevel;
			int nextVip = level + 1;
			int totalLiveness = calPlayerTotalLiveness(_player);
			int limitLiveness = funMap.get(DAY_SET_VIP_MAX).vip2Value.get(level);
			String progressStr = getPlayerLivenessProgressWithTimes0(_player);
			LivenessFunChangeNotify livenessFunChangeNotify = new LivenessFunChangeNotify();
			livenessFunChangeNotify.limitLiveness = limitLiveness;
			livenessFunChangeNotify.progressStr = progressStr;
			livenessFunChangeNotify.totalLiveness = totalLiveness;
			// The next-level cap stops at VIP 5, as in the login panel.
			if(nextVip > 5)
			{
				livenessFunChangeNotify.nextVipLevelUpLimit = -1;				
			}
			else
			{
				livenessFunChangeNotify.nextVipLevelUpLimit = funMap.get(DAY_SET_VIP_MAX).vip2Value.get(nextVip);
			}
			_player.sendMsg(livenessFunChangeNotify);
			sendCurrentDisplayGift(_player);
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 玩家升级-更新玩家总活跃度
	 */
	public void playerUpgrade(Player _player)
	{
		try
		{
			// After a level-up only the unlocked totals and the progress list change; both cap
			// fields are sent as 0.
			int totalLiveness = calPlayerTotalLiveness(_player);
			String progressStr = getPlayerLivenessProgressWithTimes0(_player);
			LivenessFunChangeNotify livenessFunChangeNotify = new LivenessFunChangeNotify();
			livenessFunChangeNotify.limitLiveness = 0;
			livenessFunChangeNotify.nextVipLevelUpLimit = 0;
			livenessFunChangeNotify.progressStr = progressStr;
			livenessFunChangeNotify.totalLiveness = totalLiveness;
			_player.sendMsg(livenessFunChangeNotify);
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 计算玩家总活跃度
	 */
	private int calPlayerTotalLiveness(Player _player)
	{
		// Sums each function's value at the player's VIP level, over functions whose level is at
		// or below the player's. The loop does not skip the cap row, so its value counts too
		// whenever its level qualifies. A missing VIP entry throws on unboxing.
		int playerLevel = _player.getData().level;
		int vipLevel = _player.getData().vipLevel;
		int totalLiveness = 0;
		for(LivenessFunData lf : funMap.values())
		{
			if(lf.level > playerLevel)
				continue;
			totalLiveness += lf.vip2Value.get(vipLevel);
		}
		return totalLiveness;
	}
	
	/**
	 * 获取活跃度进度（未完成的功能记为0次）
	 */
	private String getPlayerLivenessProgressWithTimes0(Player _player)
	{
		// Builds "funId#done#base#reward#isNew" for each unlocked function except the cap row;
		// functions not started today report 0 done.
		int isNew = 0;
		int finishTimes = 0;
		int playerLevel = _player.getData().level;
		String livenessStr = "";
		for(LivenessFunData lf : funMap.values())
		{	
			if(lf.funId == DAY_SET_VIP_MAX || lf.level > playerLevel)
				continue;
			isNew = (lf.level >= playerLevel + 3)?1:0;
			// A base below 1 could never complete, so the row is left out and the player receives
			// a warning instead.
			if(lf.base < 1)
			{
				_player.sendMsg(new Warning("[error config] liveness function configure base must >0! [funId:"+lf.funId+"]"));
				continue;
			}
			finishTimes = (getProgressMap(_player, lf.funId) != null)?getProgressMap(_player, lf.funId):0;
			int funTotalLiveness = getCurrentFunMaxLimit(_player, lf.funId);
			// Example: funId 3 with 2 of 5 done and a reward of 10 gives ";3#2#5#10#0"; the
			// leading ';' is removed after the loop.
			livenessStr += StringUtil.linkStr(P_SLIT, lf.funId, C_SLIT, finishTimes, C_SLIT, lf.base, C_SLIT, funTotalLiveness, C_SLIT, isNew);
		}
		if(livenessStr.startsWith(P_SLIT))
			livenessStr = livenessStr.replaceFirst(P_SLIT, "");
		return livenessStr;
	}
	
	/**
	 * 根据玩家vip等级和活跃度，返回当前可显示的3个礼包
	 */
	private String getCurrentDisplayGiftPack(Player _player)
	{
		// Gifts are shown in groups of three by id (1-3, 4-6, ...), and the last group may be
		// shorter. The first group whose last threshold is above the capped points is chosen, or
		// the last group once the capped points reach the highest threshold. Each entry is
		// giftId#liveness#state, where 1 means claimed, 2 means not reached and 0 means claimable.
		int vipLevel = _player.getData().vipLevel;
		int currentLiveness = _player.getAttachData().liveness;
		int vipMaxLimit = funMap.get(DAY_SET_VIP_MAX).vip2Value.get(vipLevel);
		// The points are capped by VIP level, so points above the cap never unlock gifts.
		int compareValue = (currentLiveness > vipMaxLimit)?vipMaxLimit:currentLiveness;
		int receivedMaxGiftId = 0;
		if(_player.getAttachData().livenessReceivedPrizes != null && !"".equals(_player.getAttachData().livenessReceivedPrizes))
			receivedMaxGiftId = Integer.parseInt(_player.getAttachData().livenessReceivedPrizes);
		
		String result = "";
		// Looks up ids 1 to size directly, so a gap in gift ids makes get return null and throws.
		for(int i=1; i<=giftMap.size(); i++)
		{
			// Example: thresholds 10 to 70 in steps of 10 with 7 gifts and 35 points: at i=3,
			// 35<30 fails; at i=6, 35<60 holds, so gifts 4, 5 and 6 are shown. With 70 points, i=7
			// matches because 70 reaches the maximum threshold, which gives a one-gift group.
			if((i % 3 == 0 || i == giftMap.size()) && ((compareValue < giftMap.get(i).liveness) || (compareValue >= getGiftMaxLiveness() && i == giftMap.size())))
			{
				int cycle = 3;
				// For a short last group, its size is i % 3; with 7 gifts, only gift 7 is shown.
				if(i % 3 != 0)
					cycle = i % 3;
				for(int n = cycle-1; n>=0; n--)
				{
					result += P_SLIT + giftMap.get(i-n).giftId + C_SLIT + giftMap.get(i-n).liveness;
					if(i-n <= receivedMaxGiftId)
						result += C_SLIT + "1";
					else
					{
						if(compareValue < giftMap.get(i-n).liveness)
							result += C_SLIT + "2";
						else
							result += C_SLIT + "0";	
					}
				}
				break;
			}
		}
		
		// Returns "" when no group matched, for example when giftMap is empty.
		return (result.startsWith(P_SLIT)?result.replaceFirst(P_SLIT, ""):result);
	}
	
	/**
	 * 得到礼包最大活跃度
	 */
	private int getGiftMaxLiveness()
	{
		// Highest threshold among all gifts; 0 when there are none.
		int maxLiveness = 0;
		for(LivenessGiftData m : giftMap.values())
		{
			if(maxLiveness < m.liveness)
				maxLiveness = m.liveness;
		}
		return maxLiveness;
	}
	
	/**
	 * 发送玩家可显示的礼包信息
	 */
	private void sendCurrentDisplayGift(Player _player)
	{
		// Sends the visible gift group and sets existsReceived when the gift after the highest
		// claimed one is within the raw points total.
		SortReceiveGiftPackNotify sortReceiveGiftPackNotify = new SortReceiveGiftPackNotify();
		sortReceiveGiftPackNotify.sortGiftPack = getCurrentDisplayGiftPack(_player);

		String receivedMaxGiftIdTmp = _player.getAttachData().livenessReceivedPrizes;
		int receivedMaxGiftId = 0;
		if(receivedMaxGiftIdTmp != null && !"".equals(receivedMaxGiftIdTmp))
			receivedMaxGiftId = Integer.valueOf(receivedMaxGiftIdTmp);
		
		int playerLiveness = _player.getAttachData().liveness;
		if(giftMap.get(receivedMaxGiftId+1) == null)
		{
			_player.sendMsg(sortReceiveGiftPackNotify);
			return;
		}
		else
		{
			int nextGiftLiveness = giftMap.get(receivedMaxGiftId+1).liveness;
			if(playerLiveness >= nextGiftLiveness)
				sortReceiveGiftPackNotify.existsReceived = true;
		}
		_player.sendMsg(sortReceiveGiftPackNotify);
	}
	
	/**
	 * 领取礼包-1个
	 */
	public void receiveGiftPack(Player _player)
	{
		// Claims at most one gift per call: the first in giftMap order whose threshold is within
		// the VIP-capped points and whose id is above the highest claimed id. Example: claimed
		// "2", 45 points, cap 40, thresholds 10 to 50: gift 3 is granted and "3" is stored, and
		// the next call grants gift 4.
		try
		{
			int newLivenessMaxLimit = 0;
			String lp = _player.getAttachData().livenessReceivedPrizes;
			int vipLevel = _player.getData().vipLevel;
			int receivedGiftMaxId = 0;
			if(lp != null && !"".equals(lp))
				receivedGiftMaxId = Integer.parseInt(lp);
			int livenessMaxLimit = funMap.get(DAY_SET_VIP_MAX).vip2Value.get(vipLevel);
			int liveness = (_player.getAttachData().liveness > livenessMaxLimit)?livenessMaxLimit:_player.getAttachData().liveness; // 获得vip限制活跃度
			List<Integer> goodsList = new ArrayList<Integer>();
			List<Integer> countList = new ArrayList<Integer>();
			for(Integer giftId : giftMap.keySet())
			{
				LivenessGiftData livenessGiftData = giftMap.get(giftId);
				if(livenessGiftData.liveness <= liveness && giftId > receivedGiftMaxId)
				{
					///// 礼包奖励逻辑 /////
					if(livenessGiftData.goodsId1 != 0) 	  { goodsList.add(livenessGiftData.goodsId1); countList.add(livenessGiftData.goodsCount1); }
					if(livenessGiftData.goodsId2 != 0)    { goodsList.add(livenessGiftData.goodsId2); countList.add(livenessGiftData.goodsCount2); }
					if(livenessGiftData.goodsId3 != 0)    { goodsList.add(livenessGiftData.goodsId3); countList.add(livenessGiftData.goodsCount3); }
					
					// Money, skill points, gold, stamina and honor are granted at once inside the
					// loop, before the claim is stored and before the goods go to the bag.
					if(livenessGiftData.money != 0)
					{	
						/////////加入货币消耗LOG///////////////////////////////////////////////////
						PlayerService.getInstance().addMoney(_player, livenessGiftData.money, ECurrencyChange.MONEY_LIVENESS);
						////////////////////////////////////////////////////		
					}
					if(livenessGiftData.xiuWei != 0)  PlayerService.getInstance().addSkillPoint(_player, livenessGiftData.xiuWei);
					if(livenessGiftData.gold != 0)  
					{	
						/////////加入货币消耗LOG///////////////////////////////////////////////////
						PlayerService.getInstance().addGold(_player, livenessGiftData.gold, ECurrencyChange.GOLD_LIVENESS);
						////////////////////////////////////////////////////
					}
					if(livenessGiftData.tiLi != 0)    DungeonService.getInstance().addDungeonPower(_player, livenessGiftData.tiLi);
					if(livenessGiftData.honor != 0)    PlayerService.getInstance().addHonor(_player, livenessGiftData.honor);
					newLivenessMaxLimit = giftId;
					// Stopping here keeps the claim to a single gift even when several are
					// eligible.
					break;
				}
			}
			// Index j in both arrays describes the same item, because the two lists were filled
			// together.
			int[] goodsIds = new int[goodsList.size()];
			int[] goodsCounts = new int[goodsList.size()];
			for(int j = 0 ; j < goodsList.size() ; j++)
			{
				goodsIds[j] = goodsList.get(j);
				// Each listed goods item is put in the bag with its configured count.
				goodsCounts[j] = countList.get(j);
			}
			// No eligible gift means no state change and no message to the client.
			if(newLivenessMaxLimit != 0)
			{	
				// The claimed id is stored and persisted before the goods are placed. When
				// putGoods2Bag returns false, the id stays recorded and no display refresh is
				// sent.
				_player.getAttachData().livenessReceivedPrizes = String.valueOf(newLivenessMaxLimit);
				PlayerService.getInstance().updatePlayerAttachDB(_player);
				if(GoodsService.getInstance().putGoods2Bag(_player, goodsIds, goodsCounts))
					sendCurrentDisplayGift(_player);
			}
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 领取每天登录活跃度
	 */
	public void receiveDayLoginLiveness(Player _player)
	{
		// Credits the daily login function once per day, passing the same gates as doLivenessTask.
		// It adds base as points, not the VIP value.
		try
		{
			if(_player.getData().level < config.liveness_open_limit_level) 		// 是否已开启
				return;
			if(funMap.get(DAY_LOGIN) == null) 								// 功能ID是否可用
				return;
			if(_player.getData().level < funMap.get(DAY_LOGIN).level) 				// 达到功能开启的等级
				return;

			int base = funMap.get(DAY_LOGIN).base;
			String loginPrizeStr = DAY_LOGIN + C_SLIT + 1;
			// A count of 1 for funId 1 means today's login points have already been credited.
			if(getProgressMap(_player, DAY_LOGIN) != null && getProgressMap(_player, DAY_LOGIN) == 1)
				return;
			// Appending to an empty string gives ";1#1", and the leading separator is removed on
			// the next line.
			_player.getAttachData().livenessProgress += P_SLIT + loginPrizeStr;
			if(_player.getAttachData().livenessProgress.startsWith(P_SLIT))
				_player.getAttachData().livenessProgress = _player.getAttachData().livenessProgress.replaceFirst(";", "");
			// Example: a base of 5 adds 5 points, whatever the player's VIP level.
			_player.getAttachData().liveness += base;
			PlayerService.getInstance().updatePlayerAttachDB(_player);
			
			SingleFunDoNotify singleFunDoNotify = new SingleFunDoNotify();
			singleFunDoNotify.currentLiveness = _player.getAttachData().liveness;
			singleFunDoNotify.funId = DAY_LOGIN;
			singleFunDoNotify.finishTimes = 1;
			singleFunDoNotify.totalTimes = 1;
			singleFunDoNotify.receivedLiveness = funMap.get(DAY_LOGIN).base;
			// The in-memory count is raised here so that a second call today stops at the check
			// above.
			addProgressMap(_player, DAY_LOGIN);
			_player.sendMsg(singleFunDoNotify);
			sendCurrentDisplayGift(_player);
		}
		catch(Exception e)
		{
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * 获取当前功能，该玩家最多能获得的活跃度
	 */
	private int getCurrentFunMaxLimit(Player _player, int funId)
	{
		// Both the function id and the player's VIP level must exist in the table, or the lookup
		// or unboxing throws; every caller catches the error.
		int vipLevel = _player.getData().vipLevel;
		return (int)funMap.get(funId).vip2Value.get(vipLevel);
	}
	
	/**
	 * 查看礼包内容
	 */
	public void viewGiftContent(Player _player, int giftId)
	{
		try
		{
			// An unknown giftId throws on the first lookup, and the catch means nothing is sent. A
			// goods name is filled only when the goods model exists, while the count is always
			// copied.
			GiftContentNotify giftContentNotify = new GiftContentNotify();
			giftContentNotify.gold = giftMap.get(giftId).gold;
			if(GoodsService.getInstance().getGoodsModel(giftMap.get(giftId).goodsId1)!=null)
				giftContentNotify.goodsName1 = GoodsService.getInstance().getGoodsModel(giftMap.get(giftId).goodsId1).name;
			giftContentNotify.goodsCount1 = giftMap.get(giftId).goodsCount1;
			if(GoodsService.getInstance().getGoodsModel(giftMap.get(giftId).goodsId2)!=null)
				giftContentNotify.goodsName2 = GoodsService.getInstance().getGoodsModel(giftMap.get(giftId).goodsId2).name;
			giftContentNotify.goodsCount2 = giftMap.get(giftId).goodsCount2;
			if(GoodsService.getInstance().getGoodsModel(giftMap.get(giftId).goodsId3)!=null)
				giftContentNotify.goodsName3 = GoodsService.getInstance().getGoodsModel(giftMap.get(giftId).goodsId3).name;
			giftContentNotify.goodsCount3 = giftMap.get(giftId).goodsCount3;
			giftContentNotify.honor = giftMap.get(giftId).honor;
			giftContentNotify.money = giftMap.get(giftId).money;
			giftContentNotify.tiLi = giftMap.get(giftId).tiLi;
			giftContentNotify.xiuWei = giftMap.get(giftId).xiuWei;
			_player.sendMsg(giftContentNotify);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogServer.error(LivenessService.class, e);
		}
	}
	
	/**
	 * Creates the player's counter map when it is missing; a function's count starts at 1 and then
	 * rises by one per call.
	 */
	private void addProgressMap(Player _player, int key)
	{
		Map<Integer, Integer> mm = null;
		if(funProgressMap.get(_player.getData().playerID) == null)
		{
			mm = new HashMap<Integer, Integer>();
			funProgressMap.put(_player.getData().playerID, mm);
		}
		else
		{
			mm = funProgressMap.get(_player.getData().playerID);
		}
		if(funProgressMap.get(_player.getData().playerID).get(key) == null)
		{
			mm.put(key, 1);
		}
		else
		{
			mm.put(key, mm.get(key)+1);
		}
			
	}
	
	/**
	 * Overwrites the count; when a funId appears twice in the persisted string, the later entry
	 * wins.
	 */
	private void putProgressMap(Player _player, int key, int value)
	{
		Map<Integer, Integer> mm = null;
		if(funProgressMap.get(_player.getData().playerID) == null)
		{
			mm = new HashMap<Integer, Integer>();
			funProgressMap.put(_player.getData().playerID, mm);
		}
		else
		{
			mm = funProgressMap.get(_player.getData().playerID);
		}
		mm.put(key, value);
	}
	
	/**
	 * Returns null both when the player has no map and when the function has not been started
	 * today; callers treat null as zero.
	 */
	private Integer getProgressMap(Player _player, int key)
	{
		if(funProgressMap.get(_player.getData().playerID) != null)
		{
			return (Integer)funProgressMap.get(_player.getData().playerID).get(key);
		}
		else
			return null;
	}
	
	/**
	 * Requires an existing entry for the player. The map is emptied but kept, so later add and get
	 * calls reuse it.
	 */
	private void clearProgressMap(Player _player)
	{
		funProgressMap.get(_player.getData().playerID).clear();
	}
	
	/**
	 * Id of the cap row: its per-VIP values limit the points that count toward gifts and give the
	 * caps sent to the client, and it is left out of the progress list.
	 */
	private static final int DAY_SET_VIP_MAX = 90;
}
