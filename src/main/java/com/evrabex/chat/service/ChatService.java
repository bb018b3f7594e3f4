/*
 * Routes player chat through two background consumer threads and a set of channel senders, and
 * manages the emoticons players can buy. Requests enter msgQueue through put, and one thread takes
 * each request, copies it to gmMsgQueue and dispatches it by type to the private, system, guild,
 * team or world sender. Nearby-player lookups go through their own queue and thread, so scene
 * scans do not delay chat delivery. Owned emoticon ids are kept per player as one comma-joined
 * string in attach data; they are sent at login and appended on purchase. start must run first,
 * because it loads the emoticon table and launches both threads.
 */
package com.evrabex.chat.service;

import com.elvenia.CIO;
import com.evrabex.arena.data.TArena;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.util.Db;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.chat.data.ChatPlayerSnap;
import com.evrabex.chat.data.TExpress;
import com.evrabex.chat.notify.AddExpressNotify;
import com.evrabex.chat.notify.ChatNotify;
import com.evrabex.chat.notify.GetNearPlayersNotify;
import com.evrabex.chat.notify.PlayerExpressListNotify;
import com.evrabex.chat.request.ChatRequest;
import com.evrabex.chat.request.GetNearPlayersRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.guild.service.GuildService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogOtherService;
import com.evrabex.pet.entity.Pet;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.DirtyCharManager;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.ScheduleExecutor;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Info;
import com.evrabex.share.notify.Warning;
import com.evrabex.spirit.data.ESpiritStatusType;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.task.data.TaskModel;
import com.evrabex.task.service.TaskService;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A singleton built in a static initializer; the private constructor creates the ChatConfig that
 * the guild level gate, the debug-command switch, the near-player limit and the emoticon file name
 * are read from.
 */
public class ChatService extends AbstractService<ChatConfig> {
	
    /**
     * Bounded to 3000 entries; because put uses offer, a request that arrives while the queue is
     * full is silently dropped.
     */
    private static final LinkedBlockingQueue<ChatRequest> msgQueue = new LinkedBlockingQueue<ChatRequest>(3000);
    /**
     * Gets a copy of every request the consumer thread takes, and getGmMsgqueue exposes it. It
     * shares the 3000-entry bound, so copies are dropped once it holds that many.
     */
    private static final LinkedBlockingQueue<ChatRequest> gmMsgQueue = new LinkedBlockingQueue<ChatRequest>(3000);
    
    /**
     * Bounded to 10000 entries, but it is filled with add, so a full queue throws
     * IllegalStateException to the caller instead of dropping the request.
     */
    private static final LinkedBlockingQueue<GetNearPlayersRequest> nearPlayerQueue = new LinkedBlockingQueue<GetNearPlayersRequest>(10000);
    
    //表情字典
    private Map<Integer, TExpress>  expressDataDict = new HashMap<Integer, TExpress>();
    
    // 地球半径，单位KM  
    private static final double EARTH_RADIUS = 6378.137;
    
    
	private static ChatService instance;
	
	static{
		instance = new ChatService();
	}
	
	private ChatService(){
		config = new ChatConfig();
	}
	
	public static ChatService getInstance(){
		return instance;
	}
	
	public void put(ChatRequest _chatRequest){
		try{
			// offer returns false rather than blocking when the queue is full; the catch only sees
			// exceptions such as the one offer throws for a null request.
			msgQueue.offer(_chatRequest);
		}catch (Exception e){
			LogServer.error(ChatService.class, e);
		}
	}
	
	public void put(GetNearPlayersRequest _getNearPlayersRequest){
		nearPlayerQueue.add(_getNearPlayersRequest);
	}
	
	/**
	 * Builds a request with speakerID 0, so the world sender finds no speaker and skips canSpeak,
	 * the speaker name and the liveness update.
	 */
	public void put(String _message, byte messageType){
		try{
			ChatRequest chatRequest = new ChatRequest();
			chatRequest.content = _message;
			chatRequest.speakerID = 0;
			chatRequest.type = messageType;
			msgQueue.offer(chatRequest);
		}catch(Exception e){
			LogServer.error(ChatService.class, e);
		}
	}
	
