/*
 * Runs the guild feature of the game server as one shared service. It covers founding and listing
 * guilds, join applications and invitations, member management, and the daily perks: salary,
 * treasure hunts and prayers. It also tracks guild experience and levels. Live guild and member
 * state sits in the TGuildData objects held by the Guild registry. start() loads that state from
 * the database, and each change is written back with async updates and pushed to online members
 * through sendMsg2OnlineMember. Each daily perk is gated twice: by counters in the TMember and by
 * bits in the player's attach record, which the per-login CallBack clears. Other methods rely on
 * start() having seeded the id generator and filled the config maps.
 */
package com.evrabex.guild.service;

import com.evrabex.activity.service.ActivityService;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.Db;
import com.evrabex.guild.dao.ITGuildDataService;
import com.evrabex.guild.dao.ITMemberService;
import com.evrabex.guild.data.EGuildJob;
import com.evrabex.guild.data.Guild;
import com.evrabex.guild.data.GuildInfo;
import com.evrabex.guild.data.GuildPray;
import com.evrabex.guild.data.HuntReward;
import com.evrabex.guild.data.HuntTreasure;
import com.evrabex.guild.data.RecommendMemberInfo;
import com.evrabex.guild.data.TGuild;
import com.evrabex.guild.data.TGuildData;
import com.evrabex.guild.data.TGuildLog;
import com.evrabex.guild.data.TMember;
import com.evrabex.guild.data.TguildList;
import com.evrabex.guild.notify.ApplyPlayerListNotify;
import com.evrabex.guild.notify.CreateGuildSuccessNotify;
import com.evrabex.guild.notify.GuildInfoNotify;
import com.evrabex.guild.notify.GuildListNotify;
import com.evrabex.guild.notify.IncomeNotify;
import com.evrabex.guild.notify.InvitePlayerNotify;
import com.evrabex.guild.notify.ManageGuildNotify;
import com.evrabex.guild.notify.ManageMemberNotify;
import com.evrabex.guild.notify.MemberOnlineNotify;
import com.evrabex.guild.notify.OperateLogNotify;
import com.evrabex.guild.notify.PrayNotify;
import com.evrabex.guild.notify.RecommendMemberListNotify;
import com.evrabex.guild.request.LookingForTreasure;
import com.evrabex.guild.request.ManageMember;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogGuildService;
import com.evrabex.mail.service.MailService;
import com.evrabex.notice.data.TNotice;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.share.quartz.ICallbackWithClear0;
import com.evrabex.share.quartz.Timer0DianTask;
import com.evrabex.skill.data.PassiveSkillData;
import com.evrabex.skill.data.SkillData;
import com.evrabex.skill.service.SkillService;
import com.evrabex.util.DateFormat;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;
import com.garvinex.message.Notify;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The GuildConfig held in config supplies level thresholds, currency costs, the VIP threshold and
 * the names of the spreadsheet files read at start. The three flag constants are distinct bits (1,
 * 2, 4), so they can be OR-ed together into attach.isReceiveGuildReward, one bit per perk taken
 * today.
 */
public class GuildService extends AbstractService<GuildConfig>{
	//已领取俸禄标记位
	private static final int GUILD_INCOME = 1;
	//已祈福标记位
	private static final int GUILD_PRAY = 2;
	//已寻宝标记位
	private static final int GUILD_HUNT = 4;
	
	/**
	 * 普通祈福
	 */
	public static final byte PRAY_NORMOL = 1;
	/**
	 * VIP祈福
	 */
	public static final byte PRAY_VIP = 2;
	//仙盟级别配置列表
	private HashMap<Integer,GuildInfo> guildBaseMap;
	/** 每天普通寻宝次数与贡献需求的map */
	private HashMap<Integer,Integer> huntMap;
	/** 每日的贡献与寻宝次数的map */
	private HashMap<Integer,Integer> ctnToTimes;
	/** 每日最大常规寻宝次数 */
	private int maxHuntTime;
	/**
	 * Hunt reward tables keyed by HuntReward.huntLevel. huntTreasure picks one with the
	 * rewardLevel of the guild's level row.
	 */
	private HashMap<Integer,HuntReward> huntRewardMap;
	/** 祈福次数与祈福配置的map */
	private HashMap<Integer,GuildPray> prayConf;
	
	/**
	 * The highest prayCount in the prayer table, used as the daily prayer limit. praySurplus is
	 * always recomputed as maxPrayCount - prayTimes, so with rows 1..3 and two prayers made, one
	 * remains.
	 */
	private int maxPrayCount;
	
	/**仙盟最高级别*/
	private int maxGuildLevel = 1;
	//全局ID生成者 
	private AtomicLong longCreator;
	/** 已发出的仙盟邀请：玩家ID_仙盟ID_邀请人ID */
	private final Set<String> inviteSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	
	/**
	 * Eagerly built singleton. Every caller shares the maps, the id counter and inviteSet through
	 * getInstance().
	 */
	private static GuildService instance = new GuildService();
	/**
	 * Only creates empty maps. Nothing is usable until start() fills them from the config files.
	 */
	private GuildService() {
		config = new GuildConfig();
		guildBaseMap = new HashMap<Integer,GuildInfo>();
		huntMap = new HashMap<Integer,Integer>();
		ctnToTimes = new HashMap<Integer,Integer>();
		huntRewardMap = new HashMap<Integer,HuntReward>();
		prayConf = new HashMap<Integer,GuildPray>();
	}
	
	public static GuildService getInstance(){
		return instance;
	}
	
	/**
	 * Guild data needs nothing when a role is created, so this is a no-op.
	 */
	@Override
	protected void createRole(long roleID){
	}
	
	/**
	 * quitGuild runs first, so the in-memory membership is removed and the chairman is handed over
	 * or the guild is dissolved. The delete that follows matches only on playerId, so it removes
	 * the player's member row and any pending application rows in every guild.
	 */
	@Override
	protected void deleteRole(long roleID){
		quitGuild(roleID);
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("playerId", roleID);
		((ITMemberService)Db.getServiceInterface(ITMemberService.class)).delete(queryParams);
	}
	
	@Override
	protected boolean login(IPlayer _player){
		// Finds the player's guild by scanning every guild's member map. At the match it marks the
		// member online and recomputes the derived perk fields. It then sends the guild view and
		// announces the login to the other members. Guilds scanned before the match, or all guilds
		// when there is none, get updateApplyOnline so the player's pending applications show as
		// online. The break at the match means guilds after it are not visited.
		Player player = (Player) _player;
		// Cleared first, so a player found in no guild ends up with guild id 0, the value other
		// methods treat as "no guild".
		player.setGuildID(0L);
		TMember member = null;
		TGuild tg = null;
		for (TGuildData tGuild : Guild.getGuildCollection()) {
			member = tGuild.getMemberMap().get(player.getData().playerID);
			if (member != null) {
				//处理仙盟信息
				player.setGuildID(tGuild.id);
				member.isOnline = true;
				GuildInfoNotify notify = new GuildInfoNotify();
				notify.myID = player.getData().playerID;
				//构建给前台的仙盟副本
				tg = tGuild.getTguild();
				// The member limit comes from the level table, so every level a guild can hold
				// needs a row in guildBaseMap.
				tg.memberLimit = guildBaseMap.get(tGuild.level).memberCountLimt;
				notify.tGuild = tg;
				TPlayerAttach attach = player.getAttachData();
				// 增加每日重置操作
				Timer0DianTask.registResetTimerTaskInLogin(player, new CallBack(member));
				// Remaining normal hunts are the count unlocked by today's total contribution
				// minus those used. For example, getHuntTime giving 3 with usedHunt 1 leaves 2.
				member.lookingForTreasureSurplus = getHuntTime(member.todayTotalCtn) - member.usedHunt;
				// Shows the price of the next hunt, which is hunt number usedHunt + 1 in the cost
				// table.
				member.treasureCostContribution = getHuntCost(member.usedHunt + 1); 
				member.incomeAddByTotalContribution = getContributionSalary(member.totalContribution, tGuild.level);
				//初始化下一次祈祷配置 
				GuildPray gp = prayConf.get(member.prayTimes + 1);
				if(null != gp){
					member.prayCostGold = gp.gold;
					member.prayCostMoney = gp.money;
					member.prayGetPlayerReputation = gp.honor;
					member.prayGetGuildContribution = gp.exp;
					// Both the guild contribution and the guild experience shown for the next
					// prayer take the same exp column.
					member.prayGetGuildExp = gp.exp;
				}
				// This has to run before the attach checks below, because the GUILD_PRAY check may
				// override it with 0.
				member.praySurplus = maxPrayCount - member.prayTimes;
				// A set attach bit while the member's own counter is still 0 means the perk was
				// taken today under an earlier membership, for instance before leaving and
				// rejoining. The surplus is therefore forced to 0 so the perk cannot be taken
				// twice in one day.
				if ((attach.isReceiveGuildReward & GUILD_HUNT) == GUILD_HUNT){
					if (member.usedHunt == 0){
						member.lookingForTreasureSurplus = 0;
					}
				}
				// The salary bit alone is enough here: it removes the pending claim, whatever the
				// member counter says.
				if (( attach.isReceiveGuildReward & GUILD_INCOME) == GUILD_INCOME){
					member.incomeCount = 0;
				}
				if (( attach.isReceiveGuildReward & GUILD_PRAY) == GUILD_PRAY){
					if (member.prayTimes == 0){
						member.praySurplus = 0;
					}
				}
				LogServer.debug(GuildService.class.getSimpleName(), "[GuildInfoNotify]" + notify.tGuild.name + "," + notify.tGuild.guildFounder);
				player.sendMsg(notify);
				sendMsg2OnlineMember(tGuild, new MemberOnlineNotify(player.getData().playerID, true));
				break;
			}
			tGuild.updateApplyOnline(player.getData().playerID, true);
		}
		// Returns false on every path, including when no guild holds the player.
		return false;
	}
	
