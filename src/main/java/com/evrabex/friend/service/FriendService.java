/*
 * Manages friendships and friend interactions for online players. On login it builds a DongFu for
 * each player from the friend table plus the pending counts kept in the player's
 * systemFriendTillage string. That DongFu stays in the static dongFuMap until logout, and login
 * also applies the daily reset. A friend request is two steps: inviteFriend records a key in
 * inviteSet, and addFriend consumes that key and writes one TFriend row for each direction.
 * tillage and tillageForSystemFriend spend action points to raise a friend's (or the system
 * friend's) qifu or shuangxiu pending totals, paying the actor from the FriendTrain row for their
 * level, which start loads; harvest later collects and zeroes those totals. Most methods expect
 * the caller's DongFu to be in dongFuMap already, so they depend on login having run first.
 */
package com.evrabex.friend.service;

import com.elvenia.CIO;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.Db;
import com.evrabex.friend.dao.ITFriendService;
import com.evrabex.friend.data.DongFu;
import com.evrabex.friend.data.FriendTrain;
import com.evrabex.friend.data.RecommendPlayer;
import com.evrabex.friend.data.TFriend;
import com.evrabex.friend.notify.AddFriendNotify;
import com.evrabex.friend.notify.DelFriendNotify;
import com.evrabex.friend.notify.DongFuSnapNotify;
import com.evrabex.friend.notify.FriendAvatarNotify;
import com.evrabex.friend.notify.HarvestExpectNotify;
import com.evrabex.friend.notify.HarvestNotify;
import com.evrabex.friend.notify.InviteFriendNotify;
import com.evrabex.friend.notify.OnlineStatusNotify;
import com.evrabex.friend.notify.RecommendFriendNotify;
import com.evrabex.friend.notify.RefuseInviteNotify;
import com.evrabex.friend.notify.TillageActiveNotify;
import com.evrabex.friend.notify.TillagePassiveNofity;
import com.evrabex.friend.notify.UpdateFriendLevelNotify;
import com.evrabex.guide.service.GuideService;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogFriendService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.FriendActionChangerNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.Text;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 洞府服务对象，服务端关键类<br>
 */
public class FriendService extends AbstractService<FriendConfig>
{
	/**
	 * Minimum level for both inviter and invitee in inviteFriend, and for any player listed by
	 * recommendFriend.
	 */
	private static final int OPEN_LEVE = 25;
	
	/**
	 * Created eagerly. The private constructor also builds the FriendConfig that every limit and
	 * reward lookup below reads.
	 */
	private static FriendService instance = new FriendService();
	
	/**
	 * No friend data is created or removed with a role; TFriend rows are written only by addFriend
	 * and removed only by delFriend.
	 */
	protected void createRole( final long roleID ){}
	protected void deleteRole( final long roleID ){}
	
	/**
	 * One DongFu per player, put in place by initPlayerDongfuInfo at login and removed at logout.
	 * A missing entry therefore means the player is offline or their load failed, and several
	 * methods dereference it without a null check.
	 */
	public static HashMap<Long, DongFu> dongFuMap = new HashMap<Long, DongFu>();
	/**
	 * Avatar cache filled by getAvatarByPlayerId. Entries are never removed, so a cached avatar
	 * (or a cached null) is returned until the server restarts.
	 */
	public static HashMap<Long, TAvatar> avatarMap = new HashMap<Long, TAvatar>();
	/**
	 * Keyed by the player who receives interactions. The three slots count qifu, datie and
	 * shuangxiu received, and tillage compares them with the *_harves_limit values. Slots are
	 * zeroed when that player logs in on a new day, and created lazily by tillage for offline
	 * friends.
	 */
	public static HashMap<Long, Integer[]> harvestTimes = new HashMap<Long, Integer[]>();
	
	// 待处理的好友邀请：被邀请人ID_邀请人ID
	private static final Set<String> inviteSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	
	/**
	 * FriendTrain rows keyed by level, filled by loadFriendTrainConfig. Every reward path refuses
	 * to run when the actor's level has no entry.
	 */
	public static HashMap<Integer, FriendTrain> friendTrainMap = new  HashMap<Integer, FriendTrain>();
	
	/**
	 * Separator for the "actionPoints_purchases" friendAction string and for the
	 * "inviteeId_inviterId" keys in inviteSet.
	 */
	private static final String SPILE_CHAR = "_";
	
	/**
	 * Builds and publishes the player's DongFu first, because the daily reset further down adjusts
	 * that DongFu's totals.
	 */
	@Override
	protected boolean login( final IPlayer player )
	{
		/** 玩家登陆时的处理*/
		DongFu playerDongFu = initPlayerDongfuInfo( (Player)player );
		long playerId = ((Player)player).getData().playerID;
		
		// friendAction holds "points_purchases"; for example "12_3" gives 12 action points and 3
		// purchased units counted by buyActivities.
		int playerFriendAction = Integer.parseInt(((Player)player).getAttachData().friendAction.split( SPILE_CHAR )[0]);
		int activities =  Integer.parseInt(((Player)player).getAttachData().friendAction.split( SPILE_CHAR )[1]);;
		
		// 如果没有玩家数据，说明玩家没有被互动过
		if (!harvestTimes.containsKey( playerId ))
		{
			LogServer.debug( FriendService.class, ((Player)player).getData().name + "_从来没有被互动过" );
			Integer[] times = {0,0,0};
			harvestTimes.put( playerId, times );
		}
		
		// A null lastOfflineTime is taken as a first login: counters are zeroed, but the
		// friendAction and systemFriendTillage strings are left as loaded.
		if (((Player)player).getData().lastOfflineTime == null)
		{
			LogServer.debug( FriendService.class, ((Player)player).getData().name + "_新玩家登录" );
			Integer[] times = {0,0,0};
			
			harvestTimes.put( playerId, times );
		}
		else 
		{
			
			LogServer.debug( FriendService.class, ((Player)player).getData().name + "_最后登录日期:" +((Player)player).getData().lastOfflineTime.getTime()/1000/60/60/24 + "_当前日期:" +
					new Date().getTime()/1000/60/60/24 +"_时间差：" + getGapDay(  ((Player)player).getData().lastOfflineTime, new Date() )) ;
			
			// The daily reset runs only when the last logout fell on an earlier UTC calendar day
			// (see getGapDay). A second login on the same day only logs.
			if (getGapDay(  ((Player)player).getData().lastOfflineTime, new Date() ) > 0)
			{
				// 系统奖
				LogServer.debug( FriendService.class, ((Player)player).getData().name + "_好友系统每日恢复");
				Integer[] times = {0,0,0};
				
				harvestTimes.put( playerId, times );
				
				// Action points are topped up to the daily amount but never lowered. With
				// get_friend_action_everyday "10", a stored "3_2" becomes "10_0" and "15_2"
				// becomes "15_0".
				if (playerFriendAction < Integer.parseInt( config.get_friend_action_everyday ))
				{
					LogServer.debug( FriendService.class, ((Player)player).getData().name + "_每天恢复行动力_" + config.get_friend_action_everyday );
					playerFriendAction = Integer.parseInt( config.get_friend_action_everyday );
				}
				
				// Clearing the purchase count lets buyActivities allow buy_friend_action_times_max
				// units again on the new day.
				activities = 0;
				
				// The string must have six '#' fields, or the index writes below throw and abort
				// login. Fields 0-2 are the day's system-friend interactions and are cleared here.
				String[] systemFriendTillage = ((Player)player).getAttachData().systemFriendTillage.split( "#" );
				
				systemFriendTillage[0] = "0";
				systemFriendTillage[1] = "0";
				systemFriendTillage[2] = "0";
				
				LogServer.debug( FriendService.class, ((Player)player).getData().name + "_每天增加系统好友互动_前_" + ((Player)player).getAttachData().systemFriendTillage );
				// The system friend adds one pending qifu, datie and shuangxiu per day, each only
				// while the total is under its limit. The DongFu total and field 3-5 rise together
				// because initPlayerDongfuInfo seeded the totals from those same fields.
				if(playerDongFu.allQifuCount < Integer.parseInt( config.qifu_limit ))
				{
					playerDongFu.allQifuCount++;
					systemFriendTillage[3] = String.valueOf(Integer.parseInt( systemFriendTillage[3] )+1);
				}
				if(playerDongFu.allDatieCount < Integer.parseInt( config.datie_limit ))
				{
					playerDongFu.allDatieCount++;
					systemFriendTillage[4] = String.valueOf(Integer.parseInt( systemFriendTillage[4])+1);
				}
				if(playerDongFu.allShuangxiuCount < Integer.parseInt( config.shuangxiu_limit ))
				{
					playerDongFu.allShuangxiuCount++;
					systemFriendTillage[5] = String.valueOf(Integer.parseInt( systemFriendTillage[5])+1);
				}
				// 重置
				((Player)player).getAttachData().systemFriendTillage = "";
				// Rebuilds "a#b#c#d#e#f": a '#' follows only the first five fields, so the result
				// always has six fields again.
				for (int i = 0 ; i < systemFriendTillage.length;i++)
				{
					((Player)player).getAttachData().systemFriendTillage += systemFriendTillage[i];
					if (i < 5)
						((Player)player).getAttachData().systemFriendTillage += "#";
				}
				
				LogServer.debug( FriendService.class, ((Player)player).getData().name + "_每天增加系统好友互动_后_" + ((Player)player).getAttachData().systemFriendTillage );
				
				((Player)player).getAttachData().friendAction = playerFriendAction + SPILE_CHAR + activities;
				// Only the reset branch persists the attach data; on other logins nothing here
				// changed it.
				Db.asyncUpdate(((Player)player).getAttachData(), String.valueOf(((Player)player).getData().playerID));
			}
			else 
			{
				LogServer.debug( FriendService.class,  ((Player)player).getData().name + "_好友系统奖励已经领取" );
			}
		}
		((Player)player).sendMsg( new FriendActionChangerNotify(0, playerFriendAction) );
		return false;
	}