    private static Thread msgQueueThread = null;
	private static Thread nearPlayerQueueThread = null;
	
	/**
	 * Each call starts two new threads and overwrites the static thread references, so it is meant
	 * to run once, from start.
	 */
	public void process(){
        msgQueueThread = new Thread(new Runnable() {
			public void run() {
		        ChatRequest chatRequest = null;
				while(true){
					try{
						chatRequest = msgQueue.take();
						
						// The copy is made before dispatch, so the GM queue also sees requests
						// whose type matches no case below and that are therefore never delivered.
						gmMsgQueue.offer(chatRequest);
						
						// 1 队伍, 2 世界, 3 私聊, 4 公会, 5/6 系统
						switch(chatRequest.type){
						case ChatRequest.TYPE_OF_PERSIONAL:
							sendPrivateChat(chatRequest);
							break;
						case ChatRequest.TYPE_OF_SYSTEM:
						case ChatRequest.TYPE_OF_NOTIFY:
							sendSystemChat(chatRequest);
							break;
						case ChatRequest.TYPE_OF_GUILD:
							sendGuildChat(chatRequest);
							break;
						case ChatRequest.TYPE_OF_TEAM:
							sendTeamChat(chatRequest);
							break;
						case ChatRequest.TYPE_OF_WORLD:
							sendWorldChat(chatRequest);
							break;
						}
					}catch(InterruptedException e){
						LogServer.error(ChatService.class, e);
					}
				}
			}
        });
        msgQueueThread.start();
        
        nearPlayerQueueThread = new Thread(new Runnable() {
        	public void run() {
        		try {
        			GetNearPlayersRequest getNearPlayersRequest = null;
        			while( true ){
        				try{
        					getNearPlayersRequest = nearPlayerQueue.take();
                            // sendNearPlayers catches its own exceptions, so the outer catch is
                            // reached only by an error that escapes it, and that error ends this
                            // thread.
                            sendNearPlayers(getNearPlayersRequest);
        				}catch(InterruptedException e){
        					LogServer.error(ChatService.class, e);
        				}
        			}

        		}catch(Exception e) {
        			LogServer.error(ChatService.class, e);
        		}
        	}
        });
        nearPlayerQueueThread.start();
	}
	
	/**
	 * Returns false for a null speaker, and true when no unlock time is set or the current time is
	 * past it. Otherwise it tells the speaker they are muted and returns false; any exception also
	 * gives false.
	 */
	private boolean canSpeak(Player _speaker){
		try{
			if(_speaker == null){
				return false;
			}
			Date databaseDate = _speaker.getAttachData().speakUnlockedTime;
			if(databaseDate == null){
				return true;
			}
			if(new Date().after(databaseDate)){
				return true;
			}
			_speaker.sendMsg(new Info(Text.CHAT_NO_SPEAK));
			
		}catch (Exception e){
			LogServer.error(ChatService.class, e);
		}
		return false;
	}
	
	/**
	 * 密屏
	 * @param _chatRequest
	 */
	private void sendPrivateChat(ChatRequest _chatRequest){
		try{
			if(_chatRequest == null){
				return;
			}
			//发送者
			Player speaker = PlayerService.getInstance().getPlayer(_chatRequest.speakerID);
			
			if(!canSpeak(speaker)){
				return;
			}
			
			//接收者
			Player receiver = null;
			// A nonzero receiverID takes priority; the name lookup is used only when the id is 0.
			if(0 != _chatRequest.receiverID){
				receiver = PlayerService.getInstance().getPlayer(_chatRequest.receiverID);
			}else{
				receiver = PlayerService.getInstance().getPlayer(_chatRequest.receiverName);
			}
			
			if(receiver == null){
				speaker.sendMsg(new Info (Text.CHAT_TARGET_NOT_ONLINE));
				return;
			}
			// Messages to oneself are dropped without a notice to the speaker.
			if(receiver.getData().playerID == speaker.getData().playerID){
				return;
			}
			//组合消息
			ChatNotify chatNotify = new ChatNotify();
			chatNotify.content = DirtyCharManager.dirtyCharFilter(_chatRequest.content);
			chatNotify.speakerName = speaker.getData().name;
			chatNotify.type = _chatRequest.type;
			
			receiver.sendMsg(chatNotify);
			
			// The log records the unfiltered content and the speaker name carried by the request,
			// not the name taken from the Player.
			LogOtherService.getInstance( ).chat(_chatRequest.speakerID, _chatRequest.speakerName, _chatRequest.receiverID,
					_chatRequest.receiverName, _chatRequest.type, _chatRequest.content);
			
		}catch (Exception e){
			LogServer.error(ChatService.class, e);
		}
	}
	
