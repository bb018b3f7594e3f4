/*
 * Holds the game's limited-time activities, each read from an XML file named after its activity
 * ID, and tracks every player's progress on each reward node of each activity. Game events enter
 * through updateActivityStatus, which picks a handler by activity type. The handler creates or
 * advances the player's TActivity record, may mail the node's reward, and queues the database
 * write. Clients read node states through getActivityStatus and claim rewards through
 * receiveActivityReward; both use the same per-type conditions. All these paths share activityDict
 * and playersActivityDataMap, so login must load a player's records first. The same service also
 * runs the money tree, keeping "shakes#level#exp" in the player's attach data.
 */
package com.evrabex.activity.service;

import com.elvenia.CIO;
import com.evrabex.activity.dao.ITActivityService;
import com.evrabex.activity.data.ActivityData;
import com.evrabex.activity.data.ActivityNode;
import com.evrabex.activity.data.ActivityStatus;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.data.MoneyTreeInfo;
import com.evrabex.activity.data.TActivity;
import com.evrabex.activity.notify.ActivityChangerNotify;
import com.evrabex.activity.notify.ActivityInfoListNotify;
import com.evrabex.activity.notify.ActivityStatusNotify;
import com.evrabex.activity.notify.GiftsPackNotify;
import com.evrabex.activity.notify.MoneyTreeNotify;
import com.evrabex.activity.task.ValidateCdKeyListener;
import com.evrabex.activitycdkey.request.ValidateCdKeyReqeust;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.bus.async.task.ScheduleExecutor;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogCurrencyService;
import com.evrabex.log.service.LogOtherService;
import com.evrabex.login.service.LoginService;
import com.evrabex.mail.service.MailService;
import com.evrabex.npc.entity.Monster;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.ShareService;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.service.VipService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Handlers look up player records only in memory, through getPlayerActivity. Writes go to that
 * memory and are also queued as asynchronous Db inserts or updates. The exceptions are guild
 * rewards for offline players and activity removal, which go straight to the DAO or Db.
 */
public class ActivityService extends AbstractService<ActivityConfig>{
	/**
	 * Eagerly built single instance returned by getInstance; killMonster reaches the status
	 * updater through it rather than through this.
	 */
	private static ActivityService instance = new ActivityService();
	
	/**
	 * Activity definitions keyed by activityID. Because this is a TreeMap, every handler loop and
	 * the status list visit activities in ascending ID order.
	 */
	private TreeMap<Long,ActivityData> activityDict;
	/**
	 * Per-player TActivity lists keyed by playerID. login fills them from the database,
	 * insertActivity appends to them, and removeActivityMap prunes them when an activity is
	 * deleted.
	 */
	private HashMap<Long,List<TActivity>> playersActivityDataMap;
	
	/**
	 * Next record ID, seeded once by initActivityID and handed out and advanced by getActivityID.
	 */
	private static long INSTANCE_ID ;
	
	//mail
	public static int SEND_BY_MAIL = 1;
	public int CUSTOM_SELF_GET = 2;
	//recieve value
	public int REWARD_RECEIVE_BY_MANUAL = 1;
	/**
	 * Per-node status codes sent to the client. filterInProgressActivity starts every node at
	 * REWARD_CAN_NOT_RECEIVE (4). It sets REWARD_NOT_RECEIVE (2) when the condition is met or a
	 * past claim can be made again. It sets REWARD_RECEIVE_BY_MANUAL (1) when the node was claimed
	 * today and is not daily-repeatable.
	 */
	public int REWARD_NOT_RECEIVE = 2;
	public int REWARD_RECEIVE_BY_MAIL = 3;
	public int REWARD_CAN_NOT_RECEIVE = 4;
	/**
	 * Values matched against ActivityNode.repeatable to decide whether an already-claimed node may
	 * pay again. The handlers test for 1 (repeat) or 3 (repeat on a later calendar day).
	 */
	public int ACTIVITY_REPEAT_SEND_REWARD = 1;
	public int ACTIVITY_NOT_REPEAT_SEND_REWARD = 2;
	public int ACTIVITY_EVERY_DAY_REPEAT_SEND_REWARD = 3;
	
	/**
	 * Seeds the record ID counter from the largest primary key in the activity table, so new
	 * records continue after existing ones. The counter must be seeded before start loads anything
	 * or a login creates records.
	 */
	private void initActivityID(){
		try {
			final ITActivityService service = (ITActivityService) BeanFactoryUtil.getBean(ITActivityService.class);
			Object value = service.loadMaxPrimaryKey();
			if(value == null){
				// With an empty table, IDs start in this server's own block of 10^15. For
				// SERVER_ID 3 the first ID is 3000000000000000001.
				INSTANCE_ID = (long)(GameServerConfig.SERVER_ID*Math.pow(10, 15)+1);
			}else if(value instanceof Number){
				INSTANCE_ID = ((Number)value).longValue();
				if(0==INSTANCE_ID){
					INSTANCE_ID = (long)(GameServerConfig.SERVER_ID*Math.pow(10, 15)+1);
				}else{
					// Continues one past the stored maximum: a maximum of 500 gives next ID 501.
					INSTANCE_ID+=1;
				}
			}
		} catch (Exception e) {
			LogServer.error(this.getClass(), e);
			// Any failure to read the key stops the process, because handing out IDs without a
			// known base could repeat existing keys.
			System.exit(0);
		}
	}
	