	@Override
	protected boolean logout( final IPlayer _player )
	{
		Player player = (Player)_player;
		long playerId = player.getData().playerID;
		
		// Drops only the invites this player received (keys beginning "playerId_"). Invites they
		// sent stay until the invitee accepts or logs out.
		inviteSet.removeIf( key -> key.startsWith( playerId + SPILE_CHAR ) );
		
		DongFu dongFu = dongFuMap.get(playerId);
		
		if (dongFu == null)
			return false;
		
		// With no friends there is nobody to tell, so the DongFu is just dropped.
		if(dongFu.existFriendMap.size() == 0)
		{
			dongFuMap.remove( playerId );
			return false;
		}
		
		Collection<TFriend> friendCollection = dongFu.existFriendMap.values();
		
		Player friend = null;
		
		// One notify object is filled once and sent to each online friend; offline friends are
		// skipped.
		OnlineStatusNotify onlineStatusNotify = new OnlineStatusNotify();
		
		for (TFriend tFriend : friendCollection) 
		{
			friend = PlayerService.getInstance().getPlayer(tFriend.friendId);
			
			if (friend == null)
				continue;
			onlineStatusNotify.friendId = playerId;
			onlineStatusNotify.isOnline = false;
			
			friend.sendMsg(onlineStatusNotify);
		}
		
		dongFu.existFriendMap.clear();
		dongFu = null;
		
		dongFuMap.remove( playerId );
		return false;
	}
	
	@Override
	public void start() 
	{
		// Loads the FriendTrain table; the reward methods fail with LEVEL_NOT_ENOUGN for every
		// level until this has filled friendTrainMap.
		loadFriendTrainConfig();
	}
	
	private FriendService()
	{
		config = new FriendConfig();
	}
	
	public static FriendService getInstance()
	{
		return instance;
	}
	
	/**
	 * 数据库插入
	 * 
	 * @param _tFriend
	 * @param _playerId
	 */
	private void insert2Db(TFriend _tFriend, long _playerId)
	{
		// The player ID is passed as a string alongside the row, and the write is queued rather
		// than done inline.
		Db.asyncInsert(_tFriend, String.valueOf(_playerId));
	}
	
	/**
	 * 删除好友关系
	 * 
	 * @param _playerId
	 * @param _friendId
	 */
	private void del2Db( long _playerId, long _friendId )
	{
		// Deletes the row whose playerId column is the second argument and whose friendId column
		// is the first. delFriend calls this once each way, so both directions are removed.
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("playerId", _friendId);
		queryParams.put("friendId", _playerId);
		
		ITFriendService friendService = Db.getServiceInterface(ITFriendService.class);
		friendService.delete(queryParams );
	}
	
	/**
	 * 通知客户端更新数据
	 * 
	 * @param _player
	 * @param _dongFu
	 */
	private void notifyPlayer(  Player _player, DongFu _dongFu )
	{
		// Either argument being null sends nothing.
		if (_player == null || _dongFu == null)
		{
			return;
		}
		// Sends the whole DongFu, friend map and totals included, as one snapshot.
		DongFuSnapNotify friendSnapListNotify = new DongFuSnapNotify();
		
		friendSnapListNotify.dongFu = _dongFu;
		
		_player.sendMsg( friendSnapListNotify );
		
	}
	/**
	 * 邀请加好友
	 * 
	 * @param _player
	 * @param _friendName
	 */
	public void inviteFriend( Player _player, String _friendName )
	{
		// Only online players can be found by name; the ID is then passed to the ID overload,
		// which repeats the online check.
		Player friend = PlayerService.getInstance().getPlayer( _friendName );
		if (_friendName == null || friend == null)
		{
			_player.sendMsg( new Warning(Text.NOT_ONLINE_PLAYER) );
			
			LogServer.error( FriendService.class, _player.getData().name + "_邀请添加好友，好友不存在_" + _friendName  );
			return;
		}
		
		inviteFriend( _player, friend.getData().playerID );
	}
	