	/**
	 * 队伍（未完成）
	 * @param _chatRequest
	 */
	private void sendTeamChat(ChatRequest _chatRequest){}
	
	/**
	 * 世界
	 * @param _chatRequest
	 */
	private void sendWorldChat(ChatRequest _chatRequest){
		try{
			if(_chatRequest == null){
				return;
			}
			//发送者
			Player speaker = PlayerService.getInstance().getPlayer(_chatRequest.speakerID);
			// When debug_commands is set, a message that starts with one of the cmds prefixes runs
			// that command and returns without being broadcast. Prefixes are tested in array order
			// and the first match wins. A parse failure is logged by the inner catch and the text
			// then goes on to be broadcast as ordinary chat.
			if(config.debug_commands) try{
				
				String[] cmds = new String[]{"铜币","物品","元宝","经验","声望",
						"技能点","灵石","体力","副本令牌","伙伴","坐骑","元神等级",
						"元神经验","光元宝","开", "test chat","挑战"};
				
				if(_chatRequest.content.startsWith(cmds[0])){
					// The argument is the text after the prefix, trimmed; for example cmds[0]
					// followed by " 500" gives "500", so addMoney receives 500.
					String money = _chatRequest.content.substring(cmds[0].length()).trim();
					if(money != null){
						int m = Integer.valueOf(money).intValue();
						PlayerService.getInstance().addMoney(speaker, m, ECurrencyChange.MONEY_RECHARGE);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[1])){
					//物品格式：物品id,数量
					String goodsData = _chatRequest.content.substring(cmds[1].length()).trim();
					if(goodsData != null){
						
						// The argument takes the form "id,count": "1001,5" puts 5 of goods 1001 in
						// the bag, and "1001" alone puts 1.
						int goodsId = Integer.valueOf(goodsData.split(",")[0].trim()).intValue();
						int goodsCount = 0;
						if(goodsData.contains(",")){
							goodsCount = Integer.valueOf(goodsData.split(",")[1].trim()).intValue();
						}else{
							goodsCount = 1;
						}
						GoodsService.getInstance().putGoods2Bag(speaker, goodsId, goodsCount, true);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[2])){
					String gold = _chatRequest.content.substring(cmds[2].length()).trim();
					if(gold != null){
						Integer m = Integer.valueOf(gold);
						
						//冲值测试
						synchronized (speaker) {
							ChargeService.getInstance().testProcessCharge(speaker, m);
						}
						
						return;
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[3])){
					String exp = _chatRequest.content.substring(cmds[3].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						PlayerService.getInstance().addExp(speaker, m);
					}
					
					return;
				}
				if(_chatRequest.content.startsWith(cmds[4])){
					String exp = _chatRequest.content.substring(cmds[4].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						PlayerService.getInstance().addHonor(speaker, m);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[5])){
					String exp = _chatRequest.content.substring(cmds[5].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						PlayerService.getInstance().addSkillPoint(speaker, m);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[6])){
					String exp = _chatRequest.content.substring(cmds[6].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						PlayerService.getInstance().addLingShi(speaker, m);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[7])){
					String exp = _chatRequest.content.substring(cmds[7].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						DungeonService.getInstance().addDungeonPower(speaker, m);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[8])){
					String exp = _chatRequest.content.substring(cmds[8].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						DungeonService.getInstance().addDungeonToken(speaker, m);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[9])){
					String exp = _chatRequest.content.substring(cmds[9].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						SpiritService.getInstance().createSpirit(speaker, ESpiritStatusType.UNUSED, m);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[10])){
					String exp = _chatRequest.content.substring(cmds[10].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						PetService.getInstance().createPet(speaker, m, 3);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[11])){
					String level = _chatRequest.content.substring(cmds[11].length()).trim();
					if(level != null){
						int m = Integer.valueOf(level).intValue();
						// Sets the given level on the riding pet and on every pet in the pet map,
						// and queues an async database update for each one, keyed by the player id
						// as a string.
						if(speaker.getPetBag() != null ){
							if(speaker.getPetBag().getRidePet() != null){
								speaker.getPetBag().getRidePet().getData().level = m;
								Db.asyncUpdate(speaker.getPetBag().getRidePet().getData(), String.valueOf(speaker.getData().playerID));
							}
							
							for(Iterator<Long> iter = speaker.getPetBag().getPetMap().keySet().iterator(); iter.hasNext();){
								Long key = iter.next();
								Pet pet = speaker.getPetBag().getPetMap().get(key);
								if(pet != null){
									pet.getData().level = m;
									Db.asyncUpdate(pet.getData(), String.valueOf(speaker.getData().playerID));
								}
							}
						}
						
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[12])){
					String exp = _chatRequest.content.substring(cmds[12].length()).trim();
					if(exp != null){
						int m = Integer.valueOf(exp).intValue();
						SpiritService.getInstance().addExp(speaker, m);
					}
					
					return;
				}
				if(_chatRequest.content.startsWith(cmds[13])){
					String gold = _chatRequest.content.substring(cmds[13].length()).trim();
					if(gold != null){
						int m = Integer.valueOf(gold).intValue();
						PlayerService.getInstance().addGold(speaker, m, ECurrencyChange.GOLD_GIVE);
					}
					
					return;
				}
				
				if(_chatRequest.content.startsWith(cmds[14])){
					
					HashMap<Integer, TaskModel> tt = TaskService.getInstance().getTaskModelDict();
					// Calls openSceneButton with mode 2 for every loaded task model, whatever the
					// player's progress.
					for( TaskModel t : tt.values() ){
						TaskService.getInstance().openSceneButton(speaker, t.data.getIntID(), 2);
					}
					
					return;
				}
				
                if(_chatRequest.content.startsWith(cmds[15])){
					
					// Toggles the repeating test broadcast; see testChat.
					testChat();
					
					return;
				}
                
                if (_chatRequest.content.startsWith(cmds[16])) {
                	 
   				 String challengTimes = _chatRequest.content.substring(cmds[16].length())
   						.trim();
                	 
                	 if (challengTimes != null) {
                		 
                		 int ctimes = Integer.valueOf(challengTimes).intValue();
                		 TArena arena = ArenaService.getInstance().loadTArenaDataByPlayerID(speaker.getData().playerID);
                		 // Only the in-memory arena record is changed here; no save call follows
                		 // in this method.
                		 arena.challengingTimes = ctimes;
                	 }
                	 
                	 return;
                }
			}catch(Exception e){
				LogServer.error(ChatService.class, e);
			}
			
			// A null speaker, for example a request with speakerID 0, is broadcast without the
			// mute check.
			if(speaker != null && !canSpeak(speaker)){
				return;
			}
			
			//组合消息
			ChatNotify chatNotify = new ChatNotify();
			chatNotify.content = DirtyCharManager.dirtyCharFilter(_chatRequest.content);
			if(speaker != null){
				chatNotify.speakerName = speaker.getData().name;
			}
			chatNotify.type = _chatRequest.type;
            
			Player player = null;
			for(Iterator<Player> iter  = PlayerService.getInstance().getPlayerList().iterator(); iter.hasNext(); ){
				player = iter.next();
				if(player == null){
					continue;
				}
				
		        // Skips the sender; when speakerID is 0 this also skips any online player whose id
		        // is 0.
		        if( player.getData().playerID == _chatRequest.speakerID ){
		        	continue;
		        }
		        
		        
				player.sendMsg(chatNotify);
			}
			
			// The last-speak time and the daily world-channel liveness count are updated only for
			// a real speaker, after the broadcast has been sent.
			if(speaker != null){
				speaker.setTimeOfLastSpeak(System.currentTimeMillis());
				
				LivenessService.getInstance().dayWorldChannelSpeak( speaker );
			}
			
			LogOtherService.getInstance().chat(_chatRequest.speakerID, _chatRequest.speakerName, _chatRequest.receiverID, _chatRequest.receiverName, _chatRequest.type, _chatRequest.content);
			
		}catch (Exception e){
			LogServer.error(ChatService.class, e);
		}
	}
	//-----------------------------------------------------------------------------------------------------------
	/**
	 * 自动广播
	 */
	public void broadcastWorld(String _speakerName, String _speakerContent){
		//组合消息
		ChatNotify chatNotify = new ChatNotify();
		chatNotify.content = DirtyCharManager.dirtyCharFilter(_speakerContent);
		chatNotify.speakerName = _speakerName;
		chatNotify.type = ChatRequest.TYPE_OF_WORLD;
        
		Player player = null;
		for(Iterator<Player> iter  = PlayerService.getInstance().getPlayerList().iterator(); iter.hasNext(); ){
			player = iter.next();
			if(player == null){
				continue;
			}
			
			player.sendMsg(chatNotify);
		}	
	}
	//-----------------------------------------------------------------------------------------------------------
	/**
	 * 公会
	 * @param _chatRequest
	 */
	private void sendGuildChat(ChatRequest _chatRequest){
		try{
			if(_chatRequest == null){
				return;
			}
			//发送者
			Player speaker = PlayerService.getInstance().getPlayer(_chatRequest.speakerID);
			
			if(!canSpeak(speaker)){
				return;
			}
			
			//发言者等级小于公会要求等级
			if( speaker.getData().level < config.guild_limit_level ){
				speaker.sendMsg(new Warning( Text.CHAT_GUILD + config.guild_limit_level + Text.CHAT_CHANNEL_LEVEL) );
				return;
			}
			
			List<Player> playerList = GuildService.getInstance().getGuildOnlinePlayersByPlayerId(_chatRequest.speakerID);
			
			// A null list is taken to mean the speaker has no guild, while an empty list sends
			// nothing and writes no log entry.
			if(playerList == null){
				speaker.sendMsg(new Warning( Text.CHAT_NO_GUILD));
				return;
			}
			int playerNum = playerList.size();
			if(playerNum > 0){
				//组合消息
				ChatNotify chatNotify = new ChatNotify();
				chatNotify.content = DirtyCharManager.dirtyCharFilter(_chatRequest.content);
				chatNotify.speakerName = speaker.getData().name;
				chatNotify.type = _chatRequest.type;
                
				Player player = null;
				for(Iterator<Player> iter  = playerList.iterator(); iter.hasNext(); ){
					player = iter.next();
					// Excludes the speaker by object identity rather than by player id.
					if(player == null || player == speaker){
						continue;
					}
					player.sendMsg(chatNotify);
				}
				
				LogOtherService.getInstance().chat(_chatRequest.speakerID, _chatRequest.speakerName, _chatRequest.receiverID, _chatRequest.receiverName, _chatRequest.type, _chatRequest.content);
			}
		}catch(Exception e){
			LogServer.error(ChatService.class, e);
		}
	}
	
