/*
 * Builds and serves four leaderboards. Reputation and money rows are rebuilt from player queries,
 * and dungeon rows from DungeonService's pass-time records. Fighting-power rows come from an
 * in-memory pool of TFightRank records whose edits are mirrored to the database. start loads the
 * pool, builds every list and registers a zero-hour task that rebuilds them. The send methods wrap
 * the shared static lists in a RankNotify, with the player's position taken from playerRankMap.
 */
package com.evrabex.rank.service;

import com.evrabex.base.util.Db;
import com.evrabex.dungeon.data.DungeonData;
import com.evrabex.dungeon.data.PassDungeonTimeRecord;
import com.evrabex.dungeon.data.TDungeon;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.guild.data.Guild;
import com.evrabex.guild.data.TGuildData;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.rank.dao.ITFightRankService;
import com.evrabex.rank.data.StringArray;
import com.evrabex.rank.data.TFightRank;
import com.evrabex.rank.notify.RankNotify;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankService extends AbstractService<RankConfig> {
	
	/**
	 * Single instance returned by getInstance; the handlers reach the service only through it.
	 */
	private static final RankService rankService = new RankService();
	
	private static ArrayList<StringArray> copyPassTimeRank = new ArrayList<StringArray>();
	
	private static ArrayList<StringArray> reputationRank = new ArrayList<StringArray>();
	
	private static ArrayList<StringArray> fightingPowerRank = new ArrayList<StringArray>();
	
	private static ArrayList<StringArray> moneyRank = new ArrayList<StringArray>();
	
	/**
	 * Maps a function id to a map of player id to 1-based position; a player with no entry is sent
	 * rank 0.
	 */
	private static Map<Byte, Map<Long, Integer>> playerRankMap = new HashMap<Byte, Map<Long, Integer>>();
	
	/**
	 * Function ids written into RankNotify.funtionId, one per leaderboard.
	 */
	private static final byte REPUTATION_RANK = 1;
	
	private static final byte FIGHTING_POWER_RANK = 2;
	
	private static final byte COPY_PASS_TIME_RANK = 3;
	
	private static final byte MONEY_RANK = 4;
	
	/**
	 * Pool of fight records, loaded at start and then edited by changeRank; each edit is mirrored
	 * with an async insert, update or delete.
	 */
	private List<TFightRank> fightingPowerRankTmp;
	
	/**
	 * Slack above fight_rank_count: new players are appended while the pool holds fewer than
	 * fight_rank_count + 20 records.
	 */
	private static final int INCREMENT = 20;
	
	public void sendPKRank(final Player _player) {
	}
	
	public void sendCopyPassTimeRank(final Player _player) {
		try {
			RankNotify rankNotify = new RankNotify();
			rankNotify.funtionId = COPY_PASS_TIME_RANK;
			// The notify holds the shared list itself, not a copy. myRank stays 0 because no
			// positions are kept for this ranking.
			rankNotify.rank = copyPassTimeRank;
			_player.sendMsg(rankNotify);
		} catch (Exception e) {
			LogServer.error(RankService.class, e);
		}
	}
	
	public void sendReputationRank(final Player _player) {
		try {
			RankNotify rankNotify = new RankNotify();
			rankNotify.funtionId = REPUTATION_RANK;
			rankNotify.rank = reputationRank;
			// A null position is sent as 0. If rankReset has not yet stored a map for this id, get
			// returns null and the call throws. The catch then logs it and nothing is sent.
			rankNotify.myRank = playerRankMap.get(REPUTATION_RANK).get(_player.getData().playerID) == null ? 0 : playerRankMap.get(REPUTATION_RANK).get(_player.getData().playerID);
			_player.sendMsg(rankNotify);
		} catch (Exception e) {
			LogServer.error(RankService.class, e);
		}
	}
	
	public void sendFightingPowerRank(final Player _player) {
		try {
			RankNotify rankNotify = new RankNotify();
			rankNotify.funtionId = FIGHTING_POWER_RANK;
			rankNotify.rank = fightingPowerRank;
			// This entry is set only by sort(), which runs from rankReset and from changeRank on a
			// player's login.
			rankNotify.myRank = playerRankMap.get(FIGHTING_POWER_RANK).get(_player.getData().playerID) == null ? 0 : playerRankMap.get(FIGHTING_POWER_RANK).get(_player.getData().playerID);
			_player.sendMsg(rankNotify);
		} catch (Exception e) {
			LogServer.error(RankService.class, e);
		}
	}
	
	public void sendMoneyRank(final Player _player) {
		try {
			RankNotify rankNotify = new RankNotify();
			rankNotify.funtionId = MONEY_RANK;
			rankNotify.rank = moneyRank;
			rankNotify.myRank = playerRankMap.get(MONEY_RANK).get(_player.getData().playerID) == null ? 0 : playerRankMap.get(MONEY_RANK).get(_player.getData().playerID);
			_player.sendMsg(rankNotify);
		} catch (Exception e) {
			LogServer.error(RankService.class, e);
		}
	}
	
    private void rankReset() {
    	try {
        	// copyPassTimeRank is only cleared here and refilled by copyRankReset, so that call
        	// must come after this one or rows pile up. playerRankMap is emptied, so the sort
        	// below restores the fighting-power positions before reputation and money are added.
        	copyPassTimeRank.clear();
        	reputationRank.clear();
        	moneyRank.clear();
        	playerRankMap.clear();
        	sort();
        	//荣誉排行数据
        	List<TPlayer> reputationRankTmp = 
        			Db.getServiceInterface(ITPlayerService.class).selectReputationRank();
        	Map<Long, Integer> reputationRankMapTmp = new HashMap<Long, Integer>();
        	int i = 1;
        	for(TPlayer p : reputationRankTmp) {
        		// Zero-honor players are skipped without using a position, so i counts listed rows
        		// only: if the second player has 0 honor, the third gets rank 2.
        		if(p.totalHonor==0) {
        			continue;
        		}
            	StringArray stringArray = new StringArray();
            	// Row layout is name, level, occupation, guild name and honor. A missing
            	// occupation or guild becomes an empty string.
            	String[] s = new String[5];
            	s[0] = p.name;
            	s[1] = String.valueOf(p.level);
            	s[2] = p.occupation==null?"":p.occupation.toString();
            	TGuildData guild = Guild.getGuildByMemberId(p.playerID);
            	if(guild==null) {
            		s[3] = "";
            	} else {
            		s[3] = guild.name;
            	}
            	s[4] = String.valueOf(p.totalHonor);
            	stringArray.strArray = s;
            	reputationRank.add(stringArray);
            	reputationRankMapTmp.put(p.playerID, i);
            	i++;
        	}
        	playerRankMap.put(REPUTATION_RANK, reputationRankMapTmp);
        	//财富排行数据
        	List<TPlayer> moneyRankTmp = 
        			Db.getServiceInterface(ITPlayerService.class).selectMoneyRank();
        	Map<Long, Integer> moneyRankMapTmp = new HashMap<Long, Integer>();
        	i = 1;
        	for(TPlayer p : moneyRankTmp) {
        		if(p.money==0) {
        			continue;
        		}
            	StringArray stringArray = new StringArray();
            	String[] s = new String[5];
            	s[0] = p.name;
            	s[1] = String.valueOf(p.level);
            	s[2] = p.occupation==null?"":p.occupation.toString();
            	TGuildData guild = Guild.getGuildByMemberId(p.playerID);
            	if(guild==null) {
            		s[3] = "";
            	} else {
            		s[3] = guild.name;
            	}
            	s[4] = String.valueOf(p.money);
            	// Formats the amount with Chinese units. 1234567890 has 10 digits: the first 2
            	// give 12亿, the next 4 give 3456万 and the last 4 are dropped, giving 12亿3456万.
            	// 56789 becomes 5万, and 1234 becomes 1234铜币.
            	if(s[4].length()>=9) {
            		String temp = s[4].substring(0, s[4].length()-8) + "亿";
            		s[4] = temp + s[4].substring(s[4].length()-8, s[4].length()-4) + "万";
            	} else if (s[4].length()>=5) {
            		s[4] = s[4].substring(0, s[4].length()-4) + "万";
            	} else {
            		String s1 = s[4];
            		s[4] = s1 + "铜币";
            	}
            	stringArray.strArray = s;
            	moneyRank.add(stringArray);
            	moneyRankMapTmp.put(p.playerID, i);
            	i++;
        	}
        	playerRankMap.put(MONEY_RANK, moneyRankMapTmp);
    	} catch (Exception e) {
    		LogServer.error(RankService.class, e);
    	}
    }
    
    public void copyRankReset() {
    	List<PassDungeonTimeRecord> valueList = null;
    	// Rows come out in the order the record map's values() yields them; no sorting happens
    	// here. A null map leaves the ranking empty.
    	TDungeon dungeon = DungeonService.getInstance().tdungeon;
    	Map<Integer, PassDungeonTimeRecord> passDungeonTimeRecord = dungeon.dungeonTimeMap;
    	if(passDungeonTimeRecord!=null) {
    		 valueList = new ArrayList<PassDungeonTimeRecord>(passDungeonTimeRecord.values());
    	}
    	if(valueList != null) {
    		int i = 1;
	    	for(PassDungeonTimeRecord v : valueList) {
	    		// Records with payTime 0 are skipped and do not count toward the cap.
	    		if(v.payTime == 0) {
	    			continue;
	    		}
	    		StringArray sa = new StringArray();
	    		String copyArr[] = new String[6];
	    		sa.strArray = copyArr;
	    		DungeonData data = DungeonService.getInstance().getDungeonByID(v.dungeonID);
	    		String copyName = "";
	    		if(data!=null) {
	    			copyName = data.dungeonName;
	    		}
	    		copyArr[0] = copyName;
	    		copyArr[1] = String.valueOf(v.payTime);
	    		copyArr[2] = v.leaderName;
	    		copyArr[3] = v.memberOneName;
	    		copyArr[4] = v.memberTwoName;
	    		copyPassTimeRank.add(sa);
	    		// i counts added rows, so breaking right after the 100th addition caps the list at
	    		// 100.
	    		if(i == 100) {
	    			break;
	    		}
	    		i++;
	    	}
    	}
    }
    
	protected void createRole(final long roleID) {
	}
	
	protected void deleteRole(final long roleID) {
	}
	
	protected boolean login(final IPlayer player) {
		Player _player = (Player) player;
		changeRank(_player);
		return false;
	}
	
	protected boolean logout(final IPlayer iPlayer) {
		return false;
	}
	
	public RankService() {
		// config is cast to RankConfig in changeRank and sort, so it must stay a RankConfig.
		config = new RankConfig();
	}
	
	public static RankService getInstance() {
		return rankService;
	}

	@Override
	public void start() {
		fightingPowerRankTmp =((ITFightRankService) Db.getServiceInterface(ITFightRankService.class)).getRecords(null);
		
		rankReset();
		copyRankReset();
		// rankReset and copyRankReset rerun on the timer. The fight pool is loaded once, at
		// start.
		Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.NO_PLAYER, new ICallbackWithClear0() {
			@Override
			public void callback(Player player) {
				rankReset();	
				copyRankReset();
			}
		});
	}
	
	/**
	 * Power is the player's own value plus that of each spirit with position above 0. Example with
	 * fight_rank_count 50: below 70 pool records the player's record is updated or appended. At
	 * 70, a present player is updated, and a new one enters only by displacing the lowest.
	 */
	public void changeRank(Player player){
		boolean insert = true;
		boolean isMe = false;
		int totalAbility2Fight = 0;
		//玩家战斗力
		totalAbility2Fight += player.getData().abilityToFight;
		for (Spirit _spirit : player.getSpiritMap().values()) {
			if(_spirit.getData().position > 0){
				totalAbility2Fight += SpiritService.getInstance().calPlayerAbilityToFight(_spirit);
			}
		}
		//仙盟信息
		TGuildData guild = Guild.getGuildByMemberId(player.getData().playerID);
		if(fightingPowerRankTmp.size() < (((RankConfig)config).fight_rank_count + INCREMENT)){
			for (int i = 0; i < fightingPowerRankTmp.size(); i++) {
				if(fightingPowerRankTmp.get(i).playerId == player.getData().playerID){
					fightingPowerRankTmp.get(i).fightAbility = totalAbility2Fight;
					Db.asyncUpdate(fightingPowerRankTmp.get(i), String.valueOf(player.getData().playerID));
					insert = false;//不需要插入表
					break;
				}
			}
			if(insert){
				addFightRank(player, guild, totalAbility2Fight);//插入
			}
		}else{
			// Sorting highest first makes the last record the lowest, which is the one displaced
			// below.
			sortFightingMap();
			for (int i = 0; i < fightingPowerRankTmp.size(); i++) {
				TFightRank fr = fightingPowerRankTmp.get(i);
				// There is no break, so every record with this id is updated.
				if(fr.playerId == player.getData().playerID){
					fr.fightAbility = totalAbility2Fight;
					Db.asyncUpdate(fr, String.valueOf(player.getData().playerID));
					isMe = true;
				}
			}
			if(!isMe){
				for(int i = 0; i< fightingPowerRankTmp.size(); i++){
					TFightRank fr = fightingPowerRankTmp.get(i);
					// In a descending pool, some record is lower exactly when the last one is. So
					// the last record is deleted and the player is appended, keeping the size
					// unchanged.
					if(fr.fightAbility < totalAbility2Fight){
						TFightRank fightingPowerRankDel = fightingPowerRankTmp.get(fightingPowerRankTmp.size() - 1);
						Db.asyncDelete(fightingPowerRankDel, String.valueOf(fightingPowerRankDel.playerId));
						fightingPowerRankTmp.remove(fightingPowerRankTmp.size()-1);
						addFightRank(player, guild, totalAbility2Fight);
						break;
					}
				}
			}
		}
		// sort runs on every path, so any pool change reaches fightingPowerRank and the positions.
		sort();
	}
	/**
	 * Shows the top min(pool size, fight_rank_count) records. Each row carries the player id in
	 * slot 5 so positions can be mapped back; players past the cut get no position and are sent 0.
	 */
	private void sort(){
		sortFightingMap();
    	fightingPowerRank.clear();
		int len = fightingPowerRankTmp.size();
		if (len > ((RankConfig) config).fight_rank_count) {
			len = ((RankConfig) config).fight_rank_count;
		}
		for (int i = 0; i < len; i++) {
			TFightRank fr = fightingPowerRankTmp.get(i);
			String tmp[] = { fr.playerName,
					String.valueOf(fr.playerLevel),
					(fr.occupation == null ? "" : fr.occupation),
					(fr.guildName == null ? "" : fr.guildName),
					String.valueOf(fr.fightAbility),
					String.valueOf(fr.playerId)};
			StringArray sa = new StringArray();
			sa.strArray = tmp;
			fightingPowerRank.add(sa);
		}
		Map<Long, Integer> fightingPowerRankMapTmp = new HashMap<Long, Integer>();
		// Orders rows by the power in slot 4, highest first. They are already in that order, and
		// Collections.sort is stable, so tied players keep pool order and get distinct consecutive
		// positions.
		Collections.sort(fightingPowerRank, new Comparator<StringArray>() {
			@Override
			public int compare(StringArray o1, StringArray o2) {
				int result = 0;
				if (Integer.parseInt(o1.strArray[4]) < Integer
						.parseInt(o2.strArray[4])) {
					result = 1;
				} else if (Integer.parseInt(o1.strArray[4]) == Integer
						.parseInt(o2.strArray[4])) {
					result = 0;
				} else if (Integer.parseInt(o1.strArray[4]) > Integer
						.parseInt(o2.strArray[4])) {
					result = -1;
				}
				return result;
			}

		});
		for (int j = 0; j < fightingPowerRank.size(); j++) {
			// The position is the 1-based index, so the top row's player maps to 1.
			fightingPowerRankMapTmp.put(Long.parseLong(fightingPowerRank.get(j).strArray[5]), j+1);
		}
		playerRankMap.put(FIGHTING_POWER_RANK, fightingPowerRankMapTmp);
	}
	private void sortFightingMap() {	
			// Orders the pool by fightAbility, highest first; equal values keep their previous
			// relative order.
			Collections.sort(fightingPowerRankTmp, new Comparator<TFightRank>() {
				@Override
				public int compare(TFightRank o1, TFightRank o2) {
					int result = 0;
					if(o1.fightAbility - o2.fightAbility > 0){
						result = -1;
					}else if(o1.fightAbility - o2.fightAbility == 0){
						result = 0;
					}else if(o1.fightAbility - o2.fightAbility < 0){
						result = 1;
					}
					return result;
				}
			});
	}
	/**
	 * guildName stays null without a guild, and sort shows that as an empty string. The record is
	 * queued for insert and appended unsorted, so callers must sort afterwards.
	 */
	private void addFightRank(Player player,TGuildData guild,int totalAbility2Fight){
		TFightRank fr_add = new TFightRank();
		fr_add.playerId = player.getData().playerID;
		fr_add.playerName = player.getData().name;
		fr_add.playerLevel = player.getData().level;
		if(guild != null){
			fr_add.guildName = guild.name;
		}
		fr_add.fightAbility = totalAbility2Fight;
		fr_add.occupation = player.getData().occupation.toString();
		Db.asyncInsert(fr_add, String.valueOf(player.getData().playerID));
		fightingPowerRankTmp.add(fr_add);
	}
}