	/**
	 * Starts with empty maps. The config object supplies the directories, file names and limits
	 * that start and the money tree read later.
	 */
	public ActivityService(){
		config = new ActivityConfig();
		activityDict = new TreeMap<Long,ActivityData>();
		playersActivityDataMap =  new HashMap<Long,List<TActivity>>();
		configFileModifyTime =  new HashMap<Long,Long>();
	}
	/**
	 * Start-up order: seed record IDs, load every .xml activity file, schedule the periodic
	 * rescan, load the money tree table, then register the midnight reset of shake counts.
	 */
	@Override
	public void start(){
		initActivityID();
		
		File file = new File(config.config_dir);
		// listFiles returns null when the directory is missing or cannot be read; in that case the
		// server starts with no activities.
		if(file!=null && file.listFiles()!=null){
			for(File f:file.listFiles()){
				String filename = f.getName();
				if(filename.endsWith(".xml")){
					getActivityXmlData(f);
				}
			}
		}
		
		//活动修改检查定时器
		ScheduledExecutorService ses = Executors.newScheduledThreadPool(1);
		// Rescan pass: reloads any .xml file whose modification time differs from the one recorded
		// for its activity ID. Files this service writes itself record their new time in
		// xmlToFile, so they are not reloaded.
		Runnable thread = new Runnable() {
			@Override
            public void run() {
				File dir = new File(config.config_dir);
				if(!dir.isDirectory()) return;
				for(File f:dir.listFiles()){
					// Recorded times are stored under the activityID taken from the file's
					// contents, but looked up under the number in the file name. The two agree
					// only for files named <activityID>.xml, as xmlToFile writes them; any other
					// name gives a null key, and that file is reloaded on every pass.
					if(configFileModifyTime==null || !Long.valueOf(f.lastModified()).equals(configFileModifyTime.get(configFileKey(f.getName())))){
						String filename = f.getName();
						if(filename.endsWith(".xml")){
							getActivityXmlData(f);
						}
					}
				}
			}
		};
		// The first pass runs 5 seconds after start, which catches files edited between the
		// initial load and then.
		ses.scheduleAtFixedRate(thread, 5, 108000, TimeUnit.SECONDS);//每30小时检查一次
		
		//摇钱树数据读取
		try {
			// Reads the money tree table, skipping its header rows. The last four characters of
			// the configured file name are passed as the file format. A load failure is only
			// logged.
			moneyTreeInfoList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL+config.shake_tree_config), 
					config.shake_tree_config.substring(config.shake_tree_config.length()-4), "", 1, 1, 2,MoneyTreeInfo.class);
			// Inserts an empty row at index 0, so the loaded rows start at index 1 and shake and
			// createMoneyTreeNotify can index the list directly by tree level.
			moneyTreeInfoList.add(0, new MoneyTreeInfo());
		} catch (Exception e) {
			LogServer.error(ActivityService.class, e);
		}
		
		//每天零点摇钱树次数清零
		Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.WITH_PLAYER, new ICallbackWithClear0() {
			@Override
			public void callback(Player player) {
				// shakeMoneyTree is "times#level#exp". Only the daily count is zeroed, so
				// "5#3#120" becomes "0#3#120". The write is skipped when the count is already 0.
				String[] moneyTreeInfo = player.getAttachData().shakeMoneyTree.split("#");
				if(!moneyTreeInfo[0].equals("0")){
					player.getAttachData().shakeMoneyTree = "0#"+moneyTreeInfo[1]+"#"+moneyTreeInfo[2];
					Db.asyncUpdate(player.getAttachData(), String.valueOf(player.getData().playerID));
				}
			}
		});
	}
	
	/**
	 * Counts a successful reward on the activity and rewrites its XML file, so the counter
	 * survives restarts. xmlToFile also records the new file time, so the rescan leaves this write
	 * alone.
	 */
	private void successActivity(ActivityData _activity){
		_activity.successfulRewardsCount += 1;
		xmlToFile(_activity);
	}
	
	/**
	 * Synchronized post-increment: concurrent handlers each get a distinct ID, and the counter
	 * moves one past the value returned.
	 */
	public synchronized long getActivityID(){
		  return INSTANCE_ID++;
	}
	
	public static ActivityService getInstance(){
		return instance;
	}
	
	/**
	 * The manager assigns the ID, icon and advert location, stores the activity, broadcasts it and
	 * writes its file.
	 */
	public void addActivity(ActivityData _data){
		activityManager.addActivity(_data);
	}
	
	/**
	 * When newTitleContinueTime is positive, a one-shot task sets status to 0 after that many
	 * seconds. CategoryOrderDefiner then ranks the activity after those with status 1 or 2.
	 */
	private void changeStatusSchedule(final ActivityData _data){
		if(_data.newTitleContinueTime > 0){
			//启动_data.newTitleContinueTime 时间一次性定时任务
			ScheduleExecutor.schedule("", new Runnable() {
				@Override
				public void run() {
					_data.status = 0;
				}
			}, _data.newTitleContinueTime, TimeUnit.SECONDS);
		}
	}
	
	public void removeActivity(long _activityID){
		activityManager.removeActivity(_activityID);
	}
	
	/**
	 * Last-known modification time of each activity file, keyed by activityID. Written by load and
	 * by xmlToFile, removed by removeConfiguration, and compared by the rescan.
	 */
	private Map<Long,Long> configFileModifyTime;
	/**
	 * Turns "123.xml" into 123. Returns null for names without the .xml suffix or whose stem is
	 * not a number.
	 */
	private Long configFileKey(String _fileName){
		if(!_fileName.endsWith(".xml")) return null;
		try {
			return Long.valueOf(_fileName.substring(0, _fileName.length()-4));
		} catch (NumberFormatException e) {
			return null;
		}
	}
	/**
	 * Writes to the live configuration directory that start and the rescan read from.
	 */
	private void xmlToFile(ActivityData _data){
		xmlToFile(_data, this.config.config_dir);
	}
	/**
	 * Creates the directory and file when needed, then writes the activity as tab-indented UTF-8
	 * XML through dom4j. The same method writes backup copies to backup_dir on removal.
	 */
	private void xmlToFile(ActivityData _data,String _dir){
		try {
    		File dir = new File(_dir);
    		if(!dir.exists()){
    			dir.mkdirs();
    		}
    		File file = new File(dir,_data.activityID+".xml");
    		if(!file.exists()){
    			file.createNewFile();
    		}
    		OutputFormat format = new OutputFormat("\t", true);//输出带缩进格式的xml
    		XMLWriter xmlWriter = new XMLWriter(format);
    		xmlWriter.setWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
    		xmlWriter.write(_data.asXMLElement());
    		xmlWriter.close();
    		// Recording the new time under the activity ID makes the next rescan treat this file
    		// as unchanged, instead of reloading what was just saved.
    		configFileModifyTime.put(_data.activityID, file.lastModified());
		} catch (UnsupportedEncodingException e) {
			LogServer.error(this.getClass(), "写入xml配置文件错误", e);
		} catch (FileNotFoundException e) {
			LogServer.error(this.getClass(), "写入xml配置文件错误", e);
		} catch (IOException e) {
			LogServer.error(this.getClass(), "写入xml配置文件错误", e);
		}
	}
	
	/**
	 * Re-applies the status timer, icon and advert location, replaces the stored definition,
	 * broadcasts it and rewrites its file.
	 */
	public void modifyActivity(ActivityData _data){
		activityManager.modifyActivity(_data);
	}
	
	/**
	 * 1.此函数调用不调用 {@link ActivityService#sendRewardToPlayer}
	 * 2. 此函数未调用 {@link ActivityService#sendOnCompleteActivity},需要在本函数实现具体业务逻辑后 调用 {@link ActivityService#sendOnCompleteActivity}
	 * */
	public void updateActivityStatus(Player _player,EActivityType _type,int cond,String condValue){
		// Returns before any routing when no activities are loaded, so no records are created
		// while the dictionary is empty.
		if(activityDict==null || playersActivityDataMap==null || activityDict.size()==0) return;
		try {
			// cond means something different for each type. It is the recharge or spend amount for
			// the money types, the monster npc_type for kills, the dungeon model ID, the item ID,
			// or an arena count. Types with an empty case create no records here. Only
			// NumberFormatException from parsing node fields is caught; other exceptions reach the
			// caller.
			switch (_type) {
			case MEI_TIAN_LING_QU:
				everyDayLogin(_player);
				break;
			case LEI_JI_ZAI_XIAN:
				recordLoginOnLineTime(_player);
				break;
			case LIAN_XV_DEGN_LU:
				continuationLoginActivity(_player);
				break;
			case SHENG_JI:
				levelUpActivity(_player);
				break;
			// Both equipment handlers add one to the stored count per call; neither reads this
			// argument.
			case DA_ZAO_ZHUANG_BEI:
				makeEquipActivity(_player, 1);
				break;
			case STRENGTHEN_EQUIP:
				consolidateEquipActivity(_player, 1);
				break;
			case SHOU_JI_BAN_DING:
				phoneBindActivity(_player); 
				break;
			case DI_YI_CHONG_ZHI:
				firstTopUpMoneyToAccount(_player);
				break;
			case LEI_JI_CHONG_ZHI:
				accumulateTopUpMoneyToAccount(_player, cond);
				break;
			case FU_BEN_TONGGUAN:
				dungeonPassActivity(_player,cond);
				break;
			case HUO_DE_DAO_JU:
				acquireItemActivity(_player,cond);
				break;
			case SHA_SI_GUAI_WU:
				killMonsterActivity( _player, cond);
				break;
			case JIA_RU_XIAN_MENG:
				break;
			case VIP_DENG_JI:
				vipActivity(_player);
				break;
			case ARENA_BATTLE:
				arenaPkActivity(_player,cond);
				break;
			case TOTAL_CONSUME:
			    consumeMoneyActivity(_player,cond);
				break;
			// Each arena win is passed as 1 and added to the stored win count.
			case ARENA_SUCCESS:
				arenaSuccessActivity(_player,1); 
				break;
			case ONCE_RECHARGE:
				onceTopUpActivity(_player,cond,_type);
				break;
			case CD_KEY:
				break;
			case ARENA_RANK:
				break;
			case MIAO_SHU_HUO_DONG:
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			LogServer.error(this.getClass(), e);
		}
	}
	
	/**
	 * Resolves the killer to a player. A Spirit counts for its owner, if that owner is online; any
	 * other Fighter type is ignored. The monster's npc_type becomes the cond matched against
	 * node.cond.
	 */
	public void killMonster(Fighter _killer,Monster _monster){
		if(_killer==null)return;
		Player player = null;
		if(_killer instanceof Player){
			player = (Player) _killer;
		}else if(_killer instanceof Spirit){
			player = PlayerService.getInstance().getPlayer(((Spirit)_killer).getData().playerID);
		}
		if(player==null) return;
		ActivityService.getInstance().updateActivityStatus(player, EActivityType.SHA_SI_GUAI_WU, _monster.getData().npc_type,null);
	}
	
	/**
	 * With no activities, still sends an empty notify so the client gets a reply. Otherwise it
	 * refreshes online-time records first, so the accumulated-online nodes reflect the current
	 * session, then sends one status entry per node.
	 */
	public void getActivityStatus(Player _player){
		if(activityDict==null || activityDict.size()==0){
			//发送一条空的消息
			ActivityStatusNotify notify = new ActivityStatusNotify();
			_player.sendMsg(notify);
			return;
		}
		try {
			recordLoginOnLineTime(_player);
			ArrayList<ActivityStatus> list = new ArrayList<ActivityStatus>();
			for(ActivityData data: activityDict.values()){
				//剔除不在进行时的活动，通过不在进行时的活动实现活动的截止
				filterInProgressActivity(_player, data, list);
			}
			ActivityStatusNotify notify = new ActivityStatusNotify();
			notify.list = list;
			

			
			_player.sendMsg(notify);
		} catch (Exception e) {
			LogServer.error(this.getClass(), e);
		}
	}
	
	/**
	 * An unknown activity ID gets a warning. An empty dictionary returns silently, and any
	 * exception is only logged.
	 */
	public void receiveActivityReward(Player _player,long _activityID,String _cdKey){
		try {
			if(activityDict==null || activityDict.size()==0) return;
			ActivityData activityData = activityDict.get(_activityID);
			if(activityData==null){
				_player.sendMsg(new Warning(Text.ACTIVITY_ERROR_INDEX));
				return;
			}
			sendActivityRewardToPlayer(_player,activityData,_cdKey);
		} catch (Exception e) {
			LogServer.error(this.getClass(), e);
		}
	}
	
	/**
	 * Manual claim path. For each node it tests the player's record with the same per-type rule
	 * that filterInProgressActivity uses for display. Nodes without a record are skipped, except
	 * for CD key activities. Nothing happens outside the activity's time window.
	 */
	private void sendActivityRewardToPlayer(Player _player,ActivityData _data,String _cdKey){
		if(!_data.isDuringTheActivity()) return;
		//cdKey活动，判断玩家cdkey的正确性
		if(_data.type == EActivityType.CD_KEY){
			// CD keys must be exactly 12 characters; anything else, including null, is rejected
			// before any request goes out.
			if(_cdKey == null || _cdKey.length() != 12){
				_player.sendMsg(new Warning(Text.CD_KEY_STYLE_ERROR, (byte) -1, new Object[0]));
				return;
			}
		}
		for(int index = 0; index<_data.rewardNode.size();index++){
			ActivityNode node = _data.rewardNode.get(index);
			TActivity activity = getPlayerActivity(_player.getData().playerID,node.id,_data.activityID);
			boolean sendReward = false;//是否满足领奖条件
			int nodeCond = 0,acCond = 0,acCondValue = 0,nodeCondValue = 0;
			// A CD key activity proceeds even without a record, because its decision is made by
			// the login service rather than by stored progress.
			if(activity!=null || _data.type == EActivityType.CD_KEY ){
				// Null or empty condition strings count as 0 in the comparisons below.
				if(activity!=null && activity.cond!=null  && !"".equals(activity.cond)) acCond = Integer.parseInt(activity.cond);
				if(activity!=null && activity.condValue!=null  && !"".equals(activity.condValue)) acCondValue = Integer.parseInt(activity.condValue);
				if(node.cond!=null  && !"".equals(node.cond)) nodeCond = Integer.parseInt(node.cond);
				if(node.condValue!=null  && !"".equals(node.condValue)) nodeCondValue = Integer.parseInt(node.condValue);
				switch (_data.type) {
				case MEI_TIAN_LING_QU:	
					// The first node pays while the stored day count is at most its cond; later
					// nodes pay once the count exceeds their cond. With nodes of cond 3 and 3, day
					// 2 pays only the first and day 4 only the second.
					sendReward = ((index < 1) && acCond<=nodeCond) || (index>0 &&  acCond>nodeCond);
					break;
				case LEI_JI_ZAI_XIAN:
					// Current total online seconds are the stored total plus seconds since this
					// login, and the record's cond holds the total at which timing started. Stored
					// 3600, logged in 600 s ago, start 1000: elapsed 3200 pays a node of 3000.
					Long nowTime =_player.getData().totalOnlineTime +(System.currentTimeMillis() - _player.getLoginTime())/1000;
					sendReward = nowTime - Long.parseLong(activity.cond) > nodeCond;
					break;
				case LIAN_XV_DEGN_LU:
					// Pays when the stored streak is exactly one below the node's target, for
					// example a streak of 2 on a node of 3.
					sendReward = nodeCond == acCond + 1;
					break;
				case SHENG_JI:
					sendReward = acCond>=nodeCond;
					break;
				case DA_ZAO_ZHUANG_BEI:
					sendReward = acCond>=nodeCond;
					break;
				case STRENGTHEN_EQUIP:
					sendReward = acCond>=nodeCond;
					break;
				case SHOU_JI_BAN_DING:
					sendReward = true;
					break;
				case DI_YI_CHONG_ZHI:
					sendReward = true;
					break;
				case LEI_JI_CHONG_ZHI:
					// Accumulated recharge must fall inside the node's inclusive range from cond
					// to condValue. A total of 300 pays a 100–499 node but not a 500–999 one.
					sendReward = acCond>=nodeCond && acCond <= nodeCondValue;
					break;
				case FU_BEN_TONGGUAN:
					sendReward = acCond==nodeCond;
					break;
				case HUO_DE_DAO_JU:
					sendReward = acCond==nodeCond;
					break;
				case SHA_SI_GUAI_WU:
					// For kills, the count lives in condValue, while cond holds the monster ID.
					sendReward = acCondValue>=nodeCondValue;
					break;
				case JIA_RU_XIAN_MENG:
					sendReward = acCond>=nodeCond;
					break;
				case VIP_DENG_JI:
					sendReward = acCond==nodeCond;
					break;
				case MIAO_SHU_HUO_DONG:
					break;
				case ARENA_BATTLE:
					sendReward = nodeCond<=acCond;
					break;
				case TOTAL_CONSUME:
					// Spending must strictly exceed the node threshold: 1000 spent does not pay a
					// node of 1000.
					sendReward = nodeCond<acCond;
					break;
				case ONCE_RECHARGE:
					sendReward = nodeCond<=acCond;
					break;
				case ARENA_SUCCESS:
					sendReward = nodeCond<=acCond;
					break;
				case ARENA_RANK:
					break;
				case CD_KEY:
					// Sends the key to the login service with a listener, which takes over the
					// outcome; the case then falls into default, which only breaks.
					ValidateCdKeyReqeust request = new ValidateCdKeyReqeust();
					request.activityID = _data.activityID;
					request.cdkey = _cdKey;
					request.playerID = _player.getData().playerID;
					ValidateCdKeyListener task = new ValidateCdKeyListener(request);
					LoginService.getInstance().send(request, task);
				default:
					break;
				}

				//只有cdkey不需要添加到数据库，每次都可以提交
				if(_data.type == EActivityType.CD_KEY){
					return;
				}
				//重复领取奖励判断
				if(activity.receivedRewardTime!=null){
					if(node.repeatable == ACTIVITY_EVERY_DAY_REPEAT_SEND_REWARD && !isToday(activity.receivedRewardTime)){
						sendOnCompleteActivity(_player, _data, node,activity);
						//跟新活动状态
						updateActivity(_player.getData().playerID,activity);
					}
				}else if(sendReward){
					sendOnCompleteActivity(_player, _data, node,activity);               //寻找可领取的礼包、邮件
					//跟新活动状态
					updateActivity(_player.getData().playerID,activity);
				}
			}
		}
	}
	
	     
	/**
	 * Delivers the node's goods, by mail when rewardWay is SEND_BY_MAIL and otherwise into the
	 * bag. It then stamps and persists the claim time, raises the activity's success count (which
	 * rewrites its XML), and logs the player's participation.
	 */
	public void sendOnCompleteActivity(Player _player, ActivityData _data, ActivityNode _node,TActivity activity){
		//赠送玩家奖励奖励
		sendRewardToPlayer(_player,_data.rewardWay == SEND_BY_MAIL,_node.goodsID,activity,_node);
		successActivity(_data);
		activity.receivedRewardTime = new Date();
		//记录玩家参加活动日志
		LogOtherService.getInstance().activityPartake(_player.getData(), _data.activityID, _data.name, _node.id, _node.goodsID, GoodsService.getInstance().getGoodsModel(_node.goodsID).name);
	}

	
	/**
	 * Builds one ActivityStatus per node for the client. Nodes of VIP_RESTORAT activities are left
	 * out. Claimed nodes are graded by claim day; unclaimed ones by the same per-type condition
	 * used when claiming.
	 */
	private void filterInProgressActivity(Player _player, ActivityData _data, List<ActivityStatus> _list){
		//未达到条件都返回活动状态，并且特殊活动以条件（cond）进行分组，让客户端区分
		for(int index = 0; index < _data.rewardNode.size(); index ++){
			ActivityNode node =  _data.rewardNode.get(index);
			ActivityStatus status = new ActivityStatus();
			status.activityID = _data.activityID;
			status.noteID = node.id;
			// Every node starts as not claimable; the branches below only raise it.
			status.status = REWARD_CAN_NOT_RECEIVE;
			//不符合的活动不返回状态
			if(_data.type == EActivityType.VIP_RESTORAT) continue;
			// A node without a record, or any node outside the activity period, is listed as not
			// claimable, except for the accumulated-online type.
			TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,_data.activityID);
			//无记录或不在活动期间
			if(ac==null || !_data.isDuringTheActivity()){
				if(_data.type == EActivityType.LEI_JI_ZAI_XIAN){
					status.remainingTime = Integer.parseInt(node.cond);
				}else{
					_list.add(status);
				}
				continue;
			}
			//重复日期判断
			if(ac.receivedRewardTime!=null){
				if(!isToday(ac.receivedRewardTime)){//不是今天重复领取
					status.status = this.REWARD_NOT_RECEIVE;
				}else {//如果今天领取过同一天重复的奖品
					if(!isToday(ac.receivedRewardTime)|| node.repeatable != ACTIVITY_EVERY_DAY_REPEAT_SEND_REWARD){//不是今天重复领取或不是每天重复领取
						status.status = this.REWARD_RECEIVE_BY_MANUAL;
					}else{
						status.status = this.REWARD_NOT_RECEIVE;
					}
				}
			}else{//没有领取过奖励
				// Unclaimed: parse both sides, treating null or empty strings as 0, and then apply
				// the per-type rule.
				int nodeCond = 0,
					acCond = 0,
					acCondValue = 0,
					nodeCondValue = 0;
				if(node.cond!=null  && !"".equals(node.cond)) nodeCond = Integer.parseInt(node.cond);
				if(ac.cond!=null  && !"".equals(ac.cond)) acCond = Integer.parseInt(ac.cond);
				if(ac.condValue!=null  && !"".equals(ac.condValue)) acCondValue = Integer.parseInt(ac.condValue);
				if(node.condValue!=null  && !"".equals(node.condValue)) nodeCondValue = Integer.parseInt(node.condValue);
				switch (_data.type) {
				case MEI_TIAN_LING_QU:		
					//判断头部匹配或者无头情况
					if((index <1 &&  acCond<=nodeCond)||  (index>0 && acCond > nodeCond)){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case LEI_JI_ZAI_XIAN:
					//刷新在线时间
					Long nowTime =_player.getData().totalOnlineTime +(System.currentTimeMillis() - _player.getLoginTime())/1000;
					// Elapsed seconds since the record's start must exceed the node's duration.
					if (nowTime - Long.parseLong(ac.cond) > nodeCond) {
						status.status = this.REWARD_NOT_RECEIVE;
					}else{
						//未到时间，返回剩余时间
						long time = nodeCond - (nowTime - acCond);
						if(time < 0) time = 0;
						status.remainingTime = (int) time;
					}
					//不break，继续执行下一个case的判断
				case LIAN_XV_DEGN_LU:
					if (nodeCond == acCond + 1) {
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case SHENG_JI:
					if(acCond>=nodeCond){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case SHOU_JI_BAN_DING:
					// ac is non-null on this path, so these types count as claimable as soon as a
					// record exists.
					if(ac!=null){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case DI_YI_CHONG_ZHI:
					if(ac!=null){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case LEI_JI_CHONG_ZHI:
					if(acCond>=nodeCond && acCond <= nodeCondValue){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case FU_BEN_TONGGUAN:
					if(acCond==nodeCond){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case HUO_DE_DAO_JU:
					if(acCond==nodeCond){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case SHA_SI_GUAI_WU:
					if(acCondValue>=nodeCondValue){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case JIA_RU_XIAN_MENG:
					if(ac!=null){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case DA_ZAO_ZHUANG_BEI:
					if(acCond>=nodeCond){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case STRENGTHEN_EQUIP:
					if(acCond>=nodeCond){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case VIP_DENG_JI:
					if(acCond==nodeCond){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case MIAO_SHU_HUO_DONG:
					break;
				case ARENA_BATTLE:
					if(nodeCond<=acCond){
						status.status = this.REWARD_NOT_RECEIVE;
					}
					break;
				case TOTAL_CONSUME:
				    if(nodeCond<acCond){
				    	status.status = this.REWARD_NOT_RECEIVE;
				    } 
					break;
				case ONCE_RECHARGE:
				    if(nodeCond<=acCond){
				    	status.status = this.REWARD_NOT_RECEIVE;
				    } 
				    break;
				case ARENA_SUCCESS:
					if(nodeCond<=acCond){
				    	status.status = this.REWARD_NOT_RECEIVE;
				    }
					break;
				case CD_KEY:
					//本来就没有领取这一项，不返回状态。只有领取后再返回状态
				default:
					break;
				}
				if(status!=null)_list.add(status);
			}
		}
	}
	
	/**
	 * Counts consecutive login days. It returns at once when the player has no last-offline time
	 * or last went offline today, so only the day's first login counts.
	 */
	private void continuationLoginActivity(Player _player){
		try {
			if(_player.getData().lastOfflineTime == null ||isToday(_player.getData().lastOfflineTime)){
				return;
			}
			for(ActivityData data: activityDict.values()){
				if(data.type != EActivityType.LIAN_XV_DEGN_LU|| data == null || !data.isDuringTheActivity()){
					continue;
				}
				for (ActivityNode node : data.rewardNode) {
					TActivity ac = getPlayerActivity(_player.getData().playerID, node.id, data.activityID);
					if (ac == null) {
						ac = new TActivity();
						ac.id = getActivityID();
						ac.activityID = data.activityID;
						ac.nodeID = node.id;
						ac.cond = "1";
						ac.condValue = "";
						ac.playerId = _player.getData().playerID;
						// A first-ever record starts the streak at 1, which immediately meets a
						// node whose target is 1.
						if (Integer.parseInt(node.cond) == Integer.parseInt(ac.cond)) {
							if (data.rewardWay == SEND_BY_MAIL) {
								sendMailOnCompleteActivity(_player, data, node, ac);
							}
						}
						insertActivity(_player.getData().playerID, ac);
					}else{//存在但是不是今天领取
						// Both times are cut to midnight; the last offline day is then moved
						// forward one day and compared with today.
						Calendar today = Calendar.getInstance() ;
						today.setTime(new Date()) ;
						today.set(Calendar.HOUR_OF_DAY, 0);  
						today.set(Calendar.SECOND, 0);  
						today.set(Calendar.MINUTE, 0);  
						
						Calendar logoutTime = Calendar.getInstance() ;
						logoutTime.setTime(_player.getData().lastOfflineTime) ;
						logoutTime.set(Calendar.HOUR_OF_DAY, 0);  
						logoutTime.set(Calendar.SECOND, 0);  
						logoutTime.set(Calendar.MINUTE, 0);  
						
						//上次退出是昨天则累加，否则重新计数
						logoutTime.add(Calendar.DAY_OF_MONTH, 1);
						// Offline yesterday at 23:50 and logging in today adds one to the streak.
						// Offline two days ago resets it to 1.
						if(isToday(logoutTime.getTime())){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
						}else{
							ac.cond = "1";
						}
						
						// In mail mode, reaching the target mails the reward and stores the streak
						// one past it: target 3, streak 3, stored as 4.
						if (Integer.parseInt(node.cond) == Integer.parseInt(ac.cond)) {
							if (data.rewardWay == SEND_BY_MAIL) {
								ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
								sendMailOnCompleteActivity(_player, data, node, ac);
							}
						}
						updateActivity(_player.getData().playerID, ac);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(this.getClass(), e);
		}
	}
	/**
	 * Daily-login counter per node. A new record starts at 1, or at 0 when the node's cond is
	 * negative. The node is then tested with the same head/tail rule as the claim path.
	 */
	private void everyDayLogin(Player _player){
		try {
			for(ActivityData data: activityDict.values()){
				if(data.type != EActivityType.MEI_TIAN_LING_QU|| data == null || !data.isDuringTheActivity()){
					continue;
				}
				for(int index = 0; index<data.rewardNode.size();index++){
					ActivityNode node =  data.rewardNode.get(index);
					TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
					if(ac==null){
						ac = new TActivity();
						ac.id = getActivityID();	
						ac.activityID = data.activityID;
						ac.nodeID = node.id;
						if(Integer.parseInt(node.cond)<0){
							ac.cond = "0";
						}else{
							ac.cond = "1";
						}
						ac.playerId = _player.getData().playerID;
						if( ((index <1) && Integer.parseInt(ac.cond)<=Integer.parseInt(node.cond)) ||  (index>0 && Integer.parseInt(ac.cond) > Integer.parseInt(node.cond))){
							if(data.rewardWay == SEND_BY_MAIL){
								sendMailOnCompleteActivity(_player, data, node, ac);
							}
						}
						insertActivity(_player.getData().playerID,ac);
					}else{
						//存在但是不是今天领取
						if(!isToday(_player.getData().lastOfflineTime)){
							// A new day is counted when the player last went offline before today;
							// isToday(null) is false, so a missing offline time also counts.
							ac.cond = (Integer.parseInt(ac.cond)+1) + "";
						}
						// Records already claimed today are left unchanged and unsaved; all others
						// are re-tested and persisted.
						if(!isToday(ac.receivedRewardTime)){
							if( ((index <1) && Integer.parseInt(ac.cond)<=Integer.parseInt(node.cond)) ||  (index>0 && Integer.parseInt(ac.cond) > Integer.parseInt(node.cond))){
								if(data.rewardWay == SEND_BY_MAIL){
									sendMailOnCompleteActivity(_player, data, node, ac);
								}
							}
							updateActivity(_player.getData().playerID,ac);
						}
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(this.getClass(), e);
		}
	}
	
	/**一次充值 活动*/
	private void onceTopUpActivity(Player _player ,int _value,EActivityType _type){
		// Single-recharge handler. Only nodes whose threshold is at or below this recharge are
		// considered, and the record stores this recharge's amount rather than a sum. A 100
		// recharge considers a node of 60 but not one of 300.
		for(ActivityData data: activityDict.values()){
			if(data.type == _type && data.isDuringTheActivity()){
				for(ActivityNode node:data.rewardNode){
					if(Integer.parseInt(node.cond)<=_value){
						TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
						if(ac==null){
							ac =  new TActivity();
							ac.id = getActivityID();	
							ac.activityID = data.activityID;
							ac.nodeID = node.id;
							ac.cond = _value + "";
							ac.playerId = _player.getData().playerID;
							if(Integer.parseInt(node.cond)<=_value){
								if(data.rewardWay == SEND_BY_MAIL){
									 sendMailOnCompleteActivity(_player, data, node, ac);
								}
							}
							insertActivity(_player.getData().playerID,ac);
						}else{
							ac.cond = _value + "";
							// Claimed and repeatable: mail mode mails again; manual mode clears
							// the claim time so the client can claim again.
							if(ac.receivedRewardTime!=null && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD ){
								if(data.rewardWay == SEND_BY_MAIL){
									ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
									sendMailOnCompleteActivity(_player, data, node, ac);
									updateActivity(_player.getData().playerID, ac);
								}else{
									ac.receivedRewardTime = null;
									updateActivity(_player.getData().playerID, ac);
								}
								
							}else{
								if(Integer.parseInt(node.cond)<=_value){
									if(data.rewardWay == SEND_BY_MAIL){
										sendMailOnCompleteActivity(_player, data, node, ac);
									}
									updateActivity(_player.getData().playerID,ac);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**角斗场战役胜利活动*/
	private void arenaSuccessActivity(Player _player ,int _value){
		// Accumulates arena wins per node, adding each reported value to the stored count. A
		// stored 4 plus one win gives 5, which pays a node of 5.
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.ARENA_SUCCESS|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if (ac == null) {
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _value + "";
					ac.playerId = _player.getData().playerID;
					if (Integer.parseInt(node.cond) <= _value) {
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID, ac);
				} else {
					int total = _value + Integer.parseInt(ac.cond);
					ac.cond = total + "";
					
					if (ac.receivedRewardTime != null && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD) {
						if (data.rewardWay == SEND_BY_MAIL) {
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
							updateActivity(_player.getData().playerID, ac);
						}else{
							ac.receivedRewardTime = null;
							updateActivity(_player.getData().playerID, ac);
						}
					} else {
						if (Integer.parseInt(node.cond) <= total) {
							if (data.rewardWay == SEND_BY_MAIL) {
								sendMailOnCompleteActivity(_player, data, node, ac);
							}
							updateActivity(_player.getData().playerID, ac);
						}
					}
				}
			}
		}
	}
	
	/**消费钱币活动（钻石）*/
	private void consumeMoneyActivity(Player _player,int _value) {
		// Accumulates amounts spent per node. Payment needs the total to strictly exceed the
		// node's cond: with node 1000, stored 900 plus 200 spent gives 1100 and pays.
		for (ActivityData data : activityDict.values()) {
			if (data.type != EActivityType.TOTAL_CONSUME || data == null
					|| !data.isDuringTheActivity()) {
				continue;
			}
			
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _value + "";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(node.cond) < _value && data.rewardWay == SEND_BY_MAIL){
						 sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					// The new total is written to cond before any test, so both branches below see
					// the updated sum.
					int total = _value + Integer.parseInt(ac.cond);
					ac.cond = total + "";
					if(Integer.parseInt(node.cond) < total  && ac.receivedRewardTime != null && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
							updateActivity(_player.getData().playerID, ac);
						}else{
							ac.receivedRewardTime = null;
							updateActivity(_player.getData().playerID, ac);
						}
					}else {
						if(Integer.parseInt(node.cond) < total ){
							if(data.rewardWay == SEND_BY_MAIL){
								sendMailOnCompleteActivity(_player, data, node, ac);
							}
							updateActivity(_player.getData().playerID,ac);
						}
					}
				}
			}
		}
	}
	
	
	
	/**角斗场活动*/
	private void arenaPkActivity(Player _player ,int _value){
		// Accumulates arena battles per node. A new record pays when its first value equals the
		// target. An existing one pays while the count lies strictly between cond and condValue,
		// so a 5–10 node pays at counts 6 to 9.
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.ARENA_BATTLE|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _value + "";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(node.cond) == _value && data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					//累加已有次数
					ac.cond = (_value + Integer.parseInt(ac.cond)) + "";
					
					// The repeat branch needs a claim made before today on a node with repeatable
					// 1.
					if(ac.receivedRewardTime != null && !isToday(ac.receivedRewardTime) && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
							updateActivity(_player.getData().playerID, ac);
						}else{
							ac.receivedRewardTime = null;
							updateActivity(_player.getData().playerID, ac);
						}
					}else{
						// condValue is parsed here without an empty check, so this node type needs
						// a numeric upper bound.
						if(Integer.parseInt(node.cond) < Integer.parseInt(ac.cond) && Integer.parseInt(node.condValue) > Integer.parseInt(ac.cond)){
							
							if(data.rewardWay == SEND_BY_MAIL){
								 sendMailOnCompleteActivity(_player, data, node, ac);
							}
							updateActivity(_player.getData().playerID,ac);
						}
					}				
				}
			}
		}
	}
	
	/**打造装备活动*/
	private void makeEquipActivity(Player _player ,int _EquipID){
		// Counts equipment crafted, one per call. A node pays when the count equals its target
		// exactly, so passing the target without a payment does not trigger it later.
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.DA_ZAO_ZHUANG_BEI|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = "1";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(ac.cond) >= Integer.parseInt(node.cond) && data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					ac.cond = 1 + Integer.parseInt(ac.cond) + "";
					
					// Re-pays only a daily-repeatable node that was claimed before today and whose
					// count has just reached its target again.
					if(ac.receivedRewardTime != null && Integer.parseInt(ac.cond) == Integer.parseInt(node.cond) 
							&& !isToday(ac.receivedRewardTime) && node.repeatable == ACTIVITY_EVERY_DAY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
						}else{
							ac.receivedRewardTime = null;
						}
						updateActivity(_player.getData().playerID,ac);
					}else{
						if(data.rewardWay == SEND_BY_MAIL && Integer.parseInt(ac.cond) == Integer.parseInt(node.cond)){
							sendMailOnCompleteActivity(_player, data, node, ac);
						}
						updateActivity(_player.getData().playerID,ac);
					}				
				}
			}
		}
	}
	
	/**强化装备活动*/
	private void consolidateEquipActivity(Player _player ,int _count){
		// Counts equipment strengthening, one per call, and persists on every call. An unclaimed
		// node pays when the count equals its target; a node with repeatable 1 repeats once the
		// count exceeds the target on a later day.
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.STRENGTHEN_EQUIP|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = "1";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(ac.cond) >= Integer.parseInt(node.cond) && data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					ac.cond = Integer.parseInt(ac.cond) + 1 + "";
					
					if(ac.receivedRewardTime != null && !isToday(ac.receivedRewardTime)  && Integer.parseInt(ac.cond) > Integer.parseInt(node.cond) && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
						}else{
							ac.receivedRewardTime = null;
						}
					}else{
						if(Integer.parseInt(ac.cond) == Integer.parseInt(node.cond)){
							if(data.rewardWay == SEND_BY_MAIL){
								 sendMailOnCompleteActivity(_player, data, node, ac);
							}
						}
					}
					updateActivity(_player.getData().playerID,ac);
				}
			}
		}
	}
	
	/**杀死怪物活动*/	
	private void killMonsterActivity(Player _player ,int _monsterID){
		// Counts kills of one monster ID per node. Nodes whose cond is another monster are
		// skipped, cond keeps the monster ID, and condValue holds the kill count.
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.SHA_SI_GUAI_WU|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				// node.cond is parsed for every node of every kill activity, so a non-numeric cond
				// raises an exception that stops this call.
				if(Integer.parseInt(node.cond)!=_monsterID) continue;
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _monsterID + "";
					ac.condValue = 1 + "";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(ac.condValue) == Integer.parseInt(node.condValue) && data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					// Adds one kill before any test: stored 9 becomes 10, which pays a node of 10.
					ac.condValue = Integer.parseInt(ac.condValue) + 1 + "";
					
					if(ac.receivedRewardTime != null && !isToday(ac.receivedRewardTime) && Integer.parseInt(ac.condValue) == Integer.parseInt(node.condValue) && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
						}else{
							ac.receivedRewardTime = null;
						}
						updateActivity(_player.getData().playerID,ac);
					}else{
						// An unclaimed node pays at or above the required count, so a miss at
						// exactly the count is caught on the next kill.
						if(ac.receivedRewardTime == null && Integer.parseInt(ac.condValue) >= Integer.parseInt(node.condValue)){
							if(data.rewardWay == SEND_BY_MAIL){
								sendMailOnCompleteActivity(_player, data, node, ac);
							}
						}
						updateActivity(_player.getData().playerID,ac);
					}
				}
			}
		}
	}
	
	/**
	 * Handles acquiring an item, for nodes keyed by that item ID. Because nodes are filtered on
	 * the ID, the equality tests below hold whenever they are reached, and an unclaimed node pays
	 * in mail mode on the first acquisition.
	 */
	private void acquireItemActivity(Player _player,int _itemID){
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.HUO_DE_DAO_JU|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				if(Integer.parseInt(node.cond)!=_itemID) continue;
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _itemID + "";
					ac.condValue = 1 + "";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(ac.cond) == Integer.parseInt(node.cond) && data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					ac.cond = _itemID + "";
					
					if(ac.receivedRewardTime != null && !isToday(ac.receivedRewardTime) && Integer.parseInt(ac.cond) ==Integer.parseInt(node.cond) && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
						}else{
							ac.receivedRewardTime = null;
						}
						updateActivity(_player.getData().playerID,ac);
					}else{
						if(ac.receivedRewardTime == null && Integer.parseInt(ac.cond) == Integer.parseInt(node.cond) ){
							if(data.rewardWay == SEND_BY_MAIL){
								sendMailOnCompleteActivity(_player, data, node, ac);
							}
						}
						updateActivity(_player.getData().playerID,ac);
					}
				}
			}
		}
	}
	
	/**副本通关活动*/
	private void dungeonPassActivity(Player _player,int _dungeonModelID){
		// Handles clearing a dungeon, for nodes whose cond is that dungeon's model ID. A node
		// whose cond cannot be parsed is logged and skipped, while the other nodes are still
		// processed.
		for(ActivityData data:activityDict.values()){
			if(!data.isDuringTheActivity() || data.type != EActivityType.FU_BEN_TONGGUAN) continue;
			for(ActivityNode node:data.rewardNode){
				try {
					if(_dungeonModelID!=Integer.parseInt(node.cond)) continue;
				} catch (Exception e) {
					LogServer.error(this.getClass(), e);
					continue;
				}
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _dungeonModelID + "";
					ac.condValue = 1 + "";
					ac.playerId = _player.getData().playerID;
					insertActivity(_player.getData().playerID,ac);
				}
				// && binds tighter than ||: the claim is cleared for a daily-repeatable node not
				// claimed today, or for any node with repeatable 1.
				if(node.repeatable == ACTIVITY_EVERY_DAY_REPEAT_SEND_REWARD && !isToday(ac.receivedRewardTime) || node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
					ac.receivedRewardTime = null;           //改为未领取
				}
				// In manual mode, a cleared or unclaimed node stays open for the client to claim.
				// In mail mode it is mailed here, and sendMailOnCompleteActivity stamps the claim
				// time.
				if(ac.receivedRewardTime == null && data.rewardWay == SEND_BY_MAIL){
					sendMailOnCompleteActivity(_player, data, node, ac);
				}
				updateActivity(_player.getData().playerID,ac);
			}
		}
	}
	
	/**
	 * Pays only the node whose cond equals the player's current VIP level. A new record is mailed
	 * at once in mail mode; later calls act only when a node with repeatable 1 was last claimed
	 * before today.
	 */
	private void vipActivity(Player _player){
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.VIP_DENG_JI|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				if(Integer.parseInt(node.cond)!=_player.getData().vipLevel) continue;
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _player.getData().vipLevel + "";
					ac.playerId = _player.getData().playerID;
					
					if(data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
						ac.cond = _player.getData().vipLevel + "";
						if(ac.receivedRewardTime != null 
								&& !isToday(ac.receivedRewardTime) && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
							if(data.rewardWay == SEND_BY_MAIL){
								ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
								sendMailOnCompleteActivity(_player, data, node, ac);
								updateActivity(_player.getData().playerID, ac);
							}else{
								ac.receivedRewardTime = null;
								updateActivity(_player.getData().playerID, ac);
							}
						}
				}
			}
		}
	}
	
	/**
	 * Mails using the online player's ID.
	 */
	private void sendMailOnCompleteActivity(Player _player,ActivityData data,ActivityNode node,TActivity ac){
		sendMailOnCompleteActivity(_player.getData().playerID, data, node, ac);
	}

	/** The same for a player who may be offline: the mail goes by id. */
	private void sendMailOnCompleteActivity(long _playerID,ActivityData data,ActivityNode node,TActivity ac){
		// The mail goes out before the goods-model check below, so a missing model only skips the
		// log entry. The claim time is set here; saving it is left to the caller.
		sendEmail(new int[]{node.goodsID}, _playerID,node);
		if(ac!=null){
			//这里只更新领取时间，数据库更新交给调用方
			ac.receivedRewardTime = new Date();
		}
		successActivity(data);
		if(GoodsService.getInstance().getGoodsModel(node.goodsID)==null) return;
		LogOtherService.getInstance().activityPartake(PlayerService.getInstance().getPlayerData(_playerID), data.activityID, data.name, node.id,node.goodsID, GoodsService.getInstance().getGoodsModel(node.goodsID).name);	
	}
	
	/**
	 * Handles an existing guild record. It stores the level and acts when the record is unclaimed
	 * or repeatable from an earlier day. Online players are saved through memory and an async
	 * update; offline players only through Db.
	 */
	private void updateCompleteGuildActivity(long _playerID,ActivityData data,ActivityNode node,TActivity ac,int _level,boolean isOnline){
		ac.cond =_level + "";
		if(ac.receivedRewardTime != null && !isToday(ac.receivedRewardTime) && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD
				|| ac.receivedRewardTime == null){ 
			if(_level>= Integer.parseInt(node.cond)){
				if(data.rewardWay == SEND_BY_MAIL){
					sendMailOnCompleteActivity(_playerID, data, node, ac);
					ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
				}
				ac.receivedRewardTime = null;
			}
			if(isOnline){
				updateActivity(_playerID,ac);
			}else{
				Db.asyncUpdate(ac,_playerID+"");
			}
		}
	}
	/**
	 * Builds a fresh record, ignoring the passed ac. It is saved only when the level already meets
	 * the node's cond, so a level below target leaves no record behind.
	 */
	private void insertGuildActivity(long _playerID,ActivityData data,ActivityNode node,TActivity ac,int _level,boolean isOnline){
		ac = new TActivity();
		ac.id = getActivityID();
		ac.activityID = data.activityID;
		ac.nodeID = node.id;
		ac.cond = _level + "";
		ac.playerId = _playerID;
		if(_level >= Integer.parseInt(node.cond)){
			if(data.rewardWay == SEND_BY_MAIL){
				sendMailOnCompleteActivity(_playerID, data, node, ac);
			}
			if(isOnline){
				insertActivity(_playerID,ac);
			}else{
				Db.asyncInsert(ac, _playerID+"");
			}
		}
	}
	
	/**
	 * Guild-level reward entry that works by player ID, so it also serves offline players. For
	 * each node it reads the record from memory or from the database, then inserts or updates it.
	 */
	public void addGuildActivity(long _playerID ,int _level){
		Player player = PlayerService.getInstance().getPlayer(_playerID);
		boolean isOnline = player!=null;
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.JIA_RU_XIAN_MENG|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac;
				// Offline lookups query all of the player's records from the DAO once per node.
				if (isOnline) {
					ac = getPlayerActivity(_playerID, node.id, data.activityID);
				}else{
					ac = getOfflinePlayerActivity(_playerID, node.id, data.activityID);
				}
				if(ac == null){
					//activity不存在时插入
					insertGuildActivity(  _playerID,  data,  node,  ac,  _level,  isOnline);
				}else{
					updateCompleteGuildActivity(  _playerID,  data,  node,  ac,  _level,  isOnline);
				}
			}
		}
	}
	
	/**
	 * Phone binding: the first call creates the record and mails in mail mode. Later calls act
	 * only when a node with repeatable 1 was last claimed before today.
	 */
	private void phoneBindActivity(Player _player){
		for(ActivityData data : activityDict.values()){
			if(data.type != EActivityType.SHOU_JI_BAN_DING || data == null || !data.isDuringTheActivity()) continue;
			for(ActivityNode node : data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID, node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = "1";
					ac.playerId = _player.getData().playerID;
					if(data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					if(ac.receivedRewardTime != null && !isToday(ac.receivedRewardTime) &&  node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
							updateActivity(_player.getData().playerID, ac);
						}else{
							ac.receivedRewardTime = null;
							updateActivity(_player.getData().playerID, ac);
						}
					}
				}
			}
		}
	}
	
	/**
	 * First recharge: the first call creates the record and mails in mail mode. Later calls act
	 * only for nodes with repeatable 1.
	 */
	private void firstTopUpMoneyToAccount(Player _player){
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.DI_YI_CHONG_ZHI|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID, node.id, data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = "1";
					ac.playerId = _player.getData().playerID;
					
					if(data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					// isToday(null) is false, so an existing record with no claim time also takes
					// this branch when repeatable is 1.
					if(!isToday(ac.receivedRewardTime) &&  node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
							updateActivity(_player.getData().playerID, ac);
						}else{
							ac.receivedRewardTime = null;
							updateActivity(_player.getData().playerID, ac);
						}
					}
				}
			}
		}
	}
	
	/**累计充值活动  代表一次充值的钻石数量*/
	private void accumulateTopUpMoneyToAccount(Player _player,int _value){
		// Accumulated recharge. A new record pays when the first amount lies in the node's
		// inclusive range from cond to condValue; later amounts are added to the stored total.
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.LEI_JI_CHONG_ZHI|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID, node.id, data.activityID);
				if(ac==null){
					ac = new TActivity();
					ac.id = getActivityID();	
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _value + "";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(node.cond)<=_value && _value <= Integer.parseInt(node.condValue)){
						if(data.rewardWay == SEND_BY_MAIL){
							sendMailOnCompleteActivity(_player, data, node, ac);
						}
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					// Adds this recharge to the total: stored 80 plus 50 gives 130, which lies in
					// a 100–500 node.
					ac.cond = (Integer.parseInt(ac.cond) + _value) + "";
					// The repeat test checks this single recharge against the range, whereas the
					// unclaimed path below checks the total.
					if(ac.receivedRewardTime != null 
							 && !isToday(ac.receivedRewardTime) 
							 && Integer.parseInt(node.cond) <= _value  && _value <= Integer.parseInt(node.condValue) && node.repeatable == ACTIVITY_REPEAT_SEND_REWARD){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
							updateActivity(_player.getData().playerID, ac);
						}else{
							ac.receivedRewardTime = null;
							updateActivity(_player.getData().playerID, ac);
						}
				    }else{
				    	// A total that reaches an unclaimed tier is mailed, as a first recharge is.
				    	if(data.rewardWay == SEND_BY_MAIL && ac.receivedRewardTime == null
				    			&& Integer.parseInt(node.cond) <= Integer.parseInt(ac.cond) && Integer.parseInt(ac.cond) <= Integer.parseInt(node.condValue)){
				    		sendMailOnCompleteActivity(_player, data, node, ac);
				    	}
				    	updateActivity(_player.getData().playerID,ac);
				    }
				}
			}
		}
	}
	
	/**角色升级活动*/	
	private void levelUpActivity(Player _player){
		// Stores the player's current level per node and pays when it equals the node's cond
		// exactly.
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.SHENG_JI|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			for(ActivityNode node:data.rewardNode){
				TActivity ac = getPlayerActivity(_player.getData().playerID,node.id,data.activityID);
				if(ac == null){
					ac = new TActivity();
					ac.id = getActivityID();
					ac.activityID = data.activityID;
					ac.nodeID = node.id;
					ac.cond = _player.getData().level + "";
					ac.playerId = _player.getData().playerID;
					if(Integer.parseInt(ac.cond)==Integer.parseInt(node.cond) && data.rewardWay == SEND_BY_MAIL){
						sendMailOnCompleteActivity(_player, data, node, ac);
					}
					insertActivity(_player.getData().playerID,ac);
				}else{
					ac.cond = _player.getData().level + "";
					
					// && binds tighter than ||: either a node with repeatable 1 claimed before
					// today, or the level matching the target (for example reaching 30 on a node
					// of 30), leads to payment.
					if(node.repeatable == ACTIVITY_REPEAT_SEND_REWARD &&  ac.receivedRewardTime != null && !isToday(ac.receivedRewardTime) || Integer.parseInt(ac.cond) == Integer.parseInt(node.cond)){
						if(data.rewardWay == SEND_BY_MAIL){
							ac.cond = (Integer.parseInt(ac.cond) + 1) + "";
							sendMailOnCompleteActivity(_player, data, node, ac);
							updateActivity(_player.getData().playerID, ac);
						}else{
							ac.receivedRewardTime = null;
							updateActivity(_player.getData().playerID, ac);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Drives the accumulated-online nodes. It runs on login, on each status request and on logout,
	 * and times at most one node per pass. Nodes are visited in order: those claimed today are
	 * skipped, and the first node that starts timing, resets or is waiting for payment stops the
	 * rest.
	 */
	private void recordLoginOnLineTime(Player _player){
		for(ActivityData data: activityDict.values()){
			if(data.type != EActivityType.LEI_JI_ZAI_XIAN|| data == null || !data.isDuringTheActivity()){
				continue;
			}
			//计算累计时间，单位（秒）,总计计算时间用totalOnLineTime + 系统当前时间 - 玩家登录成功时间。
			Long dateCount = 0L;
			// Seconds online = stored total + whole seconds since this login. A stored 3600 with
			// 120 s in this session gives 3720.
			dateCount = dateCount + (_player.getData().totalOnlineTime +(System.currentTimeMillis() - _player.getLoginTime())/1000);
			
			if(data.rewardNode!=null && data.rewardNode.size()>0){
				boolean isBeginNextNode = false;
				for(ActivityNode node:data.rewardNode){
					//如果有任何一个节点开始计时，后面的节点就不记录了
					if(isBeginNextNode) continue;
					TActivity ac = getPlayerActivity(_player.getData().playerID, node.id, data.activityID);
					//没有记录时以当前累计在线时间（秒）为起点
					if(ac==null){
						// A node with no record starts timing from the current total, so elapsed
						// time counts only from this moment.
						ac = new TActivity();
						ac.id = getActivityID();	
						ac.activityID = data.activityID;
						ac.nodeID = node.id;
						ac.playerId = _player.getData().playerID;
						ac.cond = dateCount +"";
						isBeginNextNode = true;
						
						insertActivity(_player.getData().playerID,ac);
					}else{
						//已領，重置(每天领取)
						if(ac.receivedRewardTime!=null){
							// Claimed today: move on to the next node. Claimed earlier and
							// daily-repeatable: clear the claim, and this node becomes the active
							// one.
							if(isToday(ac.receivedRewardTime)){
								isBeginNextNode = false;
								continue;
							}else if(node.repeatable == ACTIVITY_EVERY_DAY_REPEAT_SEND_REWARD){
								isBeginNextNode = true;
								ac.receivedRewardTime = null;
								updateActivity(_player.getData().playerID,ac);
							}
						//			未領
						}else{
							isBeginNextNode = true;
							// The mail test uses the stored total alone, without the current
							// session's seconds.
							if(_player.getData().totalOnlineTime -  Long.parseLong(ac.cond) >  Integer.parseInt(node.cond) && data.rewardWay == SEND_BY_MAIL){
								sendMailOnCompleteActivity(_player, data, node, ac);
								updateActivity(_player.getData().playerID,ac);
							}
							updateActivity(_player.getData().playerID,ac);
						}	
					}
				}
			}
		}
	}
	/**
	 * @param _dateOfHistory 历史数据记录的时间
	 * */
	private boolean isToday(Date _dateOfHistory){
		// Null is never today. Otherwise both times are formatted as yyyy-MM-dd in the default
		// time zone and compared, so 23:59 yesterday and 00:01 today are different days; clearing
		// hour, minute and second does not change the result.
		if(_dateOfHistory==null) return false;
		Date _date = new Date();
		Calendar cal = Calendar.getInstance() ;
		cal.setTime(_date) ;
		cal.set(Calendar.HOUR_OF_DAY, 0);  
		cal.set(Calendar.SECOND, 0);  
		cal.set(Calendar.MINUTE, 0);  
		
		Calendar cal2 = Calendar.getInstance() ;
		cal2.setTime(_dateOfHistory) ;
		cal2.set(Calendar.HOUR_OF_DAY, 0);  
		cal2.set(Calendar.SECOND, 0);  
		cal2.set(Calendar.MINUTE, 0);  
		
		// Formatting per call gives each call its own formatter, since SimpleDateFormat keeps
		// state.
		SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd");
		String str1 = "",str2 = "";
		str1 = st.format(cal.getTime());
		str2 = st.format(cal2.getTime());
		return str1.equals(str2);
	}
	
	/**
	 * Stamps the claim, delivers the goods and saves the record. The boolean is true for mail
	 * delivery and false for the bag.
	 */
	private void sendRewardToPlayer(Player _player,boolean _sendingMethod,int _rewardId,TActivity _activity,ActivityNode _mail){
		_activity.receivedRewardTime = new Date();
		sendRewardToPlayerOnValidateCdKey(_player,_sendingMethod,_mail,new int[]{_rewardId});
		updateActivity(_player.getData().playerID,_activity);
	}
	
	/**
	 * Public entry used after CD key validation. Bag mode puts each goods ID with a count of 1.
	 * When a put fails, that goods ID is sent through sendEmail.
	 */
	public void sendRewardToPlayerOnValidateCdKey(Player _player,boolean _sendingMethod,ActivityNode _data,int[] _goodsIds){
		//主动发送到背包,背包数量不足时发邮件
		if( !_sendingMethod){
			// Bag mode puts one unit of each goods ID; each put that fails mails only that ID.
			for(int i = 0;i<_goodsIds.length;i++){
				if(!GoodsService.getInstance().putGoods2Bag(_player, _goodsIds[i], 1, true)){
					sendEmail(new int[]{_goodsIds[i]},_player.getData().playerID,_data);
				}
			}
		}else{
			//发送邮箱
			sendEmail(_goodsIds,_player.getData().playerID,_data);
		}
	}
	
	/**
	 * Builds one attachment row per goods ID with five fixed columns: the goods ID in column 1 and
	 * a count of 1 in column 2. Title, body and sender come from the reward node.
	 */
	private void sendEmail(int[] _goodsIds, long _playerID,ActivityNode mail){
		String[][] goodsArray = new String[_goodsIds.length][5];
		for(int i = 0;i < goodsArray.length;i++){
			goodsArray[i][0] = "0";
			goodsArray[i][1] = String.valueOf(_goodsIds[i]);
			goodsArray[i][2] = "1";
			goodsArray[i][3] = "0";
			goodsArray[i][4] = "";
		}
		MailService.getInstance().sendSystemMailByPlayerID(mail.mailTitle, mail.mailContent, 0, 0, 2,goodsArray , mail.mailSender, _playerID);  
	}
	
	/**
	 * Linear scan of the player's in-memory list by activity and node ID. It returns null when
	 * nothing matches or the player's records were never loaded.
	 */
	private TActivity getPlayerActivity(Long _playerID,int _nodeID,Long _activityID){
		List<TActivity> list = playersActivityDataMap.get(_playerID);
		if(list==null || list.size()==0) return null;
		for(TActivity ac:list){
			if(ac.activityID == _activityID && ac.nodeID == _nodeID){
				return ac;
			}
		}
		return null;
	}
	/**
	 * Same match as getPlayerActivity, but it reads every record of the player from the database
	 * on each call.
	 */
	private TActivity getOfflinePlayerActivity(Long _playerID,int _nodeID,Long _activityID){
		final ITActivityService service = (ITActivityService) BeanFactoryUtil.getBean(ITActivityService.class);
		QueryParamMap<String,Long> queryParams = new QueryParamMap<String,Long>();
		queryParams.put("playerId", _playerID);
		List<TActivity> list = service.getRecords(queryParams);
		if(list==null || list.size()==0) return null;
		for(TActivity ac:list){
			if(ac.activityID == _activityID && ac.nodeID == _nodeID){
				return ac;
			}
		}
		return null;
	}
	
	/**
	 * Appends to the player's list, creating one when it is missing or empty, and queues the
	 * database insert.
	 */
	private void insertActivity(Long _playerID,TActivity _activity){
		List<TActivity> list = playersActivityDataMap.get(_playerID);
		if(list == null || list.size() == 0){
			list = new ArrayList<TActivity>();
		}
		list.add(_activity);
		Db.asyncInsert(_activity,_playerID+"");
		playersActivityDataMap.put(_playerID, list);
	}
	
	/**
	 * Replaces the matching entry and queues its update. A record not already in the list is
	 * neither added nor written, so new records must go through insertActivity first.
	 */
	private void updateActivity(Long _playerID,TActivity _activity){
		if(_activity==null) return;
		List<TActivity> list = playersActivityDataMap.get(_playerID);
		if(list==null || list.size() == 0){
			list = new ArrayList<TActivity>();
		}
		for(int index = 0; index<list.size();index++){
			if(list.get(index).activityID == _activity.activityID && list.get(index).nodeID == _activity.nodeID){
				list.set(index, _activity);
				Db.asyncUpdate(_activity,_playerID+"");
				break;
			}
		}
		//更新内存中的activityRecord
		playersActivityDataMap.put(_playerID, list);
	}
	
	/**
	 * Loads all of the player's records. Every handler reads only this map, so login calls this
	 * before any of them.
	 */
	private void playerLoginLoadActivity(Player _player){
		//从数据库加载玩家活动数据
		final ITActivityService service = (ITActivityService) BeanFactoryUtil.getBean(ITActivityService.class);
		QueryParamMap<String,Long> queryParams = new QueryParamMap<String,Long>();
		queryParams.put("playerId", _player.getData().playerID);
		List<TActivity> list = service.getRecords(queryParams);
		playersActivityDataMap.put(_player.getData().playerID, list);
	}
	
	/**
	 * Sends the activity list, leaving out VIP_RESTORAT entries. Ordering is manual when
	 * config.order_definer is "artificial" and by status category otherwise.
	 */
	private void pushActivityList(Player _player){
		try {
			OrderDefiner od = new CategoryOrderDefiner();
			if("artificial".equals(config.order_definer)){
				od = new ArtificialOrderDefiner();
			}
			ActivityInfoListNotify notify = new ActivityInfoListNotify();
			ArrayList<ActivityData> activityList = new ArrayList<ActivityData>();
			Iterator<Long> iterator = getActivityDict().keySet().iterator(); 
			while(iterator.hasNext()){
				Long key =  iterator.next();
				ActivityData data = (ActivityData) getActivityDict().get(key);
				if(data.type == EActivityType.VIP_RESTORAT) continue;
				activityList.add(data);
			}
			notify.list = od.defineOrder(activityList);
			_player.sendMsg(notify);
		} catch (Exception e) {
			e.printStackTrace();
			LogServer.error(ActivityService.class, e);
		}
		
	}
	
	/**
	 * Parses one file and replaces any definition with the same activityID. On a parse error
	 * nothing is recorded, so the next rescan tries that file again.
	 */
	private void getActivityXmlData(File file){
		try {
			ActivityData activity = ActivityData.from(file);
			activityDict.put(activity.activityID, activity);
			configFileModifyTime.put(activity.activityID, file.lastModified());
		} catch (DocumentException e) {
			LogServer.error(this.getClass(), "读取运营活动数据出现错误", e);
		} catch (ParseException e) {
			LogServer.error(this.getClass(), "读取运营活动数据出现错误", e);
		}
	}
	
	/**
	 * Changes activity definitions and tells every online player. The notify type is 1 for add, 2
	 * for remove and 3 for modify.
	 */
	class ActivityManager{
		/**
		 * Schedules the status reset and then overwrites the activity's ID with a new one from
		 * ShareService. The file is written last, so it is named after the new ID.
		 */
		public void addActivity(ActivityData _data){
			try {
				changeStatusSchedule(_data);
				
				_data.activityID = ShareService.getInstance().getTimeOnlyOneId();
				_data.advertLocation = config.advertLocation;
				_data.icon = _data.type.icon();
				activityDict.put(_data.activityID, _data);
				ActivityChangerNotify notify = new ActivityChangerNotify();
				notify.type = 1;
				notify.activityData = _data;
				for(Player player:PlayerService.getInstance().getPlayerList()){
					player.sendMsg(notify);
				}
				xmlToFile(_data);
			} catch (Exception e) {
				LogServer.error(this.getClass(), e);
			}
		}
		
		/**
		 * Removes the definition, optionally saving a backup copy first, then notifies and prunes
		 * online players. It deletes every stored record for this activity ID, then deletes the
		 * config file and its recorded time.
		 */
		public void removeActivity(long _activityID){
			ActivityData activity = activityDict.remove(_activityID);
			// The backup only happens when backup_activity is the exact string "true".
			if("true".equals(config.backup_activity)){
				xmlToFile(activity,config.backup_dir);
			}
			ActivityChangerNotify notify = new ActivityChangerNotify();
			notify.type = 2;
			notify.deleteID = _activityID;
			for(Player player:PlayerService.getInstance().getPlayerList()){
				player.sendMsg(notify);
				removeActivityMap(player,_activityID);
			}
			final ITActivityService service = (ITActivityService) BeanFactoryUtil.getBean(ITActivityService.class);
			QueryParamMap<String,Long> queryParams = new QueryParamMap<String,Long>();
			queryParams.put("activityID", _activityID);
			service.delete(queryParams);
			removeConfiguration(_activityID);
		}
		
		/**
		 * Deleting the file and then its recorded time keeps the rescan from tracking a removed
		 * activity.
		 */
		private void removeConfiguration(long _activityID){
			try {
				new File(config.config_dir + "/" + _activityID + ".xml").delete();
				configFileModifyTime.remove(_activityID);
			} catch (Exception e) {
				LogServer.error(this.getClass(), e);
			}
		}
		
		/**
		 * Drops every record of this activity from one online player's list in place.
		 */
		private void removeActivityMap(Player _player,long _activityID){
			List<TActivity> list = playersActivityDataMap.get(_player.getData().playerID);
			if(list==null) return;
			for(int index = 0;index<list.size();index++){
				TActivity activity = list.get(index);
				if(activity.activityID == _activityID){
					list.remove(index);
					// Stepping the index back after a removal keeps the next element, which has
					// shifted into this slot, from being skipped.
					index--;
				}
			}
		}
		
		/**
		 * Keeps the given activityID, so the replacement overwrites both the dictionary entry and
		 * the same file.
		 */
		public void modifyActivity(ActivityData _data){
			//需要刷新数据
			changeStatusSchedule(_data);
			_data.advertLocation = config.advertLocation;
			_data.icon = _data.type.icon();
			activityDict.put(_data.activityID, _data);
			ActivityChangerNotify notify = new ActivityChangerNotify();
			notify.type = 3;
			notify.activityData = _data;
			for(Player player:PlayerService.getInstance().getPlayerList()){
				player.sendMsg(notify);
			}
			xmlToFile(_data);
		}
	}
	/**
	 * Sorts the list for the client and returns it, possibly the same list object.
	 */
	public interface OrderDefiner{
		ArrayList<ActivityData> defineOrder(ArrayList<ActivityData> order);
	}
	/**
	 * Manual order: positive orders ascend first, and entries with order 0 or less come after
	 * them. Orders 3, 0, 1 become 1, 3, 0.
	 */
	public class ArtificialOrderDefiner implements OrderDefiner{
		
		@Override
		public ArrayList<ActivityData> defineOrder(ArrayList<ActivityData> order) {
			Comparator<ActivityData> c = new Comparator<ActivityData>(){
				@Override
				public int compare(ActivityData left, ActivityData right) {
					// When either side is non-positive, the result is 1 − 0 or 0 − 1, or 0 when
					// both are non-positive. Collections.sort is stable, so those entries keep
					// their input order.
					if(left.getOrder() <= 0 || right.getOrder() <= 0){
						return (left.getOrder() <= 0 ? 1 : 0) - (right.getOrder() <= 0 ? 1 : 0);
					}
					return left.getOrder()-right.getOrder();
				}
			};
			Collections.sort(order, c);
			return order;
		}
	}
	/**
	 * Status order: status 1 first, then 2, then any other value. Within a rank, higher activity
	 * IDs come first, so statuses 2, 1, 0 sort as 1, 2, 0.
	 */
	public class CategoryOrderDefiner implements OrderDefiner{
		private int comparePriority(ActivityData left,ActivityData right){
			int leftRank = (left.status==1 || left.status==2) ? left.status : 3;
			int rightRank = (right.status==1 || right.status==2) ? right.status : 3;
			return leftRank-rightRank;
		}
		@Override
		public ArrayList<ActivityData> defineOrder(ArrayList<ActivityData> order) {
					Comparator<ActivityData> c = new Comparator<ActivityData>(){
			@Override
					public int compare(ActivityData left, ActivityData right) {
						if(comparePriority(left, right)!=0){
							return comparePriority(left, right);//状态不同时按状态排序，相同时按id降序
						}
						return Long.compare(right.activityID, left.activityID);
					}
				};
				Collections.sort(order, c);
			return order;
		}
	}
	
	//摇钱树的走势等级信息
	private List<MoneyTreeInfo> moneyTreeInfoList;
	
	@Override
	protected void createRole(long roleID) {
	}
	@Override
	protected void deleteRole(long roleID) {
	}
	/**
	 * Login order matters. Records load first so the handlers find them; the list is pushed, the
	 * streak and daily counters advance before statuses are sent, and online timing runs after.
	 * The midnight shake reset is also registered for this player, and the money tree state is
	 * sent.
	 */
	@Override
	protected boolean login(IPlayer player) {
		playerLoginLoadActivity((Player) player);//1、获取activity数据
		pushActivityList((Player) player);//2、发送活动列表
		updateActivityStatus((Player) player, EActivityType.LIAN_XV_DEGN_LU, 0, null);//3、连续登录
		updateActivityStatus((Player) player, EActivityType.MEI_TIAN_LING_QU, 0, null);//4、每天登录
		getActivityStatus((Player) player);//5、更新活动状态
		updateActivityStatus((Player) player, EActivityType.LEI_JI_ZAI_XIAN, 0, null); //6、累计在线
		packInfoStatus((Player)player);//礼包信息
		
		Player _player = (Player)player;
		
		try {
			LogServer.info(ActivityService.class,"11加载摇钱树_"+_player.getData().name+"__"+(_player.getAttachData().shakeMoneyTree));
			// Registers the same reset as start, for this logged-in player: the shake count goes
			// to 0 and level and exp are kept.
			Timer0DianTask.registResetTimerTaskInLogin(_player,new ICallbackWithClear0() {

				@Override
				public void callback(Player player) {
					String[] moneyTreeInfo = player.getAttachData().shakeMoneyTree.split("#");
					if(!moneyTreeInfo[0].equals("0")){
						player.getAttachData().shakeMoneyTree = "0#"+moneyTreeInfo[1]+"#"+moneyTreeInfo[2];
						Db.asyncUpdate(player.getAttachData(), String.valueOf(player.getData().playerID));
					}
				}});
			MoneyTreeNotify moneyTreeNotify = createMoneyTreeNotify(_player);//7、发送摇钱树信息
			_player.sendMsg(moneyTreeNotify);
			LogServer.info(ActivityService.class,"22加载摇钱树_"+_player.getData().name+"__"+(_player.getAttachData().shakeMoneyTree));
		} catch (Exception e) {
			LogServer.error(ActivityService.class, e);
		}
		
		return false;
	}
	
	/**
	 * One-time gift pack. If the comma-separated gifsPackInfo already holds the "gifs" token it
	 * returns silently; otherwise it replaces the whole string with "gifs,", notifies success and
	 * saves the attach data.
	 */
	public void receiveGiftsPack(Player _player){
		GiftsPackNotify notify = new GiftsPackNotify();
		if(_player.getAttachData()==null || _player.getAttachData().gifsPackInfo == null || _player.getAttachData().gifsPackInfo.equals("")){
		}else{
			String[] infos = _player.getAttachData().gifsPackInfo.split(",");//如果已经存在礼包key标识不在领取
			for(String str : infos){
				if(str.equals("gifs")){
					return;
				}
			}
		}
		// The stored value is replaced, not appended, so any other tokens in gifsPackInfo are
		// dropped.
		_player.getAttachData().gifsPackInfo = "gifs"+","; //领取标识
		//发送领取成功
		notify.isReceive = 1;
		_player.sendMsg(notify);
		PlayerService.getInstance().updatePlayerAttachDB(_player);
	}
	
	/**
	 * Sends isReceive 1 when the "gifs" token is present and 0 when it is absent or the data is
	 * empty.
	 */
	public void packInfoStatus(Player _player){
		GiftsPackNotify notify = new GiftsPackNotify();
		if(_player.getAttachData()==null || _player.getAttachData().gifsPackInfo == null || _player.getAttachData().gifsPackInfo.equals("")){
		}else{
			String[] infos = _player.getAttachData().gifsPackInfo.split(",");//如果已经存在礼包key标识不在领取
			for(String str : infos){
				if(str.equals("gifs")){
					notify.isReceive = 1;
					_player.sendMsg(notify);
					return;
				}
			}
		}
		notify.isReceive = 0;
		_player.sendMsg(notify);
	}
	
	/**
	 * Runs online timing once more at logout, so an unclaimed mail-mode node whose duration has
	 * passed is paid before the player leaves.
	 */
	@Override
	protected boolean logout(IPlayer player) {
		recordLoginOnLineTime((Player) player);
		return false;
	}
	
	public TreeMap<Long, ActivityData> getActivityDict() {
		return activityDict;
	}
	
	/**
	 * Returns the goods ID of the matching node, or 0 when the activity, its nodes or the node ID
	 * is not found.
	 */
	public int getRewardId(long _activityID,int _nodeID){
		ActivityData data = activityDict.get(_activityID);
		if(data==null || data.rewardNode==null || data.rewardNode.size()==0) return 0;
		for(ActivityNode node:data.rewardNode){
			if(node.id == _nodeID) return node.goodsID;
		}
		return 0;
	}
	
	/**
	 * One shake: checks the VIP daily cap, charges gold past the free shakes, pays money and tree
	 * exp from the current level's row, and levels up at most once. It then saves
	 * "times#level#exp", sends the income, and reports to liveness.
	 */
	public void shake(Player _player){
		try {
			String[] moneyTreeInfo = _player.getAttachData().shakeMoneyTree.split("#");
			int todayShakeTimes = Integer.parseInt(moneyTreeInfo[0]);
			int moneyTreeLevel = Integer.parseInt(moneyTreeInfo[1]);
			int moneyTreeExp = Integer.parseInt(moneyTreeInfo[2]);
			todayShakeTimes+=1;
			// The count is tested after incrementing: with a cap of 5 the fifth shake passes and
			// the sixth is rejected without changes.
			if(todayShakeTimes > VipService.getInstance().getIntValue(_player.getData().vipLevel, VipService.MEI_RI_YAO_QIAN)){
				System.out.println("摇钱树次数已经到当日上限！");
				_player.sendMsg(new Warning(Text.SHAKE_MONEY_TIMES_DAY_MAX));
				return;
			}
			// The row is chosen before any level-up, so cost and income come from the level the
			// tree had when shaken.
			MoneyTreeInfo mtiByLv = moneyTreeInfoList.get(moneyTreeLevel);
			
			// With 3 free shakes, shakes 1–3 cost nothing and the fourth onward cost needGold.
			if(todayShakeTimes>config.shake_free_times){
				int needGold = mtiByLv.needGold;
				if(_player.getData().gold < needGold){
					System.out.println("needGold:"+needGold);
					System.out.println("_player.getData().gold:"+_player.getData().gold);
					System.out.println("您已经没有足够的元宝");
					_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
					return;
				}
				PlayerService.getInstance().addGold(_player, -needGold, ECurrencyChange.GOLD_OTHER);
			}
			
			int money = mtiByLv.incomeMoney;
			PlayerService.getInstance().addMoney(_player, money, ECurrencyChange.MONEY_RECHARGE);
			int exp = mtiByLv.incomeTreeExp;
			moneyTreeExp += exp;
			// Overflowing exp carries over: level 2 with 90 exp, gaining 20 against a need of 100,
			// becomes level 3 with 10.
			if(moneyTreeExp>=mtiByLv.levelUpExp){ //升级
				moneyTreeExp-=mtiByLv.levelUpExp;
				moneyTreeLevel+=1;
				LogCurrencyService.getInstance().moneyTreeUpgrade(_player, moneyTreeLevel);
			}
			
			// The new state is saved only on success; rejected shakes leave the stored string
			// untouched.
			_player.getAttachData().shakeMoneyTree = todayShakeTimes+"#"+moneyTreeLevel+"#"+moneyTreeExp;
			System.out.println("222:"+_player.getAttachData().shakeMoneyTree);
			Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
			MoneyTreeNotify moneyTreeNotify = createMoneyTreeNotify(_player);
			moneyTreeNotify.incomeMoney = money;
			moneyTreeNotify.incomeTreeExp = exp;
			
			_player.sendMsg(moneyTreeNotify);
			LogServer.info(ActivityService.class, _player.getData().name+"__"+"todayShakeTimes"+todayShakeTimes+"_"+moneyTreeNotify.toPrint());
			LivenessService.getInstance().dayShakeMoney(_player);
		} catch (Exception e) {
			LogServer.error(ActivityService.class, e);
		}
	}
	
	/**
	 * Builds the money tree view from the current level's table row, with income fields set to 0.
	 * Remaining free and total shakes are the configured free count and the VIP limit, each minus
	 * shakes used today.
	 */
	public MoneyTreeNotify createMoneyTreeNotify(Player _player)throws Exception{
		String[] moneyTreeInfo = _player.getAttachData().shakeMoneyTree.split("#");
		
		int todayShakeTimes = Integer.parseInt(moneyTreeInfo[0]);
		int moneyTreeLevel = Integer.parseInt(moneyTreeInfo[1]);
		int moneyTreeExp = Integer.parseInt(moneyTreeInfo[2]);
		
		MoneyTreeNotify moneyTreeNotify = new MoneyTreeNotify();
		
		
		moneyTreeNotify.treeName = moneyTreeInfoList.get(moneyTreeLevel).treeName;
		moneyTreeNotify.treeLevel = moneyTreeLevel;
		moneyTreeNotify.treeExp = moneyTreeExp;
		moneyTreeNotify.expectIncomeMoney = moneyTreeInfoList.get(moneyTreeLevel).incomeMoney;
		moneyTreeNotify.incomeMoney = 0;
		moneyTreeNotify.incomeTreeExp = 0;
		moneyTreeNotify.needLevelUpExp = moneyTreeInfoList.get(moneyTreeLevel).levelUpExp;
		moneyTreeNotify.needGold = moneyTreeInfoList.get(moneyTreeLevel).needGold;
		
		moneyTreeNotify.freeUseTimes = config.shake_free_times-todayShakeTimes;
		moneyTreeNotify.surplusTimes = VipService.getInstance().getIntValue(_player.getData().vipLevel, VipService.MEI_RI_YAO_QIAN)-todayShakeTimes;
		
		return moneyTreeNotify;
	}
	
	/**
	 * Each entry triggers a full modifyActivity, so each one rewrites that activity's file and
	 * notifies every online player.
	 */
	public void setActivityOrders(TreeMap<Long, Integer> activityEntries) {
		java.util.Set<Long> keys = activityEntries.keySet();
		for (long activityId:keys) {
			ActivityData data = activityDict.get(activityId);
			data.setOrder(activityEntries.get(activityId));
			modifyActivity(data);
		}
		
	}
	
	/**
	 * Field initializers run before the constructor body, so the manager exists before any public
	 * delegate such as addActivity can be called.
	 */
	ActivityManager activityManager = new ActivityManager();
}