	private void sendSystemChat(ChatRequest _chatRequest){
		try{
			
				//组合消息
				ChatNotify chatNotify = new ChatNotify();
				// Unlike the other senders, this one passes the content on without the dirty-word
				// filter, and it writes no chat log.
				chatNotify.content = _chatRequest.content;
				chatNotify.speakerName = _chatRequest.speakerName;
				chatNotify.type = _chatRequest.type;
                
				Player player = null;
				for(Iterator<Player> iter  = PlayerService.getInstance().getPlayerList().iterator(); iter.hasNext(); ){
					player = iter.next();
					if(player == null){
						continue;
					}
					player.sendMsg(chatNotify);
				}
		}catch(Exception e){
			LogServer.error(ChatService.class, e);
		}
	}

	/**
	 * Collects up to near_player_count_limit other players in the requester's scene and sends the
	 * list to the requester as one notify. It returns null on every path; the result reaches the
	 * client only through that message. A requester that is not online causes an exception that is
	 * logged, and nothing is sent.
	 */
	public List<Player> sendNearPlayers(GetNearPlayersRequest getNearPlayersRequest) {
		Player player = null;
		try {
			player = PlayerService.getInstance().getPlayer(getNearPlayersRequest.playerID);
			
			GetNearPlayersNotify getNearPlayersNotify = new GetNearPlayersNotify();
			ArrayList<ChatPlayerSnap> chatPlayerSnapList = new ArrayList<ChatPlayerSnap>();
			getNearPlayersNotify.chatPlayerSnapList = chatPlayerSnapList;
			// 获取同场景的玩家
			
			int n = 1;
			for (Player playerTmp : player.where().getPlayerSet()) {
				if (n > config.near_player_count_limit) {
					break;
				}
				
				if (playerTmp == null) {
					continue;
				}
				if (playerTmp.getData().playerID == player.getData().playerID) {
					continue;
				}
				
				ChatPlayerSnap chatPlayerSnap = new ChatPlayerSnap();
				chatPlayerSnap.playerID = playerTmp.getData().playerID;
				chatPlayerSnap.playerName = playerTmp.getData().name;
				// Sex and occupation go to the client as their toString forms.
				chatPlayerSnap.sex = playerTmp.getData().sex.toString();
				chatPlayerSnap.occupation = playerTmp.getData().occupation.toString();
				chatPlayerSnap.playerLevel = playerTmp.getData().level;
				chatPlayerSnapList.add(chatPlayerSnap);
				n++;
			}
			
			player.sendMsg(getNearPlayersNotify);
		} catch (Exception e) {
			LogServer.error(ChatService.class, e);
		}
		return null;
	}
	
	
	/**
	 * 新增游戏表情,玩家购买的
	 */
	public boolean addExpress( Player _player, int _expressImgId ) {
		try {
			if ( _player == null || _expressImgId <= 0 ) {
				return false;
			}
			
			if (_player.getAttachData() == null){
				return false;
			}
			
			if (_player.getAttachData().expressImgIds == null 
					|| "".equals(_player.getAttachData().expressImgIds)) {
				_player.getAttachData().expressImgIds = String.valueOf(_expressImgId);
			} else {
				if (_player.getAttachData().expressImgIds.contains(String.valueOf(_expressImgId))) {
					_player.sendMsg( new Warning( Text.CHAT_EXPRESS_EXISTS ) );
					return false;
				}
				// For example, a stored "3,7" and an id of 9 give "3,7,9".
				_player.getAttachData().expressImgIds = _player.getAttachData().expressImgIds.concat(",").concat(String.valueOf(_expressImgId));
			}
			PlayerService.getInstance().updatePlayerAttachDB(_player);
			_player.sendMsg( new AddExpressNotify(_expressImgId) );
			
			return true;
		} catch (Exception e) {
			LogServer.error( ChatService.class, e );
		}
		return false;
	}
	