	/**
	 * 离线回调
	 */
	@Override
	protected boolean logout(IPlayer _player){
		// Without a guild id, only the player's pending applications are flipped to offline in
		// every guild. With one, only the member entry is marked offline and the other members are
		// told. Returns false on every path.
		Player player = (Player)_player;
		long playerId = player.getData().playerID;
		long guildId = player.getGuildID();
		if(guildId <=0){
			for (TGuildData guildData : Guild.getGuildCollection()) {
				guildData.updateApplyOnline(playerId, false);
			}
			return false;
		}
		TGuildData guildData = Guild.getGuildByGuildId(guildId);
		TMember member = guildData == null ? null : guildData.getMemberMap().get(playerId);
		if (member == null) {
			return false;
		}
		member.isOnline = false;
		sendMsg2OnlineMember(guildData, new MemberOnlineNotify(playerId, false));
		return false;
	}

	/**
	 * 启动仙盟模块
	 */
	@Override
	public void start() {
		// Seeds the id counter from the largest stored guild key. If nothing is stored, or the
		// value is 0 or not a Number, it uses SERVER_ID * 10^15 + 1, which gives each server its
		// own id range. For example, SERVER_ID 3 seeds 3000000000000001, and getGuildID then
		// issues 3000000000000002 first. If this fails, the exception is only logged and
		// longCreator stays null.
		LogServer.debug(GuildService.class, "启动仙盟系统");
		try{
			long guildMaxId = 0;
			Object maxLong = ((ITGuildDataService)Db.getServiceInterface(ITGuildDataService.class)).loadMaxPrimaryKey();
			if(maxLong == null){
				guildMaxId = (long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1);
			}
			else{
				if(maxLong instanceof Number)
					guildMaxId = ((Number)maxLong).longValue();
			}
			if(0 == guildMaxId){
				guildMaxId = (long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1);
			}
			longCreator = new AtomicLong(guildMaxId);
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}
		//加载仙盟配置文件
		loadGuildInfo();
		//加载寻宝配置文件
		loadHuntConf();
		//加载祈祷配置
		loadPray();
		//加载公会信息
		initGuild();
		//定时任务
		fixedTimeTask();
		LogServer.debug(GuildService.class, "启动仙盟系统完成");
	}
	/**
	 * 分配仙盟全局ID
	 */
	public long getGuildID(){
		// incrementAndGet returns the value after the stored maximum, so a seed that equals an
		// existing key is never issued again.
		return longCreator.incrementAndGet();
	}
	
	/**
	 * Returns the online members of the guild that holds _playerId, including that player when
	 * online. Returns null when the player is in no guild, and an empty list when no member is
	 * online.
	 */
	public List<Player> getGuildOnlinePlayersByPlayerId(long _playerId) {
		TGuildData guildData = Guild.getGuildByMemberId(_playerId);
		if(guildData == null)
			return null;
		Collection<TMember> tMembers = guildData.getMembers();
		if(tMembers == null)
			return null;
		Player p = null;
		List<Player> list = new ArrayList<Player>();
		for (TMember tMember : tMembers) {
			p = PlayerService.getInstance().getPlayer(tMember.playerId);
			if(p != null) 
				list.add(p);
		}
		 return list;
	}
	