	/**
	 * 邀请加好友
	 * 
	 * @param _player
	 * @param _friendId
	 */
	public void inviteFriend( Player _player, long _friendId )
	{
		try {
			Player friend = PlayerService.getInstance().getPlayer( _friendId );
			if (friend == null)
			{
				_player.sendMsg( new Warning(Text.NOT_ONLINE_PLAYER) );
				LogServer.error( FriendService.class, _player.getData().name + "_邀请添加好友，好友不存在_" + _friendId  );
				return;
			}
			 // The invitee's level is checked before the inviter's, so a low-level inviter
			 // inviting a low-level player sees the invitee warning.
			 if(friend.getData().level < OPEN_LEVE)
			{
				_player.sendMsg( new Warning(Text.FRIEND_TOBE_FRIEND_LEVEL) );
				LogServer.error( FriendService.class, _player.getData().name + "_邀请添加好友，当前玩家小于" + OPEN_LEVE +"级，无法加为好友_" + _friendId  );
				return;
			}
			 if(_player.getData().level < OPEN_LEVE)
			{
				_player.sendMsg( new Warning(Text.FRIEND_ADD_FRIEND_LEVEL) );
				LogServer.error( FriendService.class, _player.getData().name + "_邀请添加好友，当前等级小于" + OPEN_LEVE + "级，无法加为好友_" + _friendId  );
				return;
			}
			 
			// A missing DongFu here means login did not finish building it, so the invite is
			// refused with a generic error.
			DongFu dongFu = dongFuMap.get(_player.getData().playerID);
			if (dongFu == null)
			{
				_player.sendMsg( new Warning(Text.ERROR) );
				LogServer.error( FriendService.class, _player.getData().name + "_邀请添加好友，系统错误了"   );
				return;
			}
			
			if (dongFu.existFriendMap.containsKey( _friendId ))
			{
				_player.sendMsg( new Warning(Text.FRIEND_ALREADY_FRIEND) );
				LogServer.error( FriendService.class, _player.getData().name + "_邀请添加好友，已经是好友了"   );
				return;
			}
			
			InviteFriendNotify inviteFriendNotify = new InviteFriendNotify();
			inviteFriendNotify.friendId = _player.getData().playerID;
			inviteFriendNotify.friendName = _player.getData().name;
			
			// The key is invitee first, then inviter. For example, 7 inviting 42 stores "42_7",
			// the key addFriend removes when 42 accepts. Repeated invites collapse into one entry.
			inviteSet.add( _friendId + SPILE_CHAR + _player.getData().playerID );
			
			friend.sendMsg( inviteFriendNotify );
			
			LogServer.debug( FriendService.class, _player.getData().name + "_邀请添加好友_" + _friendId + "_"+ friend.getData().name  );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 接受邀请，添加好友
	 * 
	 * @param _player
	 * @param _friendId
	 */
	public void addFriend( Player _player, long _friendId )
	{
		try {
			QueryParamMap queryParams = new QueryParamMap();
			// The inviter is read from the player table rather than the online list, so an invite
			// can be accepted after the inviter went offline.
			queryParams.put("playerID", _friendId);
			
			ITPlayerService dao = Db.getServiceInterface(ITPlayerService.class);
			TPlayer friend = (TPlayer)dao.getRecord(queryParams);
			
			if (friend == null)
			{
				_player.sendMsg( new Warning(Text.NOT_EXIST_PLAYER) );
				LogServer.error( FriendService.class, _player.getData().name + "_被添加人不存在_" + _friendId );
				
				return;
			}
			
			TFriend tFriend;
			
			LogServer.debug( FriendService.class, _player.getData().name + "_开始加好友_" + friend.name );
			
			
			if (dongFuMap.get( _player.getData().playerID ) == null)
			{
				LogServer.error( FriendService.class, _player.getData().name + "洞府初始化出错"  );
				return;
			}
			
			if (dongFuMap.get( _player.getData().playerID ).existFriendMap.containsKey( _friendId ))
			{
				_player.sendMsg( new Warning(Text.FRIEND_ALREADY_FRIEND) );
				LogServer.error( FriendService.class, _player.getData().name + "_已经是好友了_"+ _friendId  );
				return;
			}
			
			// Removing the key both proves an invite was sent and consumes it, so accepting the
			// same invite twice fails the second time.
			if (!inviteSet.remove( _player.getData().playerID + SPILE_CHAR + _friendId ))
			{
				LogServer.error( FriendService.class, _player.getData().name + "_没有收到该玩家的好友邀请_"+ _friendId  );
				return;
			}
			
			Player friendOnline = PlayerService.getInstance().getPlayer( _friendId );
			// 自己和别人互加，双向创建
			tFriend = new TFriend(_player.getData().playerID, _friendId);
			tFriend.isOnline = friendOnline == null ? false : true;
			tFriend.friendOccupation = friend.occupation.toString();
			tFriend.friendSex = friend.sex.toString();
			tFriend.friendName = friend.name;
			tFriend.friendLevel = friend.level;
			
			dongFuMap.get( _player.getData().playerID ).existFriendMap.put( _friendId, tFriend );
			
			insert2Db( tFriend, _player.getData().playerID );
			
			AddFriendNotify addFriendNotify = new AddFriendNotify();
			addFriendNotify.tFriend = tFriend;
			
			_player.sendMsg( addFriendNotify );
			
			// Second row: owned by the inviter, describing the accepting player, who is online by
			// definition. It is queued under the accepting player's ID like the first row.
			tFriend = new TFriend(_friendId, _player.getData().playerID);
			tFriend.isOnline = true;
			tFriend.friendOccupation = _player.getData().occupation.toString();
			tFriend.friendSex = _player.getData().sex.toString();
			tFriend.friendName = _player.getData().name;
			tFriend.friendLevel = _player.getData().level;
			
			insert2Db( tFriend, _player.getData().playerID );
			
			// An offline inviter's in-memory DongFu does not exist; they pick up the new row from
			// the database at their next login.
			if (friendOnline != null)
			{
				dongFuMap.get( _friendId ).existFriendMap.put( _player.getData().playerID, tFriend );
				
				addFriendNotify = new AddFriendNotify();
				addFriendNotify.tFriend = tFriend;
				
				friendOnline.sendMsg( addFriendNotify );
			}
			
			LogServer.debug( FriendService.class, _player.getData().name + "_成功加为好友_"+ friend.name);
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 拒绝好友申请
	 * 
	 * @param _player
	 * @param _friendId
	 */
	public void refuseFriend( Player _player, long _friendId )
	{
		try {
			// Only an online inviter is told. inviteSet is not touched here, so the key is dropped
			// only by addFriend or by this player's logout.
			Player friend = PlayerService.getInstance().getPlayer( _friendId );
			if (friend == null)
				return;
			
			Player player = PlayerService.getInstance().getPlayer( _player.getData().playerID );
			
			RefuseInviteNotify refuseInviteNotify = new RefuseInviteNotify();
			refuseInviteNotify.friendId = _player.getData().playerID;
			refuseInviteNotify.friendName = player.getData().name;
			
			friend.sendMsg( refuseInviteNotify );
			LogServer.debug( FriendService.class, _player.getData().name + "_拒绝加为好友_" + friend.getData().name  );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 删除好友
	 * 
	 * @param _player
	 * @param _friendId
	 */
	public void delFriend( Player _player, long _friendId )
	{
		try {
			// 1.删除自己数据库的数据
			del2Db( _player.getData().playerID, _friendId );
			// Assumes the caller's DongFu is loaded; a null here ends in the catch block after the
			// first database delete was already issued.
			dongFuMap.get( _player.getData().playerID ).existFriendMap.remove(_friendId);
			
			DelFriendNotify delFriendNotify = new DelFriendNotify();
			delFriendNotify.friendId = _friendId;
			_player.sendMsg( delFriendNotify );
			// 2. 删除对方数据库的数据
			del2Db( _friendId, _player.getData().playerID );
			
			// 3.如果好友在线
			Player friend = PlayerService.getInstance().getPlayer( _friendId );
			
			// The friend's in-memory list is updated only while they are online; otherwise their
			// next login simply no longer finds the row.
			if (friend != null)
			{
				dongFuMap.get( _friendId ).existFriendMap.remove(_player.getData().playerID);
				
				delFriendNotify = new DelFriendNotify();
				delFriendNotify.friendId = _player.getData().playerID;
				friend.sendMsg( delFriendNotify );
			}
			LogServer.debug( FriendService.class, _player.getData().name + "_删除好友_" + _friendId  );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 推荐好友
	 * 
	 * @param _player
	 */
	public void recommendFriend( Player _player )
	{
		try {
			ArrayList<RecommendPlayer> recommendPlayerList = new ArrayList<RecommendPlayer>();
			// 备用推荐列表，正常推荐不足时用来补足
			ArrayList<RecommendPlayer> recommendPlayerBakList = new ArrayList<RecommendPlayer>();
			
			// Candidates fill three buckets, checked in order: up to 8 at least 10 levels above,
			// up to 4 within two levels, and up to 6 no more than five below. Up to 18 more become
			// backups.
			int level = _player.getData().level;
			int high10Level = 0;
			int near2Level = 0;
			int lowL5Level = 0;
			int bak18Level = 0;
			RecommendPlayer rp = null;
			DongFu playerDongfu = dongFuMap.get( _player.getData().playerID );
			
			Collection<Player> players = PlayerService.getInstance().getPlayerList();
			
			for (Player player : players) {
				
				// 不是本人
				if (!(player.getData().playerID == _player.getData().playerID))
				// 不是自己好友
				if (!playerDongfu.existFriendMap.containsKey( player.getData().playerID ))
				// 玩家等级达到25级
				if (player.getData().level >= OPEN_LEVE)
				{
					// The checks are tried in order, so a player 12 levels above with the first
					// bucket full can still fall into the "no more than five below" bucket, which
					// also accepts any higher level.
					if (high10Level < 8 && player.getData().level - level >= 10)
					{
						rp = new RecommendPlayer(player.getData().playerID, player.getData().name, player.getData().sex.toString(), 
								player.getData().level, player.getData().occupation.toString(),player.getData().vipLevel);
						recommendPlayerList.add( rp );
						
						high10Level++;
					}
					else if (near2Level < 4 && (player.getData().level - level >= -2  && (player.getData().level - level <= 2) ) )
					{
						rp = new RecommendPlayer(player.getData().playerID, player.getData().name, player.getData().sex.toString(), 
								player.getData().level, player.getData().occupation.toString(),player.getData().vipLevel);
						recommendPlayerList.add( rp );
						
						near2Level++;
					}
					else if (lowL5Level < 6 && (player.getData().level - level >= -5))
					{
						rp = new RecommendPlayer(player.getData().playerID, player.getData().name, player.getData().sex.toString(), 
								player.getData().level, player.getData().occupation.toString(),player.getData().vipLevel);
						recommendPlayerList.add( rp );
						
						lowL5Level++;
					}
					else if (bak18Level < 18)
					{
						rp = new RecommendPlayer(player.getData().playerID, player.getData().name, player.getData().sex.toString(), 
								player.getData().level, player.getData().occupation.toString(),player.getData().vipLevel);
						recommendPlayerBakList.add( rp );
						
						bak18Level++;
					}
					
					// Once 8 + 4 + 6 = 18 main picks exist, the list is sent at once and the
					// backups are never used.
					if (high10Level == 8 && near2Level == 4 && lowL5Level == 6)
					{
						RecommendFriendNotify recommendFriendNotify = new RecommendFriendNotify();
						recommendFriendNotify.recommendPlayerList = recommendPlayerList;
						
						_player.sendMsg( recommendFriendNotify );
						
						return;
					}
				}
			}
			
			// Tops the list up toward 18 from the backups. With 11 main picks and 5 backups, 7 >
			// 5, so all 5 are appended and 16 are sent. With 10 backups only the first 7 are
			// taken.
			if ((18 - recommendPlayerList.size()) > recommendPlayerBakList.size())
			{
				recommendPlayerList.addAll( recommendPlayerBakList );
				
				RecommendFriendNotify recommendFriendNotify = new RecommendFriendNotify();
				recommendFriendNotify.recommendPlayerList = recommendPlayerList;
				
				_player.sendMsg( recommendFriendNotify );
				return;
			}
			
			int needCount = 18 - recommendPlayerList.size();
			for (int i = 0; i < needCount; i++ ) 
			{
				recommendPlayerList.add( recommendPlayerBakList.get(i) );
			}
			
			RecommendFriendNotify recommendFriendNotify = new RecommendFriendNotify();
			recommendFriendNotify.recommendPlayerList = recommendPlayerList;
			
			_player.sendMsg( recommendFriendNotify );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 系统好友互动
	 * 
	 * @param _player
	 * @param _friendId
	 * @param _actionId
	 */
	public void tillageForSystemFriend( Player _player, long _friendId, int _actionId )
	{
		LogServer.debug( FriendService.class, _player.getData().name + "_给系统好友互动_动作编号_" + _actionId );
		
		try 
		{
			// Handles the friend ID -1. This path does not check action points itself; tillage
			// checks them before delegating.
			TillageActiveNotify tillageActiveNotify = new TillageActiveNotify();
			tillageActiveNotify.friendId = _friendId;
			tillageActiveNotify.actionId = _actionId;
			
			// 6 个字段：当日祈福、打铁、双修次数，以及祈福、打铁、双修待收取总数
			String[] systemFriendTillage = _player.getAttachData().systemFriendTillage.split( "#" );
			
			LogServer.debug( FriendService.class, _player.getData().name + "_给系统好友互动_前_" + _player.getAttachData().systemFriendTillage + "_行动力_" + _player.getAttachData().friendAction );
			
			if (friendTrainMap.get( _player.getData().level ) == null)
			{
				_player.sendMsg( new Warning(Text.LEVEL_NOT_ENOUGN) );
				return;
			}
			
			
			// Only actions 1 and 3 grant anything. Action 2 leaves the notify at zero but still
			// reaches the action-point deduction below; any other value returns without changes.
			switch (_actionId) 
			{
				case 1:
						// 祈福
					    
						if ( Integer.parseInt(systemFriendTillage[0]) >= Integer.parseInt( config.qifu_limit ))
						{
							// Status 3 reports that today's qifu count on the system friend (field
							// 0) reached qifu_limit.
							tillageActiveNotify.status = 3;
							_player.sendMsg( tillageActiveNotify );
							
							LogServer.error( FriendService.class, _player.getData().name + "_给系统好友互动_当日祈福已满" );
							
							return;
						}
						// Money is a flat trainMoney from the actor's level row, not scaled by
						// counts.
						tillageActiveNotify.money += friendTrainMap.get( _player.getData().level ).trainMoney;
						
						tillageActiveNotify.status = 1;
						systemFriendTillage[0] = String.valueOf(Integer.parseInt( systemFriendTillage[0] )+1);
					break;
				case 2:
						// 打铁
					break;
				case 3:
						// 双休
						if ( Integer.parseInt(systemFriendTillage[2]) >= Integer.parseInt( config.shuangxiu_limit ))
						{
							tillageActiveNotify.status = 3;
							_player.sendMsg( tillageActiveNotify );
							
							LogServer.error( FriendService.class, _player.getData().name + "_给系统好友互动_当日双休已满" );
							
							return;
						}
						
						tillageActiveNotify.exp += friendTrainMap.get( _player.getData().level ).trainExp;
						// Exp is halved when the current millisecond is odd, using integer
						// division: trainExp 101 gives 101 with statusDesc 1, or 50 with
						// statusDesc 2.
						if (System.currentTimeMillis() %2 == 0)
						{
							tillageActiveNotify.statusDesc = 1;
						}
						else 
						{
							tillageActiveNotify.exp = tillageActiveNotify.exp / 2;
							tillageActiveNotify.statusDesc = 2;
						}
						
						tillageActiveNotify.status = 1;
						systemFriendTillage[2] = String.valueOf(Integer.parseInt( systemFriendTillage[2])+1);
					break;	
				default:
					return;
			}
			
			
			if (tillageActiveNotify.money > 0)
			{
				PlayerService.getInstance().addMoney( _player, tillageActiveNotify.money, ECurrencyChange.MONEY_FUNCTION );
				LogServer.debug( FriendService.class, _player.getData().name + "_给系统好友互动_增加铜币_" + tillageActiveNotify.money );
			}
			
			// Players at level 50 or above get no exp from this, and the notify reports 0 so the
			// client matches.
			if ( _player.getData().level <50 && tillageActiveNotify.exp > 0)
			{
				PlayerService.getInstance().addExp( _player, tillageActiveNotify.exp );
				LogServer.debug( FriendService.class, _player.getData().name + "_给系统好友互动_增加经验_" + tillageActiveNotify.exp );
			}
			else 
			{
				tillageActiveNotify.exp = 0;
			}
			  
			// Costs add_friend_action points per interaction, passed negated to addFriendAction.
			PlayerService.getInstance().addFriendAction(_player, - Integer.parseInt(  config.add_friend_action ));
			
			 
			// Interacting with the system friend never raises friendliness.
			tillageActiveNotify.increaseFriendly =  0;
			
			_player.sendMsg( tillageActiveNotify );
			
			// 重置
			_player.getAttachData().systemFriendTillage = "";
			// Re-serializes the six fields; only field 0 or 2 changed, and field 3-5 pending
			// totals are untouched here.
			for (int i = 0 ; i < systemFriendTillage.length;i++)
			{
				_player.getAttachData().systemFriendTillage += systemFriendTillage[i];
				if (i < 5)
					_player.getAttachData().systemFriendTillage += "#";
			}
			
			Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
			LogServer.debug( FriendService.class, _player.getData().name + "_给系统好友互动_后_" + _player.getAttachData().systemFriendTillage  + "_行动力_" + _player.getAttachData().friendAction );
			
			LivenessService.getInstance().dayFriendsMutual( _player );
			
			LogFriendService.getInstance().active( _player, _friendId, "系统好友", 1, _actionId, tillageActiveNotify.exp, tillageActiveNotify.money );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 互好友动作
	 * 
	 * @param _player
	 * @param _friendId
	 * @param _actionId
	 */
	public void tillage(Player _player, long _friendId, int _actionId)
	{
		try {
			int playerFriendAction = Integer.parseInt(_player.getAttachData().friendAction.split( SPILE_CHAR )[0]);
			// activities is parsed but not used in this method.
			int activities =  Integer.parseInt(_player.getAttachData().friendAction.split( SPILE_CHAR )[1]);;
			
			// Ensures the friend has a received-count array, because the limit checks below index
			// it directly.
			if (harvestTimes.get( _friendId ) == null)
			{
				Integer[] times = {0,0,0};
				harvestTimes.put( _friendId, times );
			}
			
			Player friend = PlayerService.getInstance().getPlayer(_friendId);
			System.out.println(_player.getAttachData().friendAction);
			
			// Checked before the system-friend branch, so tillageForSystemFriend is reached only
			// with at least one action point.
			if( playerFriendAction < 1 )
			{
				_player.sendMsg(new Warning(Text.FRIEND_NO_ENOUGH_ACTION));
				
				LogServer.error( FriendService.class, _player.getData().name + "_给玩家好友互动_您已经没有行动力了" );
				return ;
			}
			LogServer.debug( FriendService.class, _player.getData().name + "_给玩家好友互动_动作编号_" + _actionId );
			
			if ( _friendId == -1)
			{
				tillageForSystemFriend(_player, _friendId, _actionId);
				return ;
			}

			// 3. 判别是否在自己的好友列表中
			DongFu playerDongFu = dongFuMap.get( _player.getData().playerID );
			
			DongFu friendDongFu = null;
			
			if(!playerDongFu.existFriendMap.containsKey( _friendId ))
			{
				_player.sendMsg(new Warning(Text.FRIEND_NOT_FRIENDS));
				
				LogServer.error( FriendService.class, _player.getData().name + "_给玩家好友互动_用户不是你的好友" );
				return ;
			}
			
			// 4.判断对方是否在线，如果不在线，则从数据库中更新数据
			if (friend == null)
			{
				friendDongFu = new DongFu();
				
				QueryParamMap queryParams = new QueryParamMap();
				queryParams.put("playerId", _friendId);
				
				ITFriendService	tTFriend = Db.getServiceInterface(ITFriendService.class);
				
				List<TFriend> friendList = tTFriend.getRecords(queryParams);
				
				for (int i = 0; i < friendList.size(); i++) 
				{
					friendDongFu.allQifuCount += friendList.get( i ).qifu; 
					friendDongFu.allDatieCount += friendList.get( i ).datie;
					friendDongFu.allShuangxiuCount += friendList.get( i ).shuangxiu;
					
					if (friendList.get( i ).friendId == _player.getData().playerID)
					{
						friendDongFu.existFriendMap.put( _player.getData().playerID, friendList.get( i ) );
					}
				}
			}
			else 
			{
				// For an online friend their live DongFu is used, so their in-memory totals change
				// immediately.
				friendDongFu = dongFuMap.get(_friendId);
			}
			
			LogServer.debug( FriendService.class, _player.getData().name + "_给玩家好友互动_前_" + friendDongFu.allQifuCount +"_" + friendDongFu.allDatieCount +"_" + friendDongFu.allShuangxiuCount +
					"_" + friendDongFu.existFriendMap.get( _player.getData().playerID ).qifu +"_" + friendDongFu.existFriendMap.get( _player.getData().playerID ).datie +"_" + friendDongFu.existFriendMap.get( _player.getData().playerID ).shuangxiu );
			
			// 5.执行相应的功能
			// 6.给自己和别人互动，只创建一个玩家互动即可
			TillageActiveNotify tillageActiveNotify = new TillageActiveNotify();
			tillageActiveNotify.friendId = _friendId;
			tillageActiveNotify.actionId = _actionId;
			
			if (friendTrainMap.get( _player.getData().level ) == null)
			{
				_player.sendMsg( new Warning(Text.LEVEL_NOT_ENOUGN) );
				return;
			}
			
			// 动作编号：1 祈福 2 打铁 3 双修
			switch (_actionId) 
			{
				case 1:
						// 祈福
						if (friendDongFu.allQifuCount >= Integer.parseInt(config.qifu_limit ))
						{
							tillageActiveNotify.status = 2;
							_player.sendMsg( tillageActiveNotify );
							
							return;
						}
						
						if (harvestTimes.get( _friendId )[0] >= Integer.parseInt(config.qifu_harves_limit))
						{
							tillageActiveNotify.status = 3;
							_player.sendMsg( tillageActiveNotify );
							
							return;
						}
						
						// The counter goes on the friend's row for this player, which is what
						// harvest later zeroes and what initPlayerDongfuInfo sums at the friend's
						// login.
						TFriend tFriend = friendDongFu.existFriendMap.get( _player.getData().playerID );
						
						tFriend.qifu++;
						
						tFriend.friendly = tFriend.friendly + Integer.parseInt( config.add_friendly );
						
						friendDongFu.allQifuCount += 1;
						
						// 保存好友关系数据
						ITFriendService	tTFriend = Db.getServiceInterface(ITFriendService.class);
						tTFriend.update(tFriend);
						

						tillageActiveNotify.money += friendTrainMap.get( _player.getData().level ).trainMoney;
						
						tillageActiveNotify.status = 1;
						
						// Counted in memory only, keyed by the receiver; cleared at the receiver's
						// next new-day login.
						Integer[] integers = harvestTimes.get( _friendId );
						integers[0]++;
					break;
				case 2:
						// 打铁
					break;
				case 3:
						// 双休
						if (friendDongFu.allShuangxiuCount >= Integer.parseInt(config.shuangxiu_limit ))
						{
							tillageActiveNotify.status = 2;
							_player.sendMsg( tillageActiveNotify );
							
							return;
						}
						
						// Same two limits as qifu, using the shuangxiu total and slot 2 of the
						// friend's received counts.
						if (harvestTimes.get( _friendId )[2] >= Integer.parseInt(config.shuangxiu_harves_limit))
						{
							tillageActiveNotify.status = 3;
							_player.sendMsg( tillageActiveNotify );
							
							return;
						}
						
						tFriend = friendDongFu.existFriendMap.get( _player.getData().playerID );
						
						tFriend.shuangxiu++;
						tFriend.friendly += Integer.parseInt( config.add_friendly );
						
						friendDongFu.allShuangxiuCount += 1;
						
						// 保存好友关系数据
						tTFriend = Db.getServiceInterface(ITFriendService.class);
						tTFriend.update(tFriend);
						
						tillageActiveNotify.exp += friendTrainMap.get( _player.getData().level ).trainExp;
						// Same coin-flip halving as the system-friend path: trainExp 80 yields 80
						// or 40.
						if (System.currentTimeMillis() %2 == 0)
						{
							tillageActiveNotify.statusDesc = 1;
						}
						else 
						{
							tillageActiveNotify.exp = tillageActiveNotify.exp / 2;
							tillageActiveNotify.statusDesc = 2;
						}
						tillageActiveNotify.status = 1;
						
						integers = harvestTimes.get( _friendId );
						integers[2]++;
					break;	
				default:
					return;
			}
			
			LogServer.debug( FriendService.class, _player.getData().name + "_给玩家好友互动_后_" + friendDongFu.allQifuCount +"_" + friendDongFu.allDatieCount +"_" + friendDongFu.allShuangxiuCount  
					+ "_" + friendDongFu.existFriendMap.get( _player.getData().playerID ).qifu +"_" + friendDongFu.existFriendMap.get( _player.getData().playerID ).datie +"_" + friendDongFu.existFriendMap.get( _player.getData().playerID ).shuangxiu);
			
			if (tillageActiveNotify.money > 0)
			{
				PlayerService.getInstance().addMoney( _player, tillageActiveNotify.money, ECurrencyChange.MONEY_FUNCTION );
				LogServer.debug( FriendService.class, _player.getData().name + "_给玩家好友互动_增加铜币_" + tillageActiveNotify.money );
			}
			
			if ( _player.getData().level <50 && tillageActiveNotify.exp > 0)
			{
				PlayerService.getInstance().addExp( _player, tillageActiveNotify.exp );
				LogServer.debug( FriendService.class, _player.getData().name + "_给系统好友互动_增加经验_" + tillageActiveNotify.exp );
			}
			else 
			{
				tillageActiveNotify.exp = 0;
			}
			  
			PlayerService.getInstance().addFriendAction(_player, - Integer.parseInt(  config.add_friend_action ));
			
			
			// Both directions gain friendliness: the friend's row for this player rose in the
			// switch, and the player's own row for the friend rises here. With add_friendly 5,
			// each row goes up by 5 per interaction.
			TFriend tFriend = playerDongFu.existFriendMap.get( _friendId );
			
			int increaseFriendly =  Integer.parseInt(  config.add_friendly );
			tFriend.friendly += increaseFriendly;
			
			ITFriendService	tTFriend = Db.getServiceInterface(ITFriendService.class);
			tTFriend.update(tFriend);
			
			tillageActiveNotify.increaseFriendly = Integer.parseInt(  config.add_friendly );
			
			_player.sendMsg( tillageActiveNotify );
			
			// The passive notify goes only to an online friend; an offline friend sees the result
			// in their totals at next login.
			if (friend != null)
			{
				TillagePassiveNofity tillagePassiveNotify = new TillagePassiveNofity();
				tillagePassiveNotify.actionId = _actionId;
				tillagePassiveNotify.friendId = _player.getData().playerID;
				
				friend.sendMsg( tillagePassiveNotify );
			}
			
			// 统计互动激励
			LivenessService.getInstance().dayFriendsMutual( _player );
			// 统计数据
			LogFriendService.getInstance().active( _player, _friendId, friend == null?"离线":friend.getData().name, 2, _actionId, tillageActiveNotify.exp, tillageActiveNotify.money );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 获取好友的列表
	 * 
	 * @param _playerId
	 * @return
	 */
	public Collection<TFriend> getFriendListByPlayerId( long _playerId )
	{
		// Requires the player's DongFu to be in dongFuMap.
		return dongFuMap.get(_playerId).existFriendMap.values();
	}
	
	
	/**
	 * 玩家登录时从数据库中查找所有好友信息，包括ID、名称、性别、职业、等级、友好度、行动力、祈福次数、打铁次数、双修次数
	 * 
	 * @param player
	 */
	private DongFu initPlayerDongfuInfo( Player player )
	{
		// Created before the try, so a failure part way still returns a DongFu to login, possibly
		// without its entry in dongFuMap.
		DongFu playerDongFu = new DongFu();
		try {
			QueryParamMap queryParams = new QueryParamMap();
			queryParams.put("playerId", player.getData().playerID);
			
			ITFriendService	tTFriend = Db.getServiceInterface(ITFriendService.class);
			List<Map<String,Object>> friendList = tTFriend.getFriendListByPlayerId(queryParams);
			
			LogServer.debug( FriendService.class, player.getData().name + "_好友初始化_" + player.getAttachData().systemFriendTillage );
			
			// Totals start from the system friend's pending counts in fields 3-5 and then add
			// every row's counters. For example, field 3 of 1 and two rows with qifu 3 and 1 give
			// allQifuCount 5.
			playerDongFu.allQifuCount = Integer.parseInt(player.getAttachData().systemFriendTillage.split("#")[3]);
			playerDongFu.allDatieCount = Integer.parseInt(player.getAttachData().systemFriendTillage.split("#")[4]);
			playerDongFu.allShuangxiuCount = Integer.parseInt(player.getAttachData().systemFriendTillage.split("#")[5]);
			
			if (friendList == null || friendList.size() == 0)
			{
				dongFuMap.put( player.getData().playerID, playerDongFu );
				
				notifyPlayer( player, playerDongFu );
				
				return playerDongFu;
			}
			
			TFriend tFriend = null;
			
			for (int i = 0 ; i < friendList.size() ; i++) 
			{
				Map<String,Object> temp = friendList.get( i );
				
				// Column values arrive as boxed objects and are cast to Long and Integer; a null
				// numeric column fails the unboxing and aborts the whole load.
				tFriend = new TFriend((Long)temp.get( "playerId" ), (Long)temp.get( "friendId" ));
				tFriend.friendName = (String)temp.get( "friendName" );
				tFriend.friendSex = (String)temp.get( "friendSex" );
				tFriend.friendOccupation = (String)temp.get( "friendOccupation" );
				tFriend.friendly = (Integer)temp.get( "friendly" );
				tFriend.activities = (Integer)temp.get( "activities" );
				tFriend.qifu = (Integer)temp.get( "qifu" );
				tFriend.datie = (Integer)temp.get( "datie" );
				tFriend.shuangxiu = (Integer)temp.get( "shuangxiu" );
				tFriend.friendLevel = (Integer)temp.get( "friendLevel" );
				
				// Each friend's online check has its own try, so one failing lookup or send does
				// not stop the rest of the list loading.
				try {
					Player friend = PlayerService.getInstance().getPlayer( tFriend.friendId );
					if (friend != null)
					{
						// 修改当前好友的在线状态
						tFriend.isOnline = true;
						
						// 给在线好友推送消息，修改当前玩家的在线状态
						OnlineStatusNotify onlineStatusNotify = new OnlineStatusNotify();
						onlineStatusNotify.friendId = player.getData().playerID;
						onlineStatusNotify.isOnline = true;
						
						friend.sendMsg( onlineStatusNotify );
					}
				} catch (Exception e) {
					LogServer.error( FriendService.class, e  );
				}
				
				playerDongFu.existFriendMap.put( tFriend.friendId, tFriend );
				
				playerDongFu.allQifuCount += tFriend.qifu;
				playerDongFu.allDatieCount += tFriend.datie;
				playerDongFu.allShuangxiuCount += tFriend.shuangxiu;
			}
			
			dongFuMap.put( player.getData().playerID, playerDongFu );
			
			notifyPlayer( player, playerDongFu );
			
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
		
		return playerDongFu;
	}
	
	private long getGapDay(Date oneDate, Date twoDate)
	{
		if (oneDate == null || twoDate == null)
			return 0;
		// Whole days since the epoch in UTC, then subtracted. A logout at 23:00 UTC and a login at
		// 01:00 UTC the next day gives 1, while 01:00 to 23:00 on one day gives 0.
		return twoDate.getTime()/1000/60/60/24 - oneDate.getTime()/1000/60/60/24;
	}
	
	/**
	 * 读取好友修炼配置表
	 */
	public void loadFriendTrainConfig() {
		
		try {
			
			// The last four characters of the configured file name are passed as the format
			// argument, along with fixed row and column settings, and each row is mapped to a
			// FriendTrain.
			List<FriendTrain> list = ExcelLoador.getData( CIO.getInputStream( GameServerConfig.RES_ROOT_URL + config.friend_train_config ), 
					config.friend_train_config.substring( config.friend_train_config.length() - 4 ), null, 0, 1, 2, FriendTrain.class);
		
			for( FriendTrain data : list ){
				// Keyed by level; a later row with the same level replaces the earlier one. On an
				// exception the map keeps whatever was loaded so far.
				friendTrainMap.put( data.level, data );
			}
			
		} catch (Exception e) {
			LogServer.error(GuideService.class, e);
		}
	}
	
	public void harvestExpect( Player player, long _playerId ) 
	{
		// Reads the DongFu of _playerId but the FriendTrain row of the caller's level. If the
		// target is offline, counts and incomes stay at their defaults and only the limits are
		// filled.
		DongFu dongfu = FriendService.dongFuMap.get( _playerId );
		
		HarvestExpectNotify harvestExpectNotify = new HarvestExpectNotify();
		
		try {
			if (dongfu != null)
			{
				if (friendTrainMap.get( player.getData().level ) == null)
				{
					player.sendMsg( new Warning(Text.LEVEL_NOT_ENOUGN) );
					return;
				}
				
				harvestExpectNotify.datieCount = dongfu.allDatieCount;
				harvestExpectNotify.qifuCount = dongfu.allQifuCount;
				harvestExpectNotify.shuangxiuCount = dongfu.allShuangxiuCount;
				
				// Income figures are flat gatherMoney and gatherExp for the level, not multiplied
				// by the counts; datieIncome is just the datie count.
				harvestExpectNotify.qifuIncome += friendTrainMap.get( player.getData().level ).gatherMoney;
				harvestExpectNotify.datieIncome = dongfu.allDatieCount;
				harvestExpectNotify.shuangxiuIncome += friendTrainMap.get( player.getData().level ).gatherExp;
				
				LogServer.debug( FriendService.class, player.getData().name + "_玩家预计收取_" + harvestExpectNotify.qifuCount +"_"+ harvestExpectNotify.datieCount +"_"+ harvestExpectNotify.shuangxiuCount +
						"_" + harvestExpectNotify.qifuIncome +"_"+ harvestExpectNotify.datieIncome +"_"+ harvestExpectNotify.shuangxiuIncome + "_在线" );
			}
			else 
			{
				// 离线
				LogServer.debug( FriendService.class, player.getData().name + "_玩家预计收取_0_0_0_不在线" );
			}

			harvestExpectNotify.datieLimit = config.datie_limit;
			harvestExpectNotify.qifuLimit = config.qifu_limit;
			harvestExpectNotify.shuangxiuLimit = config.shuangxiu_limit;
			
			player.sendMsg( harvestExpectNotify );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 收取收获
	 * @param _player
	 * @param actionId 动作编号（1:祈福,2:打剑,3:双修)
	 */
	public void harvest(Player _player, int actionId) 
	{
		try {
			// Requires the caller's DongFu to be loaded. The collected totals mix friend rows and
			// the system friend's field 3-5 counts.
			DongFu dongfu = dongFuMap.get( _player.getData().playerID );
			
			QueryParamMap queryParams = new QueryParamMap();
			
			Collection<TFriend> friendList = dongfu.existFriendMap.values();
			
			HarvestNotify harvestNotify = new HarvestNotify();
			harvestNotify.actionId = actionId;
				
			// 6 个字段：当日祈福、打铁、双修次数，以及祈福、打铁、双修待收取总数
			String[] systemFriendTillage = _player.getAttachData().systemFriendTillage.split( "#" );
				
			LogServer.debug( FriendService.class, _player.getData().name + "_玩家收取互动_" + actionId  );
			LogServer.debug( FriendService.class, _player.getData().name + "_玩家收取互动_前_" + _player.getAttachData().systemFriendTillage + "_行动力_" + _player.getAttachData().friendAction );
			
			if (friendTrainMap.get( _player.getData().level ) == null)
			{
				_player.sendMsg( new Warning(Text.LEVEL_NOT_ENOUGN) );
				return;
			}
				
			// Action 2 and any unlisted value change nothing here, yet still fall through to the
			// save, the notify and the liveness count below.
			switch (actionId) 
			{
				case 1:
					if (dongfu.allQifuCount <= 0)
					{
						_player.sendMsg( harvestNotify );
						return;
					}
					// A flat gatherMoney is paid whatever the number of pending qifu, as long as
					// it is above 0.
					harvestNotify.money += friendTrainMap.get( _player.getData().level ).gatherMoney;
					
					queryParams.put("qifu", 0);
					queryParams.put("wPlayerId", _player.getData().playerID);
					
					ITFriendService	tTFriend = Db.getServiceInterface(ITFriendService.class);
					// Zeroes qifu on every row owned by this player in one update, then mirrors
					// that in memory and in field 3.
					tTFriend.update(queryParams);
					
					dongfu.allQifuCount = 0;
					
					for (TFriend tFriend : friendList) 
					{
						if (tFriend == null)
							continue;
						
						tFriend.qifu = 0;
					}
					
					PlayerService.getInstance().addMoney(_player, harvestNotify.money, ECurrencyChange.MONEY_FUNCTION);
					
					systemFriendTillage[3] = "0";
				break;
				case 2:
			
				break;
				case 3:
					if (dongfu.allShuangxiuCount <= 0)
					{
						_player.sendMsg( harvestNotify );
						return;
					}
					// 灵气: 双修次数 * 角色等级 * 20
					PlayerService.getInstance().addSkillPoint( _player, dongfu.allShuangxiuCount * _player.getData().level * 20 );
					
					harvestNotify.xiuwei += friendTrainMap.get( _player.getData().level ).gatherExp;
					
					queryParams.put("shuangxiu", 0);
					queryParams.put("wPlayerId", _player.getData().playerID);
					
					tTFriend = Db.getServiceInterface(ITFriendService.class);
					tTFriend.update(queryParams);
					
					// Zeroed after the skill points were computed, since the formula reads this
					// total.
					dongfu.allShuangxiuCount = 0;
					
					for (TFriend tFriend : friendList) 
					{
						if (tFriend == null)
							continue;
						
						tFriend.shuangxiu = 0;
					}
					
					PlayerService.getInstance().addExp( _player, harvestNotify.xiuwei);
					
					systemFriendTillage[5] = "0";
				break;
			}
			
			// 重置
			_player.getAttachData().systemFriendTillage = "";
			for (int i = 0 ; i < systemFriendTillage.length;i++)
			{
				_player.getAttachData().systemFriendTillage += systemFriendTillage[i];
				if (i < 5)
					_player.getAttachData().systemFriendTillage += "#";
			}
			
			LogServer.debug( FriendService.class, _player.getData().name + "_玩家收取互动_后_" + _player.getAttachData().systemFriendTillage + "_行动力_" + _player.getAttachData().friendAction );
			 
			// Persists the rebuilt string; the harvested field was set to "0" in the switch.
			Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
			 
			_player.sendMsg( harvestNotify );
			
			// 统计互动激励
			LivenessService.getInstance().dayFriendsMutual( _player );
			// 统计数据
			LogFriendService.getInstance().active( _player, _player.getData().playerID, _player.getData().name, 0, actionId, harvestNotify.xiuwei, harvestNotify.money );
		} catch (Exception e) {
			LogServer.error( FriendService.class, e  );
		}
	}
	
	/**
	 * 获取好友的形象类
	 * 
	 * @param player
	 * @param _friendId
	 */
	public void getAvatarByPlayerId( Player player, long _friendId )
	{
		LogServer.debug( FriendService.class, player.getData().name + "_获取avatar_" + _friendId +"_是否存在_"+avatarMap.containsKey( _friendId ) );
		
		FriendAvatarNotify friendAvatarNotify = new FriendAvatarNotify();
		
		// id == -1 时为系统好友（数据库没有相关记录）
		if (_friendId == -1)
		{
			friendAvatarNotify.tAvatar = null;
			
			player.sendMsg( friendAvatarNotify );
			
			return;
		}
		
		if (avatarMap.containsKey( _friendId ))
		{
			friendAvatarNotify.tAvatar = avatarMap.get( _friendId );
		}
		else 
		{
			// On a cache miss the online player is tried first, then the player table. Whatever is
			// found, including null for an unknown ID, is cached.
			Player friend = PlayerService.getInstance().getPlayer(_friendId);
			
			if (friend != null)
			{
				friendAvatarNotify.tAvatar = friend.getData().avatar;
			}
			else 
			{
				QueryParamMap queryParams = new QueryParamMap();
				queryParams.put("playerID", _friendId);
				
				ITPlayerService dao = Db.getServiceInterface(ITPlayerService.class);
				TPlayer friendPlayer = (TPlayer)dao.getRecord(queryParams);
				
				friendAvatarNotify.tAvatar = friendPlayer == null ? null : friendPlayer.avatar;
			}
			
			avatarMap.put( _friendId, friendAvatarNotify.tAvatar );
		}
		
		player.sendMsg( friendAvatarNotify );
	}
	
	/**
	 * 更新玩家的等级
	 * 
	 * @param _playerId 玩家 ID
	 * @param level 玩家等级
	 */
	public synchronized void updateFriendLevel( long _playerId, int level )
	{
		// Copies the new level into the entry each online friend holds for this player. Offline
		// friends and the database are not touched, and nobody is notified. Requires this player's
		// DongFu to be loaded.
		Iterator<Long> it = dongFuMap.get( _playerId ).existFriendMap.keySet().iterator();
		while(it.hasNext())
		{
			long id = it.next();
			
			// 离线好友没有洞府数据
			DongFu friendDongFu = dongFuMap.get( id );
			if (friendDongFu == null)
				continue;
			
			friendDongFu.existFriendMap.get( _playerId ).friendLevel = level;
		}
	}
	
	/**
	 * 通知玩家好友等级升级
	 * 
	 * @param _player
	 * @param _friendId
	 */
	public void updateFriendLevel( Player _player, long _friendId )
	{
		UpdateFriendLevelNotify updateFriendLevelNotify = new UpdateFriendLevelNotify();
		
		// -1 means "send all friends". Each entry is a fresh TFriend carrying only friendId and
		// friendLevel.
		if (_friendId == -1)
		{
			Collection<TFriend> friendList = getFriendListByPlayerId( _player.getData().playerID );
			updateFriendLevelNotify.tFriendArray = new TFriend[friendList.size()];
			
			int index = 0;
			for (TFriend tFriend : friendList) {
				TFriend t = new TFriend();
				
				t.friendId = tFriend.friendId;
				t.friendLevel = tFriend.friendLevel;
				
				updateFriendLevelNotify.tFriendArray[index] = t;
				
				index++;
			}
		} 
		else 
		{
			updateFriendLevelNotify.tFriendArray = new TFriend[1];
			
			TFriend tt = new TFriend();
			tt.friendId = _friendId;
			// Requires _friendId to be in the caller's loaded friend map.
			tt.friendLevel = dongFuMap.get( _player.getData().playerID ).existFriendMap.get( _friendId ).friendLevel;
			
			updateFriendLevelNotify.tFriendArray[0] = tt;
		}
		
		 _player.sendMsg( updateFriendLevelNotify );
	}
	
	/**
	 * 购买行动力
	 * 
	 * @param _player
	 * @param buyNumber 购买数量
	 */
	public void buyActivities(Player _player,int buyNumber)
	{
		LogServer.debug( FriendService.class, _player.getData().name + "_购买行动力_" + buyNumber  );
		int playerFriendAction = Integer.parseInt(_player.getAttachData().friendAction.split( SPILE_CHAR )[0]);
		// Field 1 counts units bought and is compared with buy_friend_action_times_max; login
		// zeroes it on a new day.
		int activities =  Integer.parseInt(_player.getAttachData().friendAction.split( SPILE_CHAR )[1]);;
		
		if (buyNumber <= 0)
		{
			return;
		}
		
		int gold = Integer.parseInt(config.buy_gold);
		int friendly = Integer.parseInt(config.buy_friend_action);
		// Widened to long so a large buyNumber cannot overflow the int product. Checks then run in
		// order: gold, purchase cap, already full, would overflow the cap.
		if(_player.getData().gold < (long) buyNumber * gold)
		{
			_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
			return;
		}
		
		if(activities >= config.buy_friend_action_times_max)
		{
			_player.sendMsg(new Warning(Text.BUY_ACTIVITY_LIMIT));
			return;
		} 
		
		// Only exact equality with the cap is reported as full; the next check catches any
		// purchase that would pass it.
		if( playerFriendAction == config.buy_friend_action_counts_max )
		{
			_player.sendMsg(new Warning(Text.FRIEND_ACTION_FULL));
			return;
		}
		// With buy_friend_action 5, current points 12 and cap 20, buying 2 asks for 12 + 10 = 22
		// and is refused, while buying 1 reaches 17 and is allowed.
		if( playerFriendAction + (long) buyNumber * friendly > config.buy_friend_action_counts_max )
		{
			_player.sendMsg(new Warning(Text.FRIEND_ACTION_BUY_WILL_FULL));
			return;
		}
		
		activities += buyNumber;
		PlayerService.getInstance().addFriendAction(_player, buyNumber * friendly);
		// Takes field 0 from the friendAction string as it stands after addFriendAction and writes
		// the new purchase count beside it.
		_player.getAttachData().friendAction = _player.getAttachData().friendAction.split( SPILE_CHAR )[0] + SPILE_CHAR + activities;
		Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
		PlayerService.getInstance().addGold(_player, -(buyNumber * gold), ECurrencyChange.GOLD_FRIEND);
		
		// Logs the gold spent, the units bought and the action points from before the purchase.
		LogFriendService.getInstance().buyActivites( _player, buyNumber * gold, buyNumber, playerFriendAction );
	}
}