	/**
	 * 购买表情
	 */
	public void buyExpress( Player _player, int _expressImgId ) {
		try {
			if ( _player == null || _expressImgId <= 0 ) {
				return;
			}
			// The emoticon is granted and saved before the price is charged; if addExpress refuses
			// it, nothing is charged.
			if (!addExpress(_player, _expressImgId)) {
				return;
			}
			
			//扣元宝
			int gold = expressDataDict.get(_expressImgId).gold;
			if (gold > 0) {
				PlayerService.getInstance().addGold( _player, -gold, ECurrencyChange.GOLD_OTHER );
			}
			
		} catch (Exception e) {
			LogServer.error( ChatService.class, e );
		}
	}
	
	
	public void updatePlayerWxy(Player _player, double _wx, double _wy) {
		_player.setWxy(_wx , _wy);
	}
	
	/**
	 * Loads the emoticon table before starting the queue threads, so the table is filled before
	 * any request is handled.
	 */
	@Override
	public void start() {

        //加载数据
        loadExpress();
        
		//开始处理
		process();
	}
	
	/**
	 * The loader's format argument is the last four characters of the configured file name, for
	 * example "xlsx" from "a.xlsx". Rows are keyed by expressImgId, so a later row with the same
	 * id replaces an earlier one. A load failure is logged and leaves the table empty.
	 */
	private void loadExpress() {
		
		try {
			//加载表情数据excel
			List<TExpress> expressDataList = ExcelLoador.getData(
					CIO.getInputStream( GameServerConfig.RES_ROOT_URL + config.express_data_file ),
					config.express_data_file.substring( 
							config.express_data_file.length() - 4 ), TExpress.class );
			if ( expressDataList != null && expressDataList.size() > 0 ) {
				for ( TExpress data : expressDataList ) {
					expressDataDict.put(data.expressImgId, data);
				}
			}
		} catch (Exception e) {
			LogServer.error( ChatService.class, e );
		}
	}
	
