/*
 * Keeps album state for online players in memory and turns player actions into counter changes.
 * Login loads a player's album row, pairs it with an Appraise and a photo manager, and enters it
 * into five rankings. Logout takes it out again and writes the row back asynchronously.
 * attentionWith spends the sender's daily allowances or gold and raises the target's counts and
 * popularity, refreshing the rankings around the change. Timer0DianTask callbacks restore
 * allowances and clear daily popularity.
 */
package com.evrabex.album.service;

import com.evrabex.album.dao.ITAlbumService;
import com.evrabex.album.data.Album;
import com.evrabex.album.data.AttentionType;
import com.evrabex.album.data.TAlbum;
import com.evrabex.album.entity.Appraise;
import com.evrabex.album.entity.DefaultPhotoManager;
import com.evrabex.album.entity.PhotoManager;
import com.evrabex.album.entity.Rank;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.Db;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.ESex;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.DirtyCharManager;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.share.util.SimpleEncrypt;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlbumService extends AbstractService<AlbumConfig> {
	
	/**
	 * Built in start from config.secure_key; it stays null if construction throws, and
	 * encodePlayerName then returns null.
	 */
	SimpleEncrypt simpleEncrypt;
	
	/**
	 * Private, so the eager instance below is the only object; config must exist before start and
	 * resetRemainderCounts read its fields.
	 */
	private AlbumService(){
		config = new AlbumConfig();
	}
	
	private static AlbumService instance = new AlbumService();

	public static AlbumService getInstance() {
		return instance;
	}
	
	@Override
	protected void createRole(long pid) {
	}

	@Override
	protected void deleteRole(long pid) {
	}
	
	/**
	 * All three maps are keyed by player id and filled together at login; onlinePlayers and
	 * photoManagers are emptied at logout.
	 */
	private Map<Long, Album> onlinePlayers = new ConcurrentHashMap<Long, Album>();
	private Map<Long, Appraise> appraiseMap = new ConcurrentHashMap<Long, Appraise>();
	private Map<Long, PhotoManager> photoManagers = new ConcurrentHashMap<Long, PhotoManager>();
	
	/**
	 * Maps a category number to a ranking, as used by rankingOf. Category 1 ranks by flower count,
	 * 2 by total popularity and 3 by daily popularity; 4 and 5 rank by total popularity, limited
	 * to sex 0 and sex 1. updateRankValue writes the player's place into the matching album field.
	 */
	@SuppressWarnings("serial")
	private Map<Integer, Rank> rankings = new HashMap<Integer, Rank>() {
		{
			put(1, new Rank() {
				
				@Override
				public int rankBy(TAlbum tAlbum) {
					return tAlbum.flowerCount;
				}
				
				@Override
				protected void updateRankValue(Album album, int ranking) {
					album.data.flowerRanking = ranking;
				}
			});
			
			put(2, new Rank() {
				
				@Override
				public int rankBy(TAlbum tAlbum) {
					return tAlbum.popularityCount;
				}

				@Override
				protected void updateRankValue(Album album, int ranking) {
					album.data.popularityRanking = ranking;
				}
			});
			
			put(3, new Rank() {
				
				@Override
				public int rankBy(TAlbum tAlbum) {
					return tAlbum.dalyPopularity;
				}
				
				@Override
				protected void updateRankValue(Album album, int ranking) {
					album.data.dalyRanking = ranking;
				}
			});
			
			// Admits only albums with sex 0, which updateGameInfo stores for every non-male
			// player, on top of the base check.
			put(4, new Rank() {
				@Override
				public boolean canAccess(Album album) {
					return super.canAccess(album) && (album.data.sex == 0 ? true : false);
				}
				
				@Override
				public int rankBy(TAlbum tAlbum) {
					return tAlbum.popularityCount;
				}

				@Override
				protected void updateRankValue(Album album, int ranking) {
					album.data.prettyGirlRanking = ranking;
				}
				
			});
			
			// Admits only albums with sex 1, which updateGameInfo stores for ESex.MALE.
			put(5, new Rank() {
				@Override
				public boolean canAccess(Album album) {
					return super.canAccess(album) && (album.data.sex == 1 ? true : false);
				}
				
				@Override
				public int rankBy(TAlbum tAlbum) {
					return tAlbum.popularityCount;
				}
				
				@Override
				protected void updateRankValue(Album album, int ranking) {
					album.data.handsomeBoyRanking = ranking;
				}
			});
		}
	};
	
	/**
	 * Returns the live map, not a copy, so callers see and change the same entries.
	 */
	public Map<Long, Album> onlinePlayers(){
		return this.onlinePlayers;
	}
	
	/**
	 * Zeroes daily popularity and place and drops the album from ranking 3; both reset callbacks
	 * use it.
	 */
	private void clearDalyRanking(Album album) {
		album.data.dalyPopularity = 0;
		album.data.dalyRanking = 0;
		rankings.get(3).remove(album);
	}
	
	/**
	 * Copies display fields from the game record and maps ESex.MALE to 1 and any other sex to 0,
	 * the values that rankings 4 and 5 test.
	 */
	private void updateGameInfo(Album album, TPlayer player) {

    	if (player == null || album == null) {
    		return;
    	}
		
		album.data.nickName = player.name;
		album.data.gameLevel = player.level;
		album.data.occupation = player.occupation;
		album.data.vipLevel = player.vipLevel;
		
		if (player.sex == ESex.MALE) {
			album.data.sex = 1;				
		} else {
			album.data.sex = 0;
		}
	}
	
	/**
	 * Always returns a fresh Album. A stored row, when one exists, replaces the data object whole,
	 * so the playerId set first survives only for players with no row yet. Game info and server
	 * info are then written over it.
	 */
	private Album loadAlbum(TPlayer player) {
		Album album = new Album();
		album.data.playerId = player.playerID;
		
		QueryParamMap<String, Long> queryParams = new QueryParamMap<String, Long>();
		queryParams.put("playerId", player.playerID);
		
		TAlbum tAlbum = Db.getServiceInterface(ITAlbumService.class).getRecord(queryParams);
		
		if (tAlbum != null) {
			album.data = tAlbum;
		}
		
		updateGameInfo(album, player);
		
		setAlbumServerInfo(album);
		
		return album;
	}
	
	/**
	 * Restores the sender-side allowances that attentionWith spends, using the config limits.
	 */
	private void resetRemainderCounts(Album album) {

		album.data.remainderFlowers = config.max_flowers_per_day;
		album.data.remainderPraise = config.max_praise_per_day;
		album.data.remainderLoves = config.max_loves_per_day;
		album.data.remainderAppraisements = config.max_appraisements_per_day;
		
	}
	/**
	 * Registers the album in all three maps and in every ranking first. Only when lastOfflineTime
	 * is set does it also register a per-player callback that resets allowances and the daily
	 * ranking if the album is still online. Returns false on both paths.
	 */
	@Override
	protected boolean login(IPlayer player0) {
		Player player = (Player)player0;
		long playerId = player.getData().playerID;
		
		Album album = loadAlbum(player.getData());

		Appraise appraise = new Appraise().load(album);
		
		
		photoManagers.put(playerId, new DefaultPhotoManager(album));
		onlinePlayers.put(playerId, album);
		appraiseMap.put(playerId, appraise);
		
		for (Rank ranking : rankings.values()) {
			ranking.add(album);
		}

		if (player.getData().lastOfflineTime == null) {
			return false;
		}

		Timer0DianTask.registResetTimerTaskInLogin(player, new ICallbackWithClear0(){

			@Override
			public void callback(Player player) {
				Album alb = onlinePlayers.get(player.getData().playerID);
				if (alb != null) {
					resetRemainderCounts(alb);
					clearDalyRanking(alb);
				}
			}
		});

		return false;
	}
	
	/**
	 * Does nothing for a player with no online album. Otherwise it removes the album from maps and
	 * rankings and updates its Appraise. It then looks up the stored row to choose asyncInsert for
	 * a first save or asyncUpdate for a later one.
	 */
	@Override
	protected boolean logout(IPlayer player0) {
		Player player = (Player)player0;
		long playerId = player.getData().playerID;
		
		Album album = onlinePlayers.get(playerId);
		
		if (album == null) {
			return false;
		}
		
		photoManagers.remove(playerId);		
		onlinePlayers.remove(playerId);
		
		
		for (Rank ranking : rankings.values()) {
			ranking.remove(album);
		}
		
		Appraise appraise = appraiseMap.get(playerId);
		appraise.update();
		
		QueryParamMap<String, String> param = new QueryParamMap<String, String>();
		param.put("playerId", ""+playerId);
		TAlbum record = Db.getServiceInterface(ITAlbumService.class).getRecord(param);

		if (record == null) {
			Db.asyncInsert(album.data, playerId+"");
		}else {			
			Db.asyncUpdate(album.data, playerId+"");
		}

		return true;
	}

	/**
	 * A failed SimpleEncrypt construction is only printed, so the service still starts. The
	 * callback resets the given player's allowances and daily figures, then clears ranking 3 as a
	 * whole.
	 */
	@Override
	public void start() {
		
		try {
			this.simpleEncrypt = new SimpleEncrypt(config.secure_key);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.WITH_PLAYER, new ICallbackWithClear0(){
			@Override
			public void callback(Player player) {
				Album alb = onlinePlayers.get(player.getData().playerID);
				if (alb != null) {
					resetRemainderCounts(alb);
					clearDalyRanking(alb);
				}
				rankings.get(3).clear();
			}
		});
	}
	
	/**
	 * Applies an attention action from the sender to the player's album
	 * and returns the resulting count for that action.
	 */
	public int attentionWith(long playerId, AttentionType action, long senderId) {
		Album album = onlinePlayers.get(playerId);
		Album senderAlbum = onlinePlayers.get(senderId);

		// Both players must be online; otherwise nothing changes and 0 is returned.
		if (album == null || senderAlbum == null) {
			return 0;
		}

		// The album leaves every ranking before its counts change and is added back at the end, so
		// each early return below must re-add it too.
		for (Rank ranking : rankings.values()) {
			ranking.remove(album);
		}
		
		int retcount = 0;
		if (action == AttentionType.FLOWER) {

			PlayerService playerService = PlayerService.getInstance();
			Player sender = playerService.getPlayer(senderId);
			int count = 1;
			
			// Once the free allowance is used up, one purchase costs cost_gold_per_flower and
			// yields bought_flowers flowers. Example: with bought_flowers 10, cost 5 and 20 gold,
			// 5 gold is charged and the loop below runs 10 times.
			if (senderAlbum.data.remainderFlowers <= 0) {
				if (sender.getData().gold - config.cost_gold_per_flower < 0) {
					sender.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
					
					// Puts the album back into the rankings and returns its unchanged flower
					// count, clamped at 0.
					for (Rank ranking : rankings.values()) {
						ranking.add(album);
					}
					
					return album.data.flowerCount > 0 ? album.data.flowerCount : 0;
				}
				
				count = config.bought_flowers;
				playerService.addGold(sender, -1 * config.cost_gold_per_flower, ECurrencyChange.GOLD_OTHER);
			}
			
			// Each flower adds 3 to total and daily popularity and 1 to flowerCount, and takes 1
			// from the sender's allowance, bought flowers included. After a purchase the allowance
			// stays at or below zero, so the next send buys again. Example: count 10 adds 30
			// popularity.
			for (int i = 0; i < count; i++) {
				album.data.popularityCount += 3;
				album.data.dalyPopularity += 3;				
				senderAlbum.data.remainderFlowers--;
				album.data.flowerCount++;				
			}
			retcount = album.data.flowerCount;

		} else if (action == AttentionType.PRAISE) {
			
			// Praise, appraisement and love each spend one sender allowance for one popularity
			// point; with none left nothing changes and 0 is returned.
			if (senderAlbum.data.remainderPraise > 0) {
				album.data.popularityCount++;
				album.data.dalyPopularity++;
				senderAlbum.data.remainderPraise--;
				album.data.praiseCount++;
				
				retcount = album.data.praiseCount;
			}
					 
		} else if (action == AttentionType.APPRAISEMENT) {
			
			if (senderAlbum.data.remainderAppraisements > 0) {
				album.data.popularityCount++;
				album.data.dalyPopularity++;
				senderAlbum.data.remainderAppraisements--;
				album.data.appraiseCount++;
				
				retcount = album.data.appraiseCount;
			}
			
		} else if (action == AttentionType.UNREQUITED_LOVE) {
			if (senderAlbum.data.remainderLoves > 0) {
				album.data.popularityCount++;
				album.data.dalyPopularity++;
				senderAlbum.data.remainderLoves--;
				album.data.unrequitedLoveCount++;
				
				retcount = album.data.unrequitedLoveCount;

			}
			
		} else if (action == AttentionType.ROSE) {
			
			// A rose always costs gold and never touches the flower allowance. It counts as
			// flowers_count_in_rose flowers at 3 popularity each; with 9 that is 27 popularity and
			// 9 flowers.
			PlayerService playerService = PlayerService.getInstance();
			Player sender = playerService.getPlayer(senderId);
			
			if (sender.getData().gold - config.cost_gold_per_rose < 0) {
				sender.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
				
				for (Rank ranking : rankings.values()) {
					ranking.add(album);
				}
				
				return album.data.flowerCount > 0 ? album.data.flowerCount : 0;
			}
			
			album.data.popularityCount += config.flowers_count_in_rose * 3;
			album.data.dalyPopularity += config.flowers_count_in_rose * 3;
			album.data.flowerCount += config.flowers_count_in_rose;			
			retcount = album.data.flowerCount;			
			// Gold is taken after the counts are raised; the check above required the balance to
			// cover the cost.
			playerService.addGold(sender, -1 * config.cost_gold_per_rose, ECurrencyChange.GOLD_OTHER);
		}
		
		for (Rank ranking : rankings.values()) {
			ranking.add(album);
		}
		
		// Unknown actions and exhausted allowances leave retcount at 0.
		return retcount > 0 ? retcount : 0;
	}
	
	/**
	 * Online players get their cached album. Others are rebuilt from the player table on each call
	 * and are not put into any map or ranking, so logout never saves changes to them.
	 */
	public Album view(long playerId) {		
		if (onlinePlayers.containsKey(playerId)) {
			return onlinePlayers.get(playerId);
		} 
		
		QueryParamMap<String, Long> queryParams = new QueryParamMap<String, Long>();
		queryParams.put("playerID", playerId);
		
		TPlayer player = Db.getServiceInterface(ITPlayerService.class).getRecord(queryParams);
		
		if (player == null) {
			return null;
		}
		
		return loadAlbum(player);
	}

	/**
	 * Creates and stores an Appraise for a target with none in the map, such as an offline player;
	 * the author name comes from the given record.
	 */
	public String appraise(TPlayer player, long playerId, String content) {
		
		Appraise appraise = appraiseMap.get(playerId);

		if (appraise == null) {
			appraise = new Appraise();
			appraiseMap.put(playerId, appraise);
		}
		
		return appraise.appraise(player.name, content);
	}

	/**
	 * Unknown categories give an empty 0 by 0 array instead of null.
	 */
	public String[][] rankingOf(int category) {
		Rank ranking = rankings.get(category);
		if (ranking != null) {
			return ranking.asArray2d();
		}
		return new String[0][0];
	}

	/**
	 * Returns null when encryption throws, including when start left simpleEncrypt null.
	 */
	public String encodePlayerName(String playerName) {
		try {
			return this.simpleEncrypt.encrypt(playerName);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies server settings from config, then encodes the player's name from PlayerService, or
	 * the empty string when PlayerService has no such player.
	 */
	public void setAlbumServerInfo(Album playerAlbum) {
		playerAlbum.data.albumServerUrl = config.album_server_url;
		playerAlbum.data.appId = config.app_id;
		playerAlbum.data.picIddelimiter = config.delimiter;
		
		Player p = PlayerService.getInstance().getPlayer(playerAlbum.data.playerId);
		String playerName = "";
		if (p != null) {
			playerName = p.getData().name;
		}
		
		playerAlbum.data.encodePlayerName = encodePlayerName(playerName);
	}
	
	/**
	 * The photo manager exists only between this player's login and logout.
	 */
	public void insertPhoto(Player player, String picId) {
		
		photoManagers.get(player.getData().playerID).insertPhoto(picId);
		
	}
	
	public void updatePhoto(Player player, String srcPicId, String picId) {
		
		photoManagers.get(player.getData().playerID).updatePhoto(srcPicId, picId);
		
	}
	
	public void removePhoto(Player player, String srcPicId) {
		photoManagers.get(player.getData().playerID).removePhoto(srcPicId);
	}
	
	/**
	 * Filters the signature only when DirtyCharManager reports at least one hit, and returns the
	 * stored value so the caller sees what was saved. The album is looked up among online players
	 * only.
	 */
	public String updatePersonalInfo(long playerID, String birthday, String birthplace, String signature) { 

		if (signature != null && DirtyCharManager.check(signature).size() > 0) {
			signature = DirtyCharManager.dirtyCharFilter(signature);
		}
		
		Album album = onlinePlayers.get(playerID);
		album.data.birthday = birthday;
		album.data.birthplace = birthplace;
		album.data.signature = signature;
		
		return signature;
	}
}