	/**
	 * synchronized serialises concurrent calls on the singleton, so the name-uniqueness scan and
	 * the registry insert of one creation cannot interleave with another creation. The checks run
	 * in order: level, not already a member, name length, unique name, then payment. Any failing
	 * check returns before anything is charged or changed.
	 */
	public synchronized void createGuild(String _guildName, long _playerId, int _type) {
		try {
			Player player = PlayerService.getInstance().getPlayer(_playerId);
			if(config.create_guild_level > player.getData().level){
				player.sendMsg(new Warning(Text.DUNGEON_LIMIT_LEVEL));
				return;
			}
			if (Guild.getGuildByMemberId(_playerId) != null) {
				player.sendMsg(new Warning(Text.GUILD_ALREADY_HAVE));
				LogServer.error(GuildService.class, "createGuild-- " + player.getData().name + ",您已经有仙盟了，无法创建");
				return;
			}
			// String.length counts UTF-16 units, so six characters is the limit whatever the
			// script.
			if (_guildName.length() > 6) {
				player.sendMsg(new Warning(Text.GUILD_NAME_TOO_LONG));
				LogServer.error(GuildService.class,"createGuild-- " + _guildName + ",名称长度不能超过6个中文字");
				return;
			}
			
			for (TGuildData tGuild : Guild.getGuildCollection()) {
				if (tGuild.name.equals(_guildName)) {
					player.sendMsg(new Warning(Text.GUILD_USED_NAME));
					LogServer.error(GuildService.class, "createGuild-- " + _guildName + ",该名称已被使用，请重新输入" );
					return;
				}
			}
			// 是否扣除元宝或者铜钱用来创建仙盟
			switch (_type) {
				case 2:
					if (player.getData().gold < config.create_guild_gold) {
						player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
						LogServer.error(GuildService.class, "createGuild-- " + player.getData().name + "元宝不足，请先充值");
						return;
					}
					PlayerService.getInstance().addGold(player, -config.create_guild_gold,ECurrencyChange.GOLD_GUILD);
					break;
				case 1:
					if (player.getData().money < config.create_guild_money) {
						player.sendMsg(new Warning(Text.NOT_ENOUCH_MONEY));
						LogServer.error(GuildService.class,"createGuild-- " + player.getData().name + "铜币不足，无法创建");
						return;
					}
					PlayerService.getInstance().addMoney(player,-config.create_guild_money,ECurrencyChange.MONEY_GUILD);
					break;
			}
			// The new founder's pending applications are dropped, first from every guild in memory
			// and then as application-job rows in the database.
			Guild.removeApplyInAllGuild(_playerId);
			QueryParamMap queryParams = new QueryParamMap();
			queryParams.put("playerId", _playerId);
			queryParams.put("job", EGuildJob.SHENQINGZHONG.getDesc());
			((ITMemberService)Db.getServiceInterface(ITMemberService.class)).delete(queryParams);
			LogServer.debug(GuildService.class, "createGuild-- " + player.getData().name+ " 创建仙盟 \"" + _guildName + "\" start" );
			
			TGuildData tGuildData = new TGuildData();
			tGuildData.id = getGuildID();
			tGuildData.name = _guildName;
			tGuildData.chairmanName = player.getData().name;
			tGuildData.guildFounder = player.getData().name;
			tGuildData.type = _type;

			// Needs level-1 and level-2 rows in the level table: level 1 for the member limit
			// here, and level 2 for the experience to the next level below.
			tGuildData.setMaxMemberCount(guildBaseMap.get(1).memberCountLimt);
			TMember member = new TMember(player.getData());
			member.guildId = tGuildData.id;
			member.job = EGuildJob.HUIZHANG.getDesc();
			member.isOnline = true;
			// incomeCount 1 means one salary claim is open for today.
			member.incomeCount = 1;
			member.lookingForTreasureSurplus = getHuntTime(member.todayTotalCtn);
			member.treasureCostContribution = huntMap.get(1);
			member.incomeAddByTotalContribution = getContributionSalary(member.totalContribution, tGuildData.level);
			
			GuildPray pray = prayConf.get(1);
			member.prayCostGold = pray.gold;
			member.prayCostMoney = pray.money;
			member.prayGetPlayerReputation = pray.honor;
			member.prayGetGuildExp =pray.exp;
			member.prayGetGuildContribution = pray.exp;
			member.praySurplus = maxPrayCount;
			
			// A VIP level strictly above nocost_hunt_vip_level grants the founder one free VIP
			// hunt.
			if(player.getData().vipLevel > config.nocost_hunt_vip_level){
				member.vipHuntTime = 1;
			}
			TPlayerAttach attach = player.getAttachData();
			// Same attach-bit gating as in login, so perks already taken today under an earlier
			// membership stay used.
			if ((attach.isReceiveGuildReward & GUILD_HUNT) == GUILD_HUNT){
				if (member.usedHunt == 0){
					member.lookingForTreasureSurplus = 0;
				}
			}
			if (( attach.isReceiveGuildReward & GUILD_INCOME) == GUILD_INCOME){
				member.incomeCount = 0;
			}
			if (( attach.isReceiveGuildReward & GUILD_PRAY) == GUILD_PRAY){
				if (member.prayTimes == 0){
					member.praySurplus = 0;
				}
			}
			// The founder is added to the guild object before the async inserts are queued for
			// both the guild and the member row.
			tGuildData.addMember(member);
			Db.asyncInsert(tGuildData, String.valueOf(tGuildData.id));
			Db.asyncInsert(member, String.valueOf(_playerId));
			//初始化仙盟信息
			tGuildData.notice = Text.GUILD_NO_NOTICE;
			GuildInfo info = guildBaseMap.get(2);
			tGuildData.setNextLevelExp(info.wantExp);
			// After this the guild is visible to registry lookups such as getGuildByMemberId and
			// getGuildByGuildId.
			Guild.insertGuild(tGuildData);
			
			TGuild tg = tGuildData.getTguild();
			GuildInfoNotify guildInfoNotify = new GuildInfoNotify(tg);
			guildInfoNotify.myID = _playerId;
			player.sendMsg(guildInfoNotify);
			player.sendMsg(new CreateGuildSuccessNotify());
			
			player.setGuildID(tGuildData.id);

			LogServer.debug(GuildService.class, player.getData().name + "创建仙盟\"" + _guildName + "\" end" );
			
			// Refreshes the founder's properties with the passive skills of guild level 1.
			refurbishGuildSkill(player, this.getEffectingSkill(1), true);
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * A null name lists every guild, and a non-null name keeps guilds whose name contains it as a
	 * substring. haveAsked flags guilds where the requester has a pending application. The result
	 * is sorted by guild level, highest first: levels 3, 5, 1 come out as 5, 3, 1.
	 */
	public void getGuildList(Player _player, String _guildName) {
		try {
			GuildListNotify guildListNotify = new GuildListNotify();
			ArrayList<TguildList> tGuildList = new ArrayList<TguildList>();
			TguildList tguild =null;
			if (_guildName == null) {
				for (TGuildData tg : Guild.getGuildCollection()) {
					tguild = tg.getSimpleGuildInfo();
					tguild.haveAsked = tg.getApplyPlayerMap().containsKey(_player.getData().playerID);
					tGuildList.add(tguild);
				}
			} else {
				for (TGuildData tg : Guild.getGuildCollection()) {
					if (tg.name.indexOf(_guildName) != -1) {
						tguild = tg.getSimpleGuildInfo();
						tguild.haveAsked = tg.getApplyPlayerMap().containsKey(_player.getData().playerID);
						tGuildList.add(tguild);
					}
				}
			}
			Collections.sort(tGuildList, new Comparator<TguildList>() {
				@Override
				public int compare(TguildList arg0, TguildList arg1) {
					return arg1.guildLevel - arg0.guildLevel;
				}
			});
			guildListNotify.tguildList = tGuildList;
			_player.sendMsg(guildListNotify);
			LogServer.debug(GuildService.class, "获取仙盟列表 ,共" + guildListNotify.tguildList.size() + " 个");
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * The guild is found through the caller's membership. For a non-member, guildData is null, and
	 * the resulting exception is caught and logged with no change.
	 */
	public void modifyGuildNotice(long _playerId, String _notice) {
		try {
			TGuildData guildData = Guild.getGuildByMemberId(_playerId);
			guildData.notice = _notice;
			Db.asyncUpdate(guildData, String.valueOf(guildData.id));
			LogServer.info(GuildService.class, "修改 " + guildData.name + " 仙盟公告，新公告内容：" + guildData.notice);
			sendMsg2OnlineMember(guildData, new ManageGuildNotify(guildData.getTguild()));
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Files a pending application as a TMember with the application job and inserts it straight
	 * into the database. It returns true only on success, which comfirmInvite relies on to approve
	 * at once. A guild already holding 100 applications refuses new ones.
	 */
	public boolean applyJoinGuild(Player _player, long _guildId) {
		try {
			if(config.add_guild_level > _player.getData().level){
				_player.sendMsg(new Warning(Text.DUNGEON_LIMIT_LEVEL));
				return false;
			}
			TGuildData guildData = Guild.getGuildByGuildId(_guildId);
			if (guildData == null) {
				_player.sendMsg(new Warning(Text.GUILD_NO_SUCH_GUILD));
				LogServer.debug(GuildService.class, "申请加入的仙盟不存,编号:" + _guildId);
				return false;
			}
			if (guildData.getApplyPlayerMap().size() >= 100) {
				_player.sendMsg(new Warning(Text.GUILD_IS_FULL));
				LogServer.debug(GuildService.class, "仙盟申请人数已满");
				return false;
			}
			TMember member = new TMember(_player.getData());
			member.guildId = guildData.id;
			member.job = EGuildJob.SHENQINGZHONG.getDesc();

			guildData.addApply(member);
			((ITMemberService)Db.getServiceInterface(ITMemberService.class)).insert(member);

			LogServer.debug(GuildService.class, _player.getData().name + " 申请加入仙盟" + guildData.name);
			return true;
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
		return false;
	}

	/**
	 * Sends the caller the applicants of their own guild. A caller in no guild, or offline, ends
	 * in a caught and logged exception.
	 */
	public void applyPlayerList(long _playerId){
		try {
			TGuildData guildData = Guild.getGuildByMemberId(_playerId);
			ApplyPlayerListNotify applyPlayerListNotify = new ApplyPlayerListNotify(guildData.getApplyPlayerMap().values());
			Player p = PlayerService.getInstance().getPlayer(_playerId);
			p.sendMsg(applyPlayerListNotify);
			LogServer.debug(GuildService.class, "获取申请加入仙盟玩家列表 ,共" + applyPlayerListNotify.applyPlayerList.size() + " 个");
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Removes the member from memory and the database and clears the online player's guild id and
	 * skills. If nobody is left, the guild row, its registry entry and its pending application
	 * rows are deleted, and the method returns without notifying anyone.
	 */
	public void quitGuild(long _playerId) {
		try {
			TGuildData guildData = Guild.getGuildByMemberId(_playerId);
			if (guildData == null) {
				return;
			}
			TMember member = guildData.getMemberMap().get(_playerId);
			if (member == null) {
				return;
			}
			Db.asyncDelete(member,String.valueOf(_playerId));
			guildData.removeMember(_playerId);
			leaveGuild(_playerId);
			// 仙盟已经解散
			if (guildData.getMemberMap().size() == 0) {
				Db.asyncDelete(guildData, String.valueOf(guildData.id));
				Guild.removeGuild(guildData.id);
				QueryParamMap queryParams = new QueryParamMap();
				queryParams.put("guildId", guildData.id);
				queryParams.put("job", "申请中");
				((ITMemberService)Db.getServiceInterface(ITMemberService.class)).delete(queryParams);
				return;
			}
			// The leaver is already out of the member map, so only the remaining online members
			// get the delete notice.
			sendMsg2OnlineMember(guildData, new ManageMemberNotify(member, ManageMemberNotify.ACTIONID_DEL));
			// 如果盟长退出
			if (member.job.equals(EGuildJob.HUIZHANG.getDesc())) {
				TMember temp = null;
				for (TMember tMember : guildData.getMemberMap().values()) {
					if (temp == null)
						temp = tMember;
					else if (EGuildJob.get(tMember.job).getValue() > EGuildJob.get(temp.job).getValue()) {
						temp = tMember;
					} else if (EGuildJob.get(tMember.job).getValue() == EGuildJob.get(temp.job).getValue() && tMember.playerLevel > temp.playerLevel) {
						temp = tMember;
					}
				}
				guildData.chairmanName = temp.name;
				temp.job = EGuildJob.HUIZHANG.getDesc();
				Db.asyncUpdate(temp, String.valueOf(temp.playerId));
				Db.asyncUpdate(guildData, String.valueOf(guildData.id));
				sendMsg2OnlineMember(guildData, new ManageMemberNotify(temp, ManageMemberNotify.ACTIONID_UPDATE));
				sendMsg2OnlineMember(guildData, new ManageGuildNotify(guildData.getTguild()));
			}
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Recommends online players with no guild, at least add_guild_level, and with the same
	 * where().getID() as the requester. When a name is given, it must also contain _playerName. Up
	 * to 20 are sent in list order. Beyond 20, exactly 20 distinct random indices are drawn, and
	 * the loop ends because more than 20 candidates exist.
	 */
	public void commend(Player _player, String _playerName) {
		try {
			ArrayList<Player> canAdd = new ArrayList<Player>();
			for (Player player : PlayerService.getInstance().getPlayerList()) {
				System.out.println("111_name:" + player.getData().name + "_guildId:" + player.getGuildID());
				if(_playerName == null){
					if (player.getGuildID() == 0 && player.getData().level >= config.add_guild_level && player.where().getID() == _player.where().getID()) {
						canAdd.add(player);
					}
				}else{
					if (player.getGuildID() == 0 && player.getData().level >= config.add_guild_level && player.getData().name.indexOf(_playerName)>-1 && player.where().getID() == _player.where().getID()) {
						canAdd.add(player);
					}
				}
			}
			for (Player player : canAdd) {
				System.out.println("222_name:" + player.getData().name + "_guildId:" + player.getGuildID());
			}
			RecommendMemberListNotify role = new RecommendMemberListNotify();
			if (canAdd.size() <= 20){
				for (Player player : canAdd) {
					role.recommendMemberList.add(new RecommendMemberInfo(player.getData()));
				}
			}else {
				ArrayList<Integer> roleIndex = new ArrayList<Integer>();
				while (roleIndex.size() < 20) {
					Integer randomIndex = (int) (Math.random() * canAdd.size());
					if (!roleIndex.contains(randomIndex)) {
						roleIndex.add(randomIndex);
					}
				}

				for (Integer index : roleIndex) {
					RecommendMemberInfo rinfo = new RecommendMemberInfo(canAdd.get(index).getData());
					role.recommendMemberList.add(rinfo);
				}
			}

			_player.sendMsg(role);
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Rejects inviting when the member count equals the guild maximum. Then, for each target id,
	 * it skips offline players with only a log line and warns the inviter about targets already in
	 * a guild or below add_guild_level. Each valid target gets a notice and a key
	 * "targetId_guildId_inviterId" in inviteSet.
	 */
	public void invitePlayer( Player _player, long[] _oppId) {
		try {
			TGuildData guildData = Guild.getGuildByGuildId(_player.getGuildID());
			if (guildData == null) {
				_player.sendMsg(new Warning(Text.GUILD_NO_SUCH_GUILD));
				LogServer.debug(GuildService.class, "邀请仙盟不存在");
				return;
			}
			if (guildData.getMemberMap().size() == guildData.getMaxMemberCount()) {
				_player.sendMsg(new Warning(Text.GUILD_MEMBER_IS_FULL));
				LogServer.debug(GuildService.class, "邀请时仙盟成员已满，" + guildData.name + " 现有成员数量：" + guildData.getMemberMap().size());
				return;
			}
			for(int i = 0; i < _oppId.length; i++){
				Player opper = PlayerService.getInstance().getPlayer(_oppId[i]);
				if (opper == null) {
					LogServer.debug(GuildService.class, _player.getData().name + "邀请玩家" + _oppId[i] + "不在线 " + guildData.name);
				} else {
					LogServer.debug(GuildService.class, _player.getData().name + "邀请玩家" + opper.getData().name
							+ " 玩家等级：" + opper.getData().level + " 加入仙盟 " + guildData.name);
					if (opper.getGuildID() != 0) {
						_player.sendMsg(new Warning(Text.GUILD_IN_GUILD));
						LogServer.debug(GuildService.class, "邀请时对方已经加入仙盟了！");
					} else {
						if (opper.getData().level < config.add_guild_level) {
							_player.sendMsg(new Warning(Text.GUILD_LIMIT_LEVEL));
						} else {
							InvitePlayerNotify invitePlayerNotify = new InvitePlayerNotify(_player.getData().playerID, _player.getData().name, guildData.id, guildData.name);
							inviteSet.add(opper.getData().playerID + "_" + guildData.id + "_" + _player.getData().playerID);
							opper.sendMsg(invitePlayerNotify);
						}
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * The guild must exist and the inviter must still be a member. The invite key is then removed,
	 * so each invitation can be confirmed only once. The confirmation files a normal application.
	 * If the inviter's job value is above 1, manageMember approves it at once with the inviter as
	 * operator; otherwise it stays pending for an officer.
	 */
	public void comfirmInvite( Player _player,long _invatePlayerId, long _guildId) {
		try {
			TGuildData guildData = Guild.getGuildByGuildId(_guildId);
			if (guildData == null) {
				_player.sendMsg(new Warning(Text.GUILD_NO_SUCH_GUILD));
				LogServer.debug(GuildService.class, "接收邀请加入的仙盟不存在:" + _guildId);
				return;
			}
			TMember inviteMember = guildData.getMemberMap().get(_invatePlayerId);
			if (inviteMember == null) {
				_player.sendMsg(new Warning(Text.GUILD_NO_INVITER));
				LogServer.debug(GuildService.class, "接收邀请时邀请人已经离开仙盟");
				return;
			}
			if (!inviteSet.remove(_player.getData().playerID + "_" + _guildId + "_" + _invatePlayerId)) {
				_player.sendMsg(new Warning(Text.GUILD_NO_INVITER));
				return;
			}
			if (this.applyJoinGuild(_player, _guildId)) {
				if (EGuildJob.get(inviteMember.job).getValue() > 1)
					manageMember(_invatePlayerId, _player.getData().playerID, ManageMember.ACTIONID_AGREE);
			}
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Handles every member action on the guild that _playerId belongs to. The gate below applies
	 * to all actions except ACTIONID_FIRE and ACTIONID_UP, which check rights themselves. && binds
	 * tighter than ||, so for the other actions it refuses when the operator is no member, has a
	 * job value of 1 or less, or tries ACTIONID_CHANGE_CHAIRMAN without being chairman.
	 */
	public void manageMember(long _playerId, long _oppId, int actionId) {
		try {
			TGuildData guildData = Guild.getGuildByMemberId(_playerId);
			Player player = PlayerService.getInstance().getPlayer(_playerId);
			if (guildData == null) {
				player.sendMsg(new Warning(Text.GUILD_NO_GUILD));
				LogServer.debug(GuildService.class, "会员管理，您没有加入任何仙盟:" + player.getData().name);
				return;
			}

			TMember operator = guildData.getMemberMap().get(_playerId);
			if (actionId != ManageMember.ACTIONID_FIRE && actionId != ManageMember.ACTIONID_UP && (operator == null || EGuildJob.get(operator.job).getValue() <= 1
					|| actionId == ManageMember.ACTIONID_CHANGE_CHAIRMAN && !operator.job.equals(EGuildJob.HUIZHANG.getDesc()))) {
				player.sendMsg(new Warning(Text.GUILD_NO_POWER));
				return;
			}
			switch (actionId) {
			// Approval needs three things: the application is still pending here, the applicant
			// has joined no guild since, and the guild is below its member limit. The applicant's
			// existing TMember becomes the member entry, with the QUNZHONG job and fresh perks at
			// the lowest hunt tier, getHuntTime(0).
			case ManageMember.ACTIONID_AGREE: {
				TMember applicant = guildData.getApplyPlayerMap().get(_oppId);
				if (applicant == null) {
					player.sendMsg(new Warning(Text.GUILD_APPLICANT_NOT_EXIST));
					LogServer.debug(GuildService.class, "同意加入仙盟时：" + _oppId + "已经取消了申请");
					return;
				}
				if (Guild.getGuildByMemberId(_oppId) != null) {
					player.sendMsg(new Warning(Text.GUILD_INTO_ANOTHER));
					LogServer.debug(GuildService.class, "同意加入仙盟时：" + _oppId + "已经加入了仙盟：" + Guild.getGuildByMemberId(_oppId).name);
					return;
				}
				if (guildData.getMemberMap().size() >= guildData.getMaxMemberCount()) {
					player.sendMsg(new Warning(Text.GUILD_MEMBER_IS_FULL));
					LogServer.debug(GuildService.class, "同意加入仙盟时： " + guildData.name + " 仙盟成员已满");
					return;
				} else {
					// Removes the applicant's applications in every guild, including this one,
					// before the entry is inserted as a member.
					Guild.removeApplyInAllGuild(_oppId);
					Player opper = PlayerService.getInstance().getPlayer(_oppId);
					applicant.job = EGuildJob.QUNZHONG.getDesc();
					applicant.incomeCount = 1;
					// 以最低等级享受福利
					applicant.lookingForTreasureSurplus = getHuntTime(0);
					applicant.treasureCostContribution = huntMap.get(1);
					GuildPray pray = prayConf.get(1);
					applicant.prayCostGold = pray.gold;
					applicant.prayCostMoney = pray.money;
					applicant.prayGetPlayerReputation = pray.honor;
					applicant.prayGetGuildExp =pray.exp;
					applicant.prayGetGuildContribution = pray.exp;
					applicant.praySurplus = maxPrayCount;
					
					if(opper != null && opper.getData().vipLevel > config.nocost_hunt_vip_level){
						applicant.vipHuntTime = 1;
					}
					// 申请人离线时没有附加数据
					if (opper != null) {
						TPlayerAttach attach = opper.getAttachData();
						if ((attach.isReceiveGuildReward & GUILD_HUNT) == GUILD_HUNT){
							if(applicant.usedHunt == 0){
								applicant.lookingForTreasureSurplus = 0;
							}
						}
						if (( attach.isReceiveGuildReward & GUILD_INCOME) == GUILD_INCOME){
							applicant.incomeCount = 0;
						}
						if (( attach.isReceiveGuildReward & GUILD_PRAY) == GUILD_PRAY){
							if (applicant.prayTimes == 0){
								applicant.praySurplus = 0;
							}
						}
					}
					applicant.isOnline = opper != null;
					Guild.insertMember(applicant);
					((ITMemberService)Db.getServiceInterface(ITMemberService.class)).update(applicant);
					QueryParamMap queryParams = new QueryParamMap();
					queryParams.put("playerId", _oppId);
					queryParams.put("job", EGuildJob.SHENQINGZHONG.getDesc());
					((ITMemberService)Db.getServiceInterface(ITMemberService.class)).delete(queryParams);
					ActivityService.getInstance().addGuildActivity(applicant.playerId, applicant.playerLevel);
					if (opper != null) {
						opper.setGuildID(guildData.id);
						GuildInfoNotify guildInfoNotify = new GuildInfoNotify();
						guildInfoNotify.myID = opper.getData().playerID;
						TGuild tg = guildData.getTguild();
						guildInfoNotify.tGuild = tg;
						
						opper.sendMsg(guildInfoNotify);
						refurbishGuildSkill(opper, this.getEffectingSkill(guildData.level), true);
						opper.sendMsg(new Warning(Text.XIAN_MENG_APP_AGREE, (byte) -1, new Object[] { tg.name }));
					} else {
						// An offline applicant learns of the approval by system mail. An online
						// one gets the guild view, refreshed skills and a warning naming the
						// guild.
						MailService.getInstance().sendSystemMailByPlayerID(
								Text.GUILD_SUCCESS + guildData.name + Text.GUILD_GUILD, Text.GUILD_SUCCESS + guildData.name + Text.GUILD_GUILD,
								0, 0, 2, null, Text.GUILD_SUCCESS_MAIL_SENDER, _oppId);
					}
					LogServer.debug(GuildService.class, applicant.name+ "praySurplus:"+applicant.praySurplus+",lookingFor:"+applicant.lookingForTreasureSurplus);
					sendMsg2OnlineMember(guildData, new ManageMemberNotify(applicant, ManageMemberNotify.ACTIONID_ADD));
				}

				break;
			}
			// Drops one application from memory and the database and mails the refusal to the
			// applicant.
			case ManageMember.ACTIONID_REFUSE: {
				TMember applicant = guildData.getApplyPlayerMap().get(_oppId);
				if (applicant == null) {
					player.sendMsg(new Warning(Text.GUILD_APPLICANT_NOT_EXIST));
					return;
				} else {
					Guild.removeApplyInGuild(applicant);
					Db.asyncDelete(applicant, String.valueOf(applicant.playerId));
					MailService.getInstance().sendSystemMailByPlayerID(guildData.name + Text.GUILD_REFUSE_MAIL_TITLE,
							guildData.name + Text.GUILD_REFUSE_MAIL_CONTENT
							, 0, 0, 2, null, Text.GUILD_REFUSE_MAIL_SENDER, _oppId);
				}
				LogServer.debug(GuildService.class, player.getData().name + "_拒绝_"+ applicant.name +"_加入仙盟:"+guildData.name);
				return;
			}
			// Only the chairman can fire. The delete notice goes out before the target is removed,
			// so an online fired member is still in the member map and also receives it.
			// leaveGuild then clears that player's guild id and skills.
			case ManageMember.ACTIONID_FIRE: {
				TMember applicant = guildData.getMemberMap().get(_oppId);
				if (applicant == null) {
					player.sendMsg(new Warning(Text.GUILD_NOT_EXIST_MEMBER));
					return;
				}
				TMember member = guildData.getMemberMap().get(_playerId);
				if(!member.job.equals(EGuildJob.HUIZHANG.getDesc())){
					player.sendMsg(new Warning(Text.GUILD_NO_POWER));
					return;
				}
				sendMsg2OnlineMember(applicant.guildId, new ManageMemberNotify(applicant, ManageMemberNotify.ACTIONID_DEL));
				Guild.removeMember(applicant);
				leaveGuild(_oppId);
				Db.asyncDelete(applicant, String.valueOf(applicant.playerId));
				MailService.getInstance().sendSystemMailByPlayerID(
						Text.GUILD_YOU + guildData.name + Text.GUILD_BEEN_FIRE,
						Text.GUILD_YOU + guildData.name + Text.GUILD_BEEN_FIRE, 0, 0, 2, null,
						Text.GUILD_FIRE_MAIL_SENDER, _oppId);
				LogServer.debug(GuildService.class, player.getData().name+ "_开除了_" + guildData.name + "_仙盟成员_"+ applicant.name);
				return;
			}
			// Promotion needs the operator's job value to be at least two above the target's, and
			// it raises the target by one. For example, operator 4 and target 2 gives target 3,
			// while target 3 is refused. The new job therefore always stays below the operator's.
			case ManageMember.ACTIONID_UP: {
				TMember member = guildData.getMemberMap().get(_playerId);
				TMember opp = guildData.getMemberMap().get(_oppId);
				if (member == null || opp == null || member.guildId != opp.guildId) {
					player.sendMsg(new Warning("要提升的会员已经不和你在同一个工会中！"));
					return;
				}
				if (EGuildJob.get(member.job).getValue() - EGuildJob.get(opp.job).getValue() < 2) {
					player.sendMsg(new Warning(Text.GUILD_JOB_CANT_UP));
					return;
				}
				opp.job = EGuildJob.get(EGuildJob.get(opp.job).getValue() + 1).toString();
				Db.asyncUpdate(opp, String.valueOf(opp.playerId));
				sendMsg2OnlineMember(opp.guildId, new ManageMemberNotify(opp, ManageMemberNotify.ACTIONID_UPDATE));
				LogServer.debug(GuildService.class, player.getData().name+ "_提升了_"+ guildData.name+ "_仙盟成员_"+ opp.name+ "_为_"+ opp.job.toString());
				return;
			}
			// Demotion needs the target to be strictly below the operator and above job value 1,
			// and it lowers the target by one.
			case ManageMember.ACTIONID_DOWN: {
				TMember applicant = guildData.getMemberMap().get(_oppId);
				if (applicant == null) {
					player.sendMsg(new Warning("要降职的会员不存在！"));
					return;
				}
				if (EGuildJob.get(applicant.job).getValue() >= EGuildJob.get(operator.job).getValue()) {
					player.sendMsg(new Warning(Text.GUILD_NO_POWER));
					return;
				}
				if (EGuildJob.get(applicant.job).getValue() <= 1) {
					player.sendMsg(new Warning("要降职的会员职务已经是最低"));
					return;
				}
				applicant.job = EGuildJob.get(EGuildJob.get(applicant.job).getValue() - 1).toString();
				Db.asyncUpdate(applicant, String.valueOf(applicant.playerId));
				sendMsg2OnlineMember(applicant.guildId, new ManageMemberNotify(applicant, ManageMemberNotify.ACTIONID_UPDATE));
				LogServer.debug(GuildService.class, player.getData().name+ "_降低了_"+ guildData.name+ "_仙盟成员_"+ applicant.name+ "_为_"+ applicant.job.toString());
				return;
			}
			// Loops over a copy of the keys because each approval removes entries from the
			// application map. Each approval re-checks the member limit, so once the guild fills,
			// the remaining applicants only trigger warnings and stay pending.
			case ManageMember.ACTIONID_AGREE_ALL: {
				if (guildData.getMemberMap().size() < guildData.getMaxMemberCount()
						&& guildData.getApplyPlayerMap().size() > 0) {
					for (Long _id : new ArrayList<Long>(guildData.getApplyPlayerMap().keySet())) {
						manageMember(_playerId, _id, ManageMember.ACTIONID_AGREE);
					}
				}
				return;
			}
			// Mails every applicant before the map is cleared, then removes this guild's
			// application rows from the database.
			case ManageMember.ACTIONID_REFUSE_ALL: {
				for (Long _id : guildData.getApplyPlayerMap().keySet()) {
					MailService.getInstance().sendSystemMailByPlayerID(
							guildData.name + Text.GUILD_REFUSE_MAIL_TITLE,
							guildData.name + Text.GUILD_REFUSE_MAIL_CONTENT, 0, 0, 2, null,
							Text.GUILD_REFUSE_MAIL_SENDER, _id);
				}
				Guild.removeALLApplyInGuild(guildData.id);
				QueryParamMap queryParams = new QueryParamMap();
				queryParams.put("guildId", guildData.id);
				queryParams.put("job", EGuildJob.SHENQINGZHONG.getDesc());
				((ITMemberService)Db.getServiceInterface(ITMemberService.class)).delete(queryParams);
				LogServer.debug(GuildService.class, player.getData().name + "拒绝所有申请人加入仙盟"+ guildData.name);
				return;
			}
			// The gate already limits this action to the chairman. The target becomes chairman,
			// the old chairman takes the same QUNZHONG job that new members get, and chairmanName
			// and the guild row are updated to match.
			case ManageMember.ACTIONID_CHANGE_CHAIRMAN: {
				TMember playerMember = guildData.getMemberMap().get(_playerId);
				TMember opperMember = guildData.getMemberMap().get(_oppId);
				if (playerMember == null || opperMember == null
						|| playerMember.guildId != opperMember.guildId) {
					player.sendMsg(new Warning("要提升的会员已经不和你在同一个工会中！"));
					return;
				}
				LogServer.debug(GuildService.class, playerMember.name + "被转盟主给： "+ opperMember.name);
				opperMember.job = EGuildJob.HUIZHANG.getDesc();
				LogServer.debug(GuildService.class, opperMember.name + "被转让为： "+ opperMember.job);
				Db.asyncUpdate(opperMember, String.valueOf(opperMember.playerId));
				sendMsg2OnlineMember(opperMember.guildId, new ManageMemberNotify(opperMember, ManageMemberNotify.ACTIONID_UPDATE));
				playerMember.job = EGuildJob.QUNZHONG.getDesc();
				LogServer.debug(GuildService.class, playerMember.name + "被转后变为： "+ playerMember.job);
				Db.asyncUpdate(playerMember, String.valueOf(playerMember.playerId));
				sendMsg2OnlineMember(opperMember.guildId, new ManageMemberNotify(playerMember, ManageMemberNotify.ACTIONID_UPDATE));
				guildData.chairmanName = opperMember.name;
				Db.asyncUpdate(guildData, String.valueOf(guildData.id));
				ManageGuildNotify manageGuildNotify = new ManageGuildNotify(guildData.getTguild());
				sendMsg2OnlineMember(guildData.id, manageGuildNotify);
				LogServer.debug(GuildService.class, guildData.name + "的盟主变为： "+ guildData.chairmanName);
				return;
			}
			}
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}
	
	/**
	 * 删除仙盟
	 */
	public void deleteGuild(long _guildId) {
		TGuildData tGuildData = Guild.getGuildByGuildId(_guildId);
		if (tGuildData == null) {
			return;
		}
		Db.asyncDelete(tGuildData, String.valueOf(tGuildData.id));
		Guild.removeGuild(tGuildData.id);
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("guildId", tGuildData.id);
		((ITMemberService)Db.getServiceInterface(ITMemberService.class)).delete(queryParams);
	}

	/**
	 * Checks run in this order: membership, the VIP level for a VIP hunt, remaining hunts, today's
	 * contribution, and whether the guild level has a reward tier. A normal hunt costs
	 * getHuntCost(usedHunt + 1) from todayContribution, and a VIP hunt costs nothing.
	 */
	public void huntTreasure( Player _player, byte _huntType) {
		try {
			TGuildData tGuildData = Guild.getGuildByGuildId(_player.getGuildID());
			if (tGuildData == null) {
				_player.sendMsg(new Warning(Text.GUILD_NOT_MEMBER));
				return;
			}

			TMember tMember = tGuildData.getMemberMap().get(_player.getData().playerID);
			if (tMember == null) {
				_player.sendMsg(new Warning(Text.GUILD_NOT_MEMBER));
				return;
			}

			if (LookingForTreasure.PRAY_VIP == _huntType && _player.getData().vipLevel < config.nocost_hunt_vip_level) {
				_player.sendMsg(new Warning(Text.SPIRIT_LIMIT_VIPLEVEL));
				return;
			}

			// Read as (normal hunt and no normal hunts left) or (VIP hunt and no VIP hunts left).
			if (tMember.lookingForTreasureSurplus < 1 && _huntType == LookingForTreasure.PRAY_NORMOL || tMember.vipHuntTime < 1 && _huntType == LookingForTreasure.PRAY_VIP) {
				_player.sendMsg(new Warning(Text.GUILD_COUNG_MAX));
				return;
			}
			int useContribution = getHuntCost(tMember.usedHunt + 1);
			if (_huntType == LookingForTreasure.PRAY_VIP) {
				useContribution = 0;
			}
			if (useContribution > tMember.todayContribution) {
				_player.sendMsg(new Warning(Text.GONG_XIAN_BU_ZHU));
				return;
			}
			
			GuildInfo info = guildBaseMap.get(tGuildData.level);
			if(info == null || info.rewardLevel <= 0){
				_player.sendMsg(new Warning(Text.GUIlD_NO_ENOUGH_LEVEL));
				return;
			}
			
			TPlayerAttach attach = _player.getAttachData();
			// A set hunt bit with no hunt used in this membership means today's hunt was taken
			// before, and this refuses VIP hunts too. Only a normal hunt sets the bit.
			if ((attach.isReceiveGuildReward & GUILD_HUNT) == GUILD_HUNT) {
				if (tMember.usedHunt < 1) {
					_player.sendMsg(new Warning(Text.GUILD_COUNG_MAX));
					return;
				} 
			} else if (_huntType == LookingForTreasure.PRAY_NORMOL) {
				attach.isReceiveGuildReward |= GUILD_HUNT;
				Db.asyncUpdate(attach, String.valueOf(attach.playerID));
			}
			
			tMember.todayContribution -= useContribution;
			if (_huntType == LookingForTreasure.PRAY_NORMOL) {
				tMember.lookingForTreasureSurplus--;
				tMember.usedHunt++;
				// 花费贡献下一次改变
				tMember.treasureCostContribution = getHuntCost(tMember.usedHunt + 1);
			} else {
				tMember.vipHuntTime--;
			}

			HuntReward hr = huntRewardMap.get(info.rewardLevel);
			Db.asyncUpdate(tMember,String.valueOf(tMember.playerId));
			_player.sendMsg(new ManageMemberNotify(tMember, ManageMemberNotify.ACTIONID_UPDATE));
			// The reward is rolled after the member counters are updated and persisted. The first
			// three values returned are passed on to the hunt log.
			int [] result = hr.randomReward(_player,tMember.lookingForTreasureSurplus);
			
			LivenessService.getInstance().dayXianMengXunBao(_player);
			LogGuildService.getInstance().hunt(_player, tGuildData, result[0], result[1], result[2], tMember.treasureCostContribution, _player.getData().honor);
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * The attach bit is only consulted and set when exactly one claim remains, so that claim
	 * counts as today's salary for the player. The payout is getContributionSalary of the member's
	 * total contribution and the guild level.
	 */
	public void income(Player _player) {
		try {
			TGuildData tGuild = Guild.getGuildByMemberId(_player.getData().playerID);
			if (tGuild == null) {
				_player.sendMsg(new Warning(Text.GUILD_NOT_MEMBER));
				return;
			}
			TMember tMember = tGuild.getMemberMap().get(_player.getData().playerID);
			if (tMember == null || tMember.incomeCount < 1) {
				_player.sendMsg(new Warning(Text.GUILD_INCOMED));
				return;
			}
			TPlayerAttach attach = _player.getAttachData();
			if(tMember.incomeCount == 1){
				if ((attach.isReceiveGuildReward & GUILD_INCOME) == GUILD_INCOME){
					_player.sendMsg(new Warning(Text.GUILD_INCOMED));
					return;
				} else {
					attach.isReceiveGuildReward |= GUILD_INCOME;
					Db.asyncUpdate(attach, String.valueOf(attach.playerID));
				}
			}
			int fengLu = getContributionSalary(tMember.totalContribution, tGuild.level);
			PlayerService.getInstance().addMoney(_player, fengLu, ECurrencyChange.MONEY_FUNCTION);
			tMember.incomeCount--;
			Db.asyncUpdate(tMember,String.valueOf(tMember.playerId));
			_player.sendMsg(new ManageMemberNotify(tMember, ManageMemberNotify.ACTIONID_UPDATE));
			_player.sendMsg(new IncomeNotify());
			LivenessService.getInstance().dayReceiveXianMengSalary(_player);
			LogGuildService.getInstance().income(_player, tGuild, guildBaseMap.get(tGuild.level).salaryBase + getContributionSalary(tMember.totalContribution, tGuild.level));
		} catch (Exception e) {
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Unlike most handlers, this has no try block, so exceptions reach the caller. Prayer must be
	 * allowed at the guild's level (canPray of at least 1). The row for prayer number prayTimes +
	 * 1 must exist, and the player must afford its copper and gold.
	 */
	public void pray(Player _player) {
		TGuildData tGuildData = Guild.getGuildByGuildId(_player.getGuildID());
		if (tGuildData == null) {
			_player.sendMsg(new Warning(Text.GUILD_NOT_MEMBER));
			return;
		}
		GuildInfo info = guildBaseMap.get(tGuildData.level);
		if(info == null || info.canPray < 1){
			_player.sendMsg(new Warning(Text.GUIlD_NO_ENOUGH_LEVEL));
			return;
		}
		TMember tMember = tGuildData.getMemberMap().get(_player.getData().playerID);
		if (tMember == null) {
			_player.sendMsg(new Warning(Text.GUILD_NOT_MEMBER));
			return;
		}
		if (maxPrayCount <= tMember.prayTimes) {
			_player.sendMsg(new Warning(Text.GUILD_PRAY_IS_MAX));
			return;
		}
		
		GuildPray pray = prayConf.get(tMember.prayTimes + 1);
		
		if(pray == null){
			_player.sendMsg(new Warning(Text.GUILD_PRAY_IS_MAX));
			return;
		}
		
		// A cost of 0 or less skips the affordability check and is never deducted below.
		if(pray.money >0 && pray.money > _player.getData().money){
			_player.sendMsg(new Warning(Text.NOT_ENOUCH_MONEY));
			return;
		}
		
		if(pray.gold >0 && pray.gold > _player.getData().gold){
			_player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
			return;
		}
		
		TPlayerAttach attach = _player.getAttachData();
		// A set prayer bit with no prayer in this membership means today's prayer was taken
		// before, so it is refused.
		if ((attach.isReceiveGuildReward & GUILD_PRAY) == GUILD_PRAY) {
			if (tMember.prayTimes < 1) {
				_player.sendMsg(new Warning(Text.GUILD_PRAY_IS_MAX));
				return;
			}
		} else {
			attach.isReceiveGuildReward |= GUILD_PRAY;
			Db.asyncUpdate(attach, String.valueOf(attach.playerID));
		}
		
		if(pray.money > 0)
			PlayerService.getInstance().addMoney(_player, -pray.money, ECurrencyChange.MONEY_GUILD);
		if(pray.gold > 0)
			PlayerService.getInstance().addGold(_player, -pray.gold, ECurrencyChange.GOLD_GUILD);
		
		// prayTimes reaches the database through the asyncUpdate in addGuildHonor, which only runs
		// when pray.exp is above 0.
		tMember.prayTimes++;
		tMember.praySurplus = maxPrayCount - tMember.prayTimes;
		
		PlayerService.getInstance().addHonor(_player, pray.honor);
		
		GuildPray nextPray = prayConf.get(tMember.prayTimes + 1);
		if(null != nextPray){
			tMember.prayCostMoney = nextPray.money;
			tMember.prayCostGold = nextPray.gold;
			tMember.prayGetPlayerReputation = nextPray.honor;
			tMember.prayGetGuildExp = nextPray.exp;
			tMember.prayGetGuildContribution = nextPray.exp;
		}
		
		// The honor was already added to the player above. addGuildHonor adds pray.exp to the
		// member's contribution counters and to the guild's experience, and only logs the honor.
		addGuildHonor(_player,pray.honor,pray.exp);
		_player.sendMsg(new PrayNotify());
		LogGuildService.getInstance().pray(_player, tGuildData, pray.gold, pray.money, pray.exp, tGuildData.currentExp, pray.honor, tGuildData.getTguild().currentExp, tGuildData.level);
	}

	/**
	 * Records a log entry of type 1 in the guild's log for the entry's day and sends it to every
	 * online member.
	 */
	public void addGuildLog(TGuildData tGuildData, String _playerName, int _honor, int _guildExp){
		TGuildLog guildLog = new TGuildLog();
		guildLog.guildexp = _guildExp;
		guildLog.guildReputation = _honor;
		guildLog.logPlayerName = _playerName;
		guildLog.logtype = 1;
				
		tGuildData.addGuildLog(guildLog.getLogDay(), guildLog);
		OperateLogNotify operateLogNotify = new OperateLogNotify();
		operateLogNotify.guildLog = guildLog;
		sendMsg2OnlineMember(tGuildData, operateLogNotify);
	}
	
	/**
	 * Updates only the cached level in the member entry and notifies the guild. Nothing is
	 * persisted here.
	 */
	public void playerLevelUp(Player _player){
		TGuildData tGuildData = Guild.getGuildByGuildId(_player.getGuildID());
		if (tGuildData == null) {
			return;
		}
		
		TMember member = tGuildData.getMemberMap().get(_player.getData().playerID);
		if (member == null) {
			return;
		}
		member.playerLevel = _player.getData().level;
		sendMsg2OnlineMember(tGuildData, new ManageMemberNotify(member, ManageMemberNotify.ACTIONID_UPDATE));
				
	}
	
	/**
	 * Values of 0 or less are ignored. The same amount goes into today's spendable contribution,
	 * today's total and the lifetime total. Hunt availability follows today's total: if
	 * getHuntTime rises from 2 to 3 and usedHunt is 1, the surplus becomes 2.
	 */
	public void addGuildHonor(Player _player,int _honor, int _exp){
		if (_exp <= 0){
			return;
		}
		TGuildData tGuildData = Guild.getGuildByGuildId(_player.getGuildID());
		if (tGuildData == null) {
			return;
		}
		
		TMember member = tGuildData.getMemberMap().get(_player.getData().playerID);
		if (member == null) {
			return;
		}
		member.todayContribution += _exp;
		member.todayTotalCtn += _exp;
		member.totalContribution += _exp;
		member.lookingForTreasureSurplus = getHuntTime(member.todayTotalCtn) - member.usedHunt;
		member.praySurplus = maxPrayCount - member.prayTimes;
		member.incomeAddByTotalContribution = getContributionSalary(member.totalContribution, tGuildData.level);
		
		TPlayerAttach attach = _player.getAttachData();
		// Reapplies the attach gating, because the recomputation above would otherwise reopen a
		// perk already taken today.
		if ((attach.isReceiveGuildReward & GUILD_HUNT) == GUILD_HUNT) {
			if (member.usedHunt == 0)
				member.lookingForTreasureSurplus = 0;
		}
		if (( attach.isReceiveGuildReward & GUILD_PRAY) == GUILD_PRAY){
			if (member.prayTimes == 0){
				member.praySurplus = 0;
			}
		}
		
		Db.asyncUpdate(member,String.valueOf(member.playerId));
		_player.sendMsg(new ManageMemberNotify(member, ManageMemberNotify.ACTIONID_UPDATE));
		addGuildLog(tGuildData, _player.getData().name, _honor,_exp);
		addGuildExp(tGuildData,_exp);
	}

	/**
	 * Guilds at maxGuildLevel ignore experience. currentExp is clamped to 0 for negative input.
	 * Each step spends the wantExp of the next level's row. For example, at level 1 with wantExp
	 * 100 for level 2 and 250 for level 3, adding 400 gives level 2 with 300, then level 3 with
	 * 50. If no level-4 row exists, currentExp is set to 0 and the loop ends.
	 */
	public void addGuildExp(TGuildData tGuildData, int exp){
		if(tGuildData.level >= maxGuildLevel){
			return;
		}
		GuildInfo info = guildBaseMap.get(tGuildData.level + 1);
		if (info == null){
			return;
		}
		tGuildData.currentExp += exp;
		if(tGuildData.currentExp < 0 ){
			tGuildData.currentExp = 0;
		}
		boolean isLevelUp = false;
		while(true){
			if(info != null && tGuildData.currentExp >= info.wantExp){
				tGuildData.currentExp -= info.wantExp;
				if(tGuildData.level < maxGuildLevel){
					tGuildData.level++;
					info = guildBaseMap.get(tGuildData.level + 1);
					if (info != null)
						tGuildData.setNextLevelExp(info.wantExp);
					else
						tGuildData.currentExp = 0;
				}else{
					tGuildData.currentExp = 0;
				}
				isLevelUp = true;
				//仙盟升级重置属性
				for (Long playerId : tGuildData.getMemberMap().keySet()) {
					Player p = PlayerService.getInstance().getPlayer(playerId);
					if(p != null)					{
						refurbishGuildSkill(p,this.getEffectingSkill(tGuildData.level), true);
					}
				}
			}else{
				break;
			}
		}
		// After any level gain, the member limit follows the new level, and a scroll notice
		// repeating every 10 seconds runs for 5 seconds. The guild is persisted and broadcast
		// whether or not it levelled.
		if(isLevelUp){
			tGuildData.setMaxMemberCount(guildBaseMap.get(tGuildData.level).memberCountLimt);
			TNotice notice = new TNotice();
			notice.content = Text.GUILD_LEVELUP_START + tGuildData.name + Text.GUILD_LEVELUP_END + tGuildData.level;
			notice.targetType = NoticeService.TARGET_TYPE_SCROLL;
			notice.scrollInterval = 10;
			Calendar start = Calendar.getInstance();
			notice.beginTime = DateFormat.getDefaultTime(start);
			start.add(Calendar.SECOND, 5);
			notice.endTime = DateFormat.getDefaultTime(start);
			NoticeService.getInstance().send(notice );
		}
		Db.asyncUpdate(tGuildData,String.valueOf(tGuildData.id));
		sendMsg2OnlineMember(tGuildData, new ManageGuildNotify(tGuildData.getTguild()));
	}
	
	/**
	 * Collects the passive skill of every level row up to the given guild level that has a nonzero
	 * skillID. Keys are skill ids, so a skill repeated across rows appears once. Returns null only
	 * when an exception is caught.
	 */
	public HashMap<Integer,PassiveSkillData> getEffectingSkill(int _guildLevel){
		try{
			HashMap<Integer, PassiveSkillData> killMap = new HashMap<Integer, PassiveSkillData>();
			PassiveSkillData psd = null;
			SkillData sd = null;
			for (Map.Entry<Integer, GuildInfo> entry : guildBaseMap.entrySet()) {
				if(entry.getKey() <= _guildLevel && entry.getValue().skillID != 0){
					sd = SkillService.getInstance().getSkillData(entry.getValue().skillID);
					if(sd != null && sd instanceof PassiveSkillData){
						psd = (PassiveSkillData) sd;
						killMap.put(entry.getValue().skillID, psd);
					}
				}
			}
			return killMap;
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}
		return null;
	}
	
	/** An online player who is no longer a member drops the guild id and its skills. */
	private void leaveGuild(long _playerId) {
		Player p = PlayerService.getInstance().getPlayer(_playerId);
		if(p != null){
			p.setGuildID(0L);
			refurbishGuildSkill(p, null, true);
		}
	}
	
	/**通知此玩家刷新属性*/
	public void refurbishGuildSkill(Player _player,HashMap<Integer, PassiveSkillData> _skillDatas, boolean _needRefurbish) {
		PlayerService.getInstance().refreshProperty(_player);
	}
	
	/**
	 * A missing guild gives null, which the other overload handles by catching the resulting
	 * exception and logging it.
	 */
	private void sendMsg2OnlineMember(long _guildId, Notify _notify) {
		try{
			TGuildData tGuildData = Guild.getGuildByGuildId(_guildId);
			sendMsg2OnlineMember(tGuildData,_notify);
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Sends the same Notify object to each online member and skips offline ones. An exception
	 * while sending is caught outside the loop, so members after it are skipped.
	 */
	private void sendMsg2OnlineMember(TGuildData _guild, Notify _notify) {
		try{
			Player p = null;
			for (Long _id : _guild.getMemberMap().keySet()) {
				p = PlayerService.getInstance().getPlayer(_id);
				if (p != null)
					p.sendMsg(_notify);
			}
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}

	}
	
	/**
	 * Rows are keyed by guildLevel, so a repeated level keeps the last row read. maxGuildLevel
	 * becomes the highest level read, with a floor of 1.
	 */
	private void loadGuildInfo(){
		try{
			List<GuildInfo> tdList = ExcelLoador.getData(GameServerConfig.RES_ROOT_URL + config.guild_conf_file, null, 0, 1, 2, GuildInfo.class);
			int tmpLevel = 1;
			for (GuildInfo guild : tdList) {
				if(guild.guildLevel > tmpLevel){
					tmpLevel = guild.guildLevel;
				}
				guildBaseMap.put(guild.guildLevel, guild);
			}
			maxGuildLevel = tmpLevel;
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Fills two hunt tables from the same rows: hunt number to contribution cost, and daily
	 * contribution threshold to allowed hunt count. The largest hunt number becomes maxHuntTime.
	 * Each reward row's odds are prepared before it is stored under its huntLevel.
	 */
	private void loadHuntConf(){
		try{
			List<HuntTreasure> htList = ExcelLoador.getData(GameServerConfig.RES_ROOT_URL + config.hunt_conf_file, null, 0, 1, 2, HuntTreasure.class);
			maxHuntTime = 0;
			for (HuntTreasure ht : htList) {
				huntMap.put(ht.huntTime, ht.contribution);
				ctnToTimes.put(ht.need_daliy_ctn, ht.huntTime);
				if (ht.huntTime > maxHuntTime)
					maxHuntTime = ht.huntTime;
			}
			List<HuntReward> hrList = ExcelLoador.getData(GameServerConfig.RES_ROOT_URL + config.hunt_reward_file, null, 0, 1, 2, HuntReward.class);
			for (HuntReward hr : hrList) {
				hr.initOddsList();
				huntRewardMap.put(hr.huntLevel, hr);
			}
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}
	}
	
	/**
	 * Null rows are skipped. The largest prayCount read becomes the daily prayer limit.
	 */
	private void loadPray(){
		try{
			List<GuildPray> guildPrayList = ExcelLoador.getData(GameServerConfig.RES_ROOT_URL + config.pray_conf_file, null, 0, 1, 2, GuildPray.class);
			maxPrayCount = 0;
			for (GuildPray guildPray : guildPrayList) {
				if(null != guildPray){
					prayConf.put(guildPray.prayCount, guildPray);
					if(guildPray.prayCount > maxPrayCount){
						maxPrayCount = guildPray.prayCount;
					}
				}
			}
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}
	}

	/**
	 * Looks up the cost of the given hunt number. It falls back to the row keyed -1, and to 1000
	 * when neither row exists. For example, with rows 1, 2, 3 and -1, hunt 5 costs the -1 row's
	 * amount.
	 */
	private int getHuntCost(int _times){
		int useContribution = 0;
		Integer use = huntMap.get(_times);
		if (use == null)
			use = huntMap.get(-1);
		if (use != null)
			useContribution = use;
		else
			useContribution = 1000;
		return useContribution;
	}
	
	/**
	 * Salary is 20000 plus 4 × total contribution × guild level, capped at 220000. For example,
	 * 500 contribution at level 3 gives 20000 + 6000 = 26000, and the cap is reached once
	 * contribution × level reaches 50000. The product uses int arithmetic, and the wrapped result
	 * is compared with the cap as is.
	 */
	public static int getContributionSalary(int _totalContribution,int _guildLevel){
		int fengLu = 20000 + _totalContribution * _guildLevel * 4;
		return fengLu > 220000 ? 220000 : fengLu;
	}
	
	/**
	 * Returns the hunt count of the largest threshold not above today's total, or 1 when no
	 * threshold qualifies. For example, with thresholds 0→1, 100→2 and 300→3, a total of 250 gives
	 * 2.
	 */
	public int getHuntTime(int _todayTotalCtn){
		int time =1;
		int best = Integer.MIN_VALUE;
		for (Map.Entry<Integer, Integer> entry : ctnToTimes.entrySet()) {
			if(entry.getKey() <= _todayTotalCtn && entry.getKey() >= best){
				best = entry.getKey();
				time = entry.getValue();
			}
		}
		return time;
	}
	
	/**
	 * 修改仙盟等级
	 */
	public boolean modifyGuildLevel(long guildID,int level){
		if(level > 0 && level <= maxGuildLevel){
			TGuildData guild = Guild.getGuildByGuildId(guildID);
			if (guild == null)
				return false;
			if(guild.level == level)
				return true;
			guild.level = level;
			// 刷新属性和技能
			for (Long playerId : guild.getMemberMap().keySet()) {
				Player p = PlayerService.getInstance().getPlayer(playerId);
				if (p != null){
					refurbishGuildSkill(p, this.getEffectingSkill(guild.level), true);
				}
			}
			// 修改人数上限
			guild.setMaxMemberCount(guildBaseMap.get(guild.level).memberCountLimt);
			// 持久化
			Db.asyncUpdate(guild,String.valueOf(guild.id));
			// 通知盟友
			sendMsg2OnlineMember(guild, new ManageGuildNotify(guild.getTguild()));
			return true;
		}
		return false;
	}
	
	/**
	 * 每天零点重置在线仙盟成员的每日数据
	 */
	private void fixedTimeTask(){
		Timer0DianTask.registZeroTimerTaskInStart(Timer0DianTask.NO_PLAYER, new ICallbackWithClear0() {
			@Override
			public void callback(Player _player) {
				Player player = null;
				TMember tm = null;
				GuildPray pray = null;
				for(TGuildData tgd : Guild.getGuildCollection()){
					if(tgd == null)
						continue;
					for (Map.Entry<Long, TMember> memberEntry : tgd.getMemberMap().entrySet()) {
						player = PlayerService.getInstance().getPlayer(memberEntry.getKey());
						if(player == null)
							continue;
						tm = memberEntry.getValue();
						if (tm != null){
							tm.todayContribution = 0;
							tm.incomeCount = 1;
							tm.incomeAddByTotalContribution = getContributionSalary(tm.totalContribution, tgd.level);
							tm.usedHunt = 0;
							tm.lookingForTreasureSurplus = 0;
							tm.treasureCostContribution = getHuntCost(1);
							tm.prayTimes = 0;
							
							pray = prayConf.get(1);
							if(null != pray){
								tm.prayCostGold = pray.gold;
								tm.prayCostMoney = pray.money;
								tm.prayGetPlayerReputation = pray.honor;
								tm.prayGetGuildContribution = pray.exp;
								tm.prayGetGuildExp = pray.exp;
								
							}
							tm.praySurplus = maxPrayCount;
							Db.asyncUpdate(tm,String.valueOf(tm.playerId));
							// 通知前台更新仙盟成员信息
							player.sendMsg(new ManageMemberNotify(tm, ManageMemberNotify.ACTIONID_UPDATE));
						}
					}
				}
			}
		});
	}
	
	/**
	 * Per-member daily reset registered at each login, holding the TMember found then. It clears
	 * all perk bits in the player's attach record and resets the member's daily counters,
	 * including todayTotalCtn. A VIP level at or above nocost_hunt_vip_level restores the free VIP
	 * hunt.
	 */
	private class CallBack implements ICallbackWithClear0{
		
		private TMember member;
		
		public CallBack(TMember _member) {
			this.member=_member;
		}
		
		@Override
		public void callback(Player _player) {
			TPlayerAttach attach = _player.getAttachData();
			if(attach != null && attach.isReceiveGuildReward != 0){
				attach.isReceiveGuildReward = 0;
				Db.asyncUpdate(attach,String.valueOf(attach.playerID));
			}
			
			member.usedHunt = 0;
			member.prayTimes = 0;
			member.incomeCount = 1;
			member.todayContribution = 0;
			member.todayTotalCtn = 0;
			if (_player.getData().vipLevel >= config.nocost_hunt_vip_level)
				member.vipHuntTime = 1;
			Db.asyncUpdate(member,String.valueOf(_player.getData().playerID));
		}
	}
	
	/**
	 * 首次启动时初始化工会信息
	 */
	private void initGuild(){
		try{
			List<TGuildData> GuildList = ((ITGuildDataService)Db.getServiceInterface(ITGuildDataService.class)).loadAll();
			if(GuildList == null || GuildList.size() == 0)return;
			List<Map<String, Object>> MemberList = ((ITMemberService)Db.getServiceInterface(ITMemberService.class)).getMemberInfo();
			GuildInfo info = null;
			for(TGuildData tgd : GuildList){
				tgd.setMaxMemberCount(guildBaseMap.get(tgd.level).memberCountLimt);
				info = guildBaseMap.get(tgd.level + 1);
				if (info != null)
					tgd.setNextLevelExp(info.wantExp);
				Guild.insertGuild(tgd);
			}
			TMember tm;
			for(int i = 0; i < MemberList.size(); i++){
				Map<String, Object> map = MemberList.get(i);
				// Only stored columns are copied. Derived fields such as remaining hunts, prayer
				// costs and the online flag are left for login to compute.
				tm = new TMember();
				tm.playerId = (Long)map.get("player_id");
				tm.name = (String)map.get("playerName");
				tm.sex = (String)map.get("playerSex");
				tm.occupation = (String)map.get("playerOccupation");
				tm.playerLevel = (Integer)map.get("playerLevel");
				tm.guildId = (Long)map.get("guild_id");
				tm.job =(String) map.get("job");
				tm.todayContribution = (Integer)map.get("today_contribution");
				tm.todayTotalCtn = (Integer)map.get("today_total_ctn");
				tm.totalContribution = (Integer)map.get("total_contribution");
				tm.incomeCount = (Integer)map.get("income_count");
				tm.usedHunt = (Integer)map.get("used_hunt");
				tm.prayTimes = (Integer)map.get("pray_times");
				tm.vipHuntTime = (Integer)map.get("vip_hunt_time");
				tm.addTime = (Date) map.get("add_time");
				// The job column decides where a row goes: rows with the application job become
				// pending applications, and all others become members.
				if(tm.job .equals( EGuildJob.SHENQINGZHONG.getDesc()))
					Guild.getGuildByGuildId(tm.guildId).addApply(tm);
				else
					Guild.getGuildByGuildId(tm.guildId).addMember(tm);
			}
		}catch(Exception e){
			LogServer.error(GuildService.class, e);
		}
	}
	
}