	/**
	 * 玩家创建新角色
	 */
	@Override
	protected void createRole(long _roleID) {
		
	}

	@Override
	protected void deleteRole(long _roleID) {
		
	}

	@Override
	protected boolean login(IPlayer _player) {
		//检测玩家是否有游戏表情
		try {
		// Sends the owned emoticon ids to the client. Any exception, such as a non-numeric entry
		// or missing attach data, is logged and makes login return false.
		Player player = (Player)_player;
		String expressImgIds = player.getAttachData().expressImgIds;
		if (expressImgIds == null || expressImgIds.length() == 0) {
			return true;
		}
		
		String[] expressImgIdArr = expressImgIds.split(",");
		int[] expressImgIdIntArr = new int[expressImgIdArr.length];
		
		for ( int i = 0 ; i < expressImgIdArr.length ; i++ ) {
			// Empty entries keep their slot as 0, so "3,,7" is sent as [3, 0, 7].
			if (expressImgIdArr[i] == null || "".equals(expressImgIdArr[i])) {
				continue;
			}
			expressImgIdIntArr[i] = Integer.valueOf(expressImgIdArr[i]);
		}
		
		//已经拥有的游戏表情，发送给玩家
		
		PlayerExpressListNotify playerExpressNotify = new PlayerExpressListNotify();
		playerExpressNotify.playerExpressIds = expressImgIdIntArr;
		player.sendMsg(playerExpressNotify);
		
		} catch (Exception e) {
			LogServer.error( ChatService.class, e );
			return false;
		}
		return true;
	}

	@Override
	protected boolean logout(IPlayer player) {
		return true;
	}
	
	public static LinkedBlockingQueue<ChatRequest> getGmMsgqueue(){
	    return gmMsgQueue;	
	}
	private ScheduledFuture<?> scheduleFuture = null;
	// 开关：每秒向世界频道发送一条测试消息
	public synchronized void testChat(){
		if(scheduleFuture != null && !scheduleFuture.isCancelled()){
			scheduleFuture.cancel(true);
		}else{
		scheduleFuture = ScheduleExecutor.scheduleWithFixedDelay("", new Runnable() {
			@Override
			public void run() {
				// The request keeps its default speakerID, so the world sender handles it like a
				// message with no speaker.
				ChatRequest cr=new ChatRequest();
				int rand = RandomBuilder.getInt(0, 100000000);
				
				int rand1 = RandomBuilder.getInt(12, 15);
				
				cr.content = "[" + rand +"]客户端测试爆机" + rand1 + "#png" +rand1;
				cr.type=ChatRequest.TYPE_OF_WORLD;
				put(cr);
				try {
					// The task also sleeps for one second on each run, and with a fixed delay this
					// sleep lengthens the gap between messages. An interrupt during the sleep,
					// such as the one from cancel(true), just ends that run.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					
				}
			}
		}, 1, 1, TimeUnit.SECONDS);
		}
	}
}
