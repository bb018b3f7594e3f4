/*
 * Runs the arena ladder: each player's ranked TArena row is cached in arenaDataMap, loaded from
 * the database or created on first use, and changed by challenges, purchases and daily refreshes.
 * A challenge checks rank, cooldown and cost, then starts a BattleService.arenaPK fight against a
 * VirtualPlayer copy of the opponent. The fight's callback feeds challengingVirtualPlayerResult,
 * which swaps ranks, writes fight messages, grants honor and money and keeps the top-ten
 * honourVector and its NPC avatars current. Each fight also stores a TArenaChallenge row, and
 * reward claims read those rows inside award periods counted from DATE_FIRST. start loads titles
 * and the top ten, and login refreshes daily counters, previews rewards and purges old challenge
 * rows.
 */
package com.evrabex.arena.service;

import com.elvenia.CIO;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.arena.dao.ITArenaChallengeService;
import com.evrabex.arena.dao.ITArenaService;
import com.evrabex.arena.data.ArenaTitleData;
import com.evrabex.arena.data.FightMessage;
import com.evrabex.arena.data.SerializableList;
import com.evrabex.arena.data.TArena;
import com.evrabex.arena.data.TArenaChallenge;
import com.evrabex.arena.data.TArenaSnap;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.arena.notify.ArenaInfoNotify;
import com.evrabex.arena.notify.ArenaRankNotify;
import com.evrabex.arena.notify.ArenaRewardNotify;
import com.evrabex.arena.notify.ChallengingNotify;
import com.evrabex.arena.notify.ChallengingTimesChangerNotify;
import com.evrabex.arena.notify.FightRecordListNotify;
import com.evrabex.arena.notify.FightRecordNotify;
import com.evrabex.arena.notify.WaitTimeNotify;
import com.evrabex.arena.request.ReceiveArenaAward;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.EFightType;
import com.evrabex.battle.entity.EndBattle;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.service.LogChallengingService;
import com.evrabex.notice.data.TNotice;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.ShareService;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Warning;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.util.DateFormat;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.service.VipService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//竞技场的业务处理类
public class ArenaService extends AbstractService<ArenaConfig>{
    
    /**
     * Only the title-config loader writes to this logger; the other methods report errors through
     * LogServer.
     */
    private Logger logger = LoggerFactory.getLogger(ArenaService.class);
    
    /**
     * Created eagerly with the private constructor, so every caller of getInstance shares this one
     * object and its caches.
     */
    private static ArenaService instance = new ArenaService();
    
    /**
     * Keyed by playerID. loadArenaData and joinToArena add entries and deleteRole removes them.
     * Ranks are edited directly on these cached objects, and nextFreeRank and
     * loadTArenaRecordByRank scan them before the database is asked.
     */
    private HashMap<Long,TArena> arenaDataMap;//玩家的竞技场数据
    
    /**
     * getPlayerTitle reads this list in insertion order. loadAreanTitleConfigFile appends to it
     * and nothing in this class clears it.
     */
    private List<ArenaTitleData> arenaTitleDataList;//竞技场配置称号的数据
    
    private final int MAX_LEVEL_VALUE = 50;
    
    /**
     * Floor of countReward: any rank above 1000 earns exactly this amount, and better ranks add
     * 400 per place on top of it.
     */
    private final int BASE_MONEY = 100000;//基础金钱数
    
    private final int LEVEL_COEFFICIENT = 10;//等级系数
    
    private final int MAX_CLEAN_TIME = 43200000;//十二小时
    
    private final int EVERY_DAY_CHALLENTING_TIMES = 10;//每天挑战次数
    
    /**
     * Slot index is rank minus one when filled through setHonourPlayer. changeHonourPlayerNpc maps
     * each slot to an NPC avatar, and initHonourPlayer replaces the whole vector.
     */
    public Vector<TPlayer> honourVector = new Vector<TPlayer>();//竞技场前10名的玩家
    
    /**
     * Gold charged for a challenge whose type is not SIMPLE_AREAN_FIGHT; that path skips both the
     * cooldown and the daily count.
     */
    private int CHALLING_MONEY = 10;
    
    /**
     * Type value for an ordinary challenge, which is subject to the loss cooldown and spends one
     * challengingTimes.
     */
    private int SIMPLE_AREAN_FIGHT = 1;
    
    /**
     * The fight callback passes 1 for a win and 2 for a loss, so only 1 takes the success branch.
     */
    private int FIGHT_SUCCESS = 1;
    
    private static final String ARENA_TITLE_SHEET = "arenatitle";
    
    /**
     * Fixed anchor for reward periods: days elapsed since this date, modulo arena_award_days, give
     * today's position inside the current period.
     */
    private static String DATE_FIRST = "1970-01-01 01:01:01";
    
    /**
     * 60000 ms; multiplied by the configured max_wait_time (in minutes) to get the loss cooldown
     * in milliseconds.
     */
    private static int minute2millisecond = 1 * 60 * 1000;//一分钟
    
    /**
     * Written into isRecevied when a period reward is claimed; countArenaWard treats a record
     * holding 1 as already paid.
     */
    private static final int RECEVIED_REWARD_STATUS = 1;//已领取奖励状态
    
    /**
     * How far back deleteData keeps TArenaChallenge rows; older rows are deleted on each login.
     */
    private static final int DELETE_BEFORE_DAYS = 30;//删除此前记录
    
    /**
     * Private, so the eager instance is the only object; it starts with empty caches that start()
     * and later calls fill.
     */
    private ArenaService(){
        config = new ArenaConfig();
        arenaDataMap = new HashMap<Long,TArena>();
        arenaTitleDataList = new ArrayList<ArenaTitleData>();
    }
    
    @Override
    public ArenaConfig getConfig() {
        // config is held by AbstractService; this cast exposes the arena-specific fields used
        // throughout.
        return (ArenaConfig) config;
    }

    /**
     * 查询玩家表的数据
     * @param _virtualPlayerID 玩家ID
     * @return 玩家的数据
     */
    private TPlayer selectTPlayer(long _virtualPlayerID) {
        // Reads the stored player row through the DAO bean. getVirtualPlayer treats a null result
        // as a missing player.
        TPlayer tplayer = BeanFactoryUtil.getBean(ITPlayerService.class).load(_virtualPlayerID);
        return tplayer;
    }

    /**
     * 挑战虚拟玩家
     * @param _player 玩家自己
     * @param _virtualPlayerID 玩家的ID
     * @param type 挑战类型
     */
    public void challengingVirtualPlayerFight(final Player _player,long _virtualPlayerID,int type){
        // Checks run in a fixed order: busy in a fight, missing opponent, missing arena rows, rank
        // distance, self-target, then the type-specific cooldown or cost. Only after all pass is
        // anything charged or saved.
        try{
            if(_player.isFighting()){
                _player.sendMsg(new Warning(Text.ON_FIGHTING));
                return;
            }
            boolean isRevenge = false;//是否复仇
            // May create and insert a new ranked row for the challenger; null means the player is
            // below arena_open_level.
            TArena tarena = loadArenaData(_player.getData());//加载竞技场玩家自己的数据
            
            // For an online opponent this also sets arenaIsChallenged on the live Player object.
            VirtualPlayer virtualPlayer = getVirtualPlayer(_virtualPlayerID);
            if(virtualPlayer == null){
                _player.sendMsg(new Warning(Text.NOT_EXIST_PLAYER));
                return;
            }
            // Loading the opponent's row can also create one for an opponent at or above the open
            // level who has never joined.
            TArena virtualPlayerArena = loadArenaData(virtualPlayer.getData());
            
            if(virtualPlayerArena==null||tarena==null){
                return;
            }
            
            // The restriction applies only when the challenger ranks below 5. Then the target must
            // be ranked better and at most 5 places ahead. Example: challenger 12 may pick 7 to
            // 11. Target 6 fails the second clause because 12 > 6+5, and target 15 fails the first
            // clause. A challenger ranked 1 to 5 may pick any rank.
            if((virtualPlayerArena.todayRank > tarena.todayRank && tarena.todayRank > 5)||
                    (tarena.todayRank > 5 && tarena.todayRank>virtualPlayerArena.todayRank 
                    && tarena.todayRank >(virtualPlayerArena.todayRank+5))){
                _player.sendMsg(new Warning(Text.ARENT_LOW_RANK));
                return;
            }
            // Self-targeting gets past the rank test because equal ranks match neither clause, so
            // it has to be caught here.
            if(_player.getData().playerID == virtualPlayer.getData().playerID){
                _player.sendMsg(new Warning(Text.ERROR_TARGET));
                return;
            }
            
            if(type == SIMPLE_AREAN_FIGHT){
                Date nowDate = new Date();
                // Cooldown since the last counted loss. Example: max_wait_time 10 and a loss 3 m
                // 30 s ago leave 390000 ms, shown as 6 minutes and 30 seconds.
                if((nowDate.getTime() - tarena.lastLoseTime.getTime()) < getConfig().max_wait_time*minute2millisecond){
                        long value = (getConfig().max_wait_time * minute2millisecond - (nowDate.getTime()-tarena.lastLoseTime.getTime()));
                        long value1 = value/(60*1000);
                        long value2 = (value/1000)%60;
                        String str = value1+Text.ARENA_MINUTE+value2+Text.ARENA_SCENOD;
                        _player.sendMsg(new Warning(Text.ARENA_YOU_HAVE+str+Text.ARENA_TO_FIGHT));
                        return;
                }
                
                if(tarena.challengingTimes<1){
                    _player.sendMsg(new Warning(Text.ARENA_NOT_CHALLENGER_TIMES));
                    return;
                }
                // The attempt is spent before the fight starts and is saved just below, so it
                // counts whatever the result.
                tarena.challengingTimes = tarena.challengingTimes - 1; 
            }else{
                // The revenge path ignores both the cooldown and the daily count; its only gate is
                // CHALLING_MONEY gold.
                isRevenge = true;
                if(_player.getData().gold<CHALLING_MONEY){
                    _player.sendMsg(new Warning(Text.ARENT_CANT_REVENGE));
                    return;
                }
                PlayerService.getInstance().addGold(_player, -CHALLING_MONEY, ECurrencyChange.GOLD_OTHER);
            }
            
            // The challenger's row is saved before the fight so the spent attempt or gold change
            // is already stored when the battle begins.
            tarena.lastFightTime = new Date();
            updateTArenaDBAndMap(_player.getData().playerID,tarena);
            ChallengingNotify notify = new ChallengingNotify();
            _player.sendMsg(notify);
            // arenaPK receives the revenge flag; the callback reads it back from the FightScene
            // and passes it to challengingVirtualPlayerResult.
            BattleService.getInstance().arenaPK(_player, virtualPlayer, EFightType.ARENA, isRevenge,"jingjichang.png","arenabg.png",new EndBattle() {
                
                @Override
                public void end(boolean _fightResult, FightScene _fightScene) {
                    Player player = null;
                    VirtualPlayer virtualPlayer = null;
                    // VirtualPlayer is tested before Player, so a fighter matching both types is
                    // treated as the opponent.
                    for( Fighter unit : _fightScene.getAllFighterList() ){
                        if(unit instanceof VirtualPlayer){
                            virtualPlayer = (VirtualPlayer)unit;
                        }else if(unit instanceof Player){
                            player = (Player)unit;
                        }
                    }
                    // A win sends the result notice before the ranks are processed; a loss
                    // processes the ranks first and then sends the notice. The result code is 1
                    // for a win and 2 for a loss.
                    if(_fightResult){
                        FightEndNotify nofity = new FightEndNotify();
                        nofity.result = FightEndNotify.RESULT_OF_WIN;
                        _fightScene.sendMsg(nofity);
                        if(player!=null && virtualPlayer!=null){
                            getInstance().challengingVirtualPlayerResult(player, virtualPlayer, 1,_fightScene.isRevenge);
                        }
                    }else{
                        if(player!=null && virtualPlayer!=null){
                            getInstance().challengingVirtualPlayerResult(player, virtualPlayer, 2,_fightScene.isRevenge);
                        }
                        FightEndNotify nofity = new FightEndNotify();
                        nofity.result = FightEndNotify.RESULT_OF_LOSE;
                        _fightScene.sendMsg(nofity);
                    }
                }
            });
        }catch (Exception e) {
            // Exceptions are logged and swallowed; anything already charged or saved before the
            // failure stays in place.
            LogServer.error(ArenaService.class, e);
        }
    }
    
    /**
     * 友谊切磋
     * @param _player 玩家自己
     * @param _targetID 目标玩家ID
     */
    public void friendCompareFight(final Player _player, Long _targetID) {
        // A duel uses no arena rows, rank checks, cooldown or cost; only the opponent lookup can
        // stop it.
        VirtualPlayer virtualPlayer = getVirtualPlayer(_targetID);
        if(virtualPlayer == null){
            _player.sendMsg(new Warning(Text.ARENA_NOT_EXIST_CHALLENGER));
            return;
        }
        BattleService.getInstance().arenaPK(_player, virtualPlayer, EFightType.DUEL, false,"qiecuo.png","",new EndBattle() {
            
            @Override
            public void end(boolean _fightResult, FightScene _fightScene) {
                // Both notices are built once; every Player fighter in the scene gets the one that
                // matches _fightResult, not a notice per side.
                FightEndNotify winNofity = new FightEndNotify();
                winNofity.result = FightEndNotify.RESULT_OF_WIN;
                FightEndNotify loseNofity = new FightEndNotify();
                loseNofity.result = FightEndNotify.RESULT_OF_LOSE;
                for( Fighter unit : _fightScene.getAllFighterList() ){
                    if(unit instanceof Player){
                        ((Player)unit).sendMsg(_fightResult?winNofity:loseNofity);
                    }
                }
            }
        });
    }
    
    /**
     * 获取虚拟玩家
     * 查询玩家表数据，创建VirtualPlayer对象
     * @param _virtualPlayerID 玩家ID
     * @return VirtualPlayer 虚拟玩家
     */
    private VirtualPlayer getVirtualPlayer(long _virtualPlayerID){
        // An online player is copied from the live object; an offline one is rebuilt from the
        // stored row. Null is returned only when no row exists.
        Player player = PlayerService.getInstance().getPlayer(_virtualPlayerID);
        //如果玩家在线，直接创建虚拟玩家返回
        if(player!=null){
            player.arenaIsChallenged = true;
            return player.createVirtualPlayer();
        }
        
        TPlayer tplayer = selectTPlayer(_virtualPlayerID);
        if(tplayer==null){
            return null;
        }
        
        //初始化虚拟玩家
        VirtualPlayer newVirtualPlayer = new VirtualPlayer(tplayer);
        // initVirtualPlayerData is run only on the offline path, because the online path copies a
        // Player that is already loaded.
        newVirtualPlayer.initVirtualPlayerData();
        newVirtualPlayer.lastFightTime = new Date();
        return newVirtualPlayer;
    }
    
    /**
     * 竞技场排名失效，更新TArena表的todayRank
     * @param _rank 玩家的名次
     */
    private void updateRemoveArenaRecord(int _rank){
        // Closes the gap left by a removed rank. Example: removing rank 4 moves 5 to 4 and 6 to 5
        // in the cache, and updateRank is given the same rank so the stored rows can be shifted
        // too.
        for(TArena arena: arenaDataMap.values()){
            if(arena.todayRank>_rank){
                arena.todayRank--;
            }
        }
        BeanFactoryUtil.getBean(ITArenaService.class).updateRank(_rank);
    }
    
    /**
     * 挑战结果处理
     * @param _player 玩家自己
     * @param _virtualPlayer 待挑战的玩家
     * @param _result 挑战的结果
     * @param _isRevenge 是否复仇
     */
    public void challengingVirtualPlayerResult(Player _player,VirtualPlayer _virtualPlayer,int _result,boolean _isRevenge){
        //玩家参加竞技场活动
        ActivityService.getInstance().updateActivityStatus(_player,
                        EActivityType.ARENA_BATTLE,1,"");
        
        // Activity and liveness credit is given for every finished arena fight, before the result
        // is read.
        LivenessService.getInstance().dayJingJi(_player);
        FightRecordNotify notify =  new FightRecordNotify();
        // Both rows come from the cache, which the challenge request has already filled, so the
        // ranks edited below are the shared objects.
        TArena playerTArena  = loadArenaData(_player.getData());//加载玩家的竞技场数据
        TArena virtualPlayerTArena = loadArenaData(_virtualPlayer.getData());
        // Kept for the challenge log at the end, because the challenger's rank may change below.
        int oldRank = playerTArena.todayRank;//记录名次
        Date date = new Date();
        
        if(_result == FIGHT_SUCCESS){//挑战成功
            int money = getConfig().challenging_suc_money;//获取挑战成功的金钱
            int honor = getConfig().challenging_suc_honor;//获取挑战成功的荣誉
            FightMessage playerMessage = new FightMessage();
            playerMessage.pkTargetID = _virtualPlayer.getData().playerID;
            playerMessage.pkTargetName = _virtualPlayer.getData().name;
            playerMessage.result = 1;//挑战成功，战斗结果为1
            playerMessage.type = 1;//挑战成功，记录为挑战记录，类型为1
            playerMessage.setDate(date);
            playerMessage.honor = honor;
            
            playerTArena.durativeWinTimes++;//连胜次数增加
            // Broadcast starts with the 11th win in a row and repeats on each further win. The
            // scroll notice repeats every 30 s and lasts 40 s.
            if(playerTArena.durativeWinTimes > 10){//发送系统消息
                String str = Text.ARENA_SYSTEM+_player.getData().name+Text.ARENA_LIANSHEN+playerTArena.durativeWinTimes+Text.ARENA_END_TIAOZHAN;
                TNotice notice = new TNotice();
                notice.title = Text.ARENA_MESSAGE;
                notice.content = str;
                notice.targetType = NoticeService.TARGET_TYPE_SCROLL;
                notice.scrollInterval = 30*1000;
                SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                notice.beginTime = simple.format(new Date());
                Date date1 = new Date(new Date().getTime()+40000);
                notice.endTime = simple.format(date1);
                NoticeService.getInstance().send(notice);
            }
            
            FightMessage virtualPlayerMessage = new FightMessage();
            virtualPlayerMessage.pkTargetID = _player.getData().playerID;
            virtualPlayerMessage.pkTargetName = _player.getData().name;
            virtualPlayerMessage.result = 2;//挑战失败，战斗结果为2
            virtualPlayerMessage.type = 2;//挑战成功，被挑战者的结果为防守记录，类型为2
            virtualPlayerMessage.setDate(date);
            // The defender earns half of challenging_fail_honor, with integer division, for
            // example 5 gives 2; addHonorOffLine pays the same amount below.
            virtualPlayerMessage.honor =  getConfig().challenging_fail_honor/2 ;
            virtualPlayerTArena.durativeWinTimes = 0;
            int temp = playerTArena.todayRank;
            
            // No swap when the challenger already ranks equal or better; both records get status
            // 2. Otherwise ranks swap, for example challenger 12 beats 8 and becomes 8 while the
            // defender drops to 12; status is 1 for the riser and 3 for the one who fell.
            if(playerTArena.todayRank <= virtualPlayerTArena.todayRank){//挑战者名次本已靠前，名次不变
                playerMessage.rank = playerTArena.todayRank;
                playerMessage.status = 2;
                playerMessage.dateDesc =Text.ARENA_NEW_REPORT;
                virtualPlayerMessage.rank = virtualPlayerTArena.todayRank;
                virtualPlayerMessage.status = 2;
                virtualPlayerMessage.dateDesc =Text.ARENA_NEW_REPORT;
            }else{
                playerTArena.todayRank = virtualPlayerTArena.todayRank;
                virtualPlayerTArena.todayRank = temp;
                playerMessage.rank = playerTArena.todayRank;
                playerMessage.status = 1;
                playerMessage.dateDesc =Text.ARENA_NEW_REPORT;
                virtualPlayerMessage.rank = temp;
                virtualPlayerMessage.status = 3;
                virtualPlayerMessage.dateDesc =Text.ARENA_NEW_REPORT;
                // Only new ranks 1 to 10 pass this test.
                if(playerTArena.todayRank <= 10){//挑战者进入前十名，发送系统消息
                    String str = Text.ARENA_SYSTEM+_player.getData().name+Text.ARENA_WIN_DESC+_virtualPlayer.getData().name+Text.ARENA_WIN_LEVEL_UP+playerTArena.todayRank+Text.ARENA_WIN_LEVEL_NAME;
                    TNotice notice = new TNotice();
                    notice.title = Text.ARENA_INFO_TITLE;
                    notice.content = str;
                    notice.targetType = NoticeService.TARGET_TYPE_SCROLL;
                    notice.scrollInterval = 30*1000;
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    notice.beginTime = simple.format(new Date());
                    Date date1 = new Date(new Date().getTime()+40000);
                    notice.endTime = simple.format(date1);
                    NoticeService.getInstance().send(notice);
                    boolean flg = false;
                    if(playerTArena.todayRank <=10){
                        setHonourPlayer(playerTArena.todayRank, _player.getData());
                        flg = true;
                    }
                    // The displaced defender's slot is updated only when the defender's new rank
                    // is also within the top ten.
                    if(virtualPlayerTArena.todayRank <= 10){
                        setHonourPlayer(virtualPlayerTArena.todayRank, _virtualPlayer.getData());
                        flg = true;
                    }
                    // NPC avatars are refreshed once after one or both slots change, not after
                    // each slot.
                    if( flg ){
                        changeHonourPlayerNpc();
                    }
                }
            }
            
            // Both sides get a message: type 1 marks the attacker's record and type 2 the
            // defender's.
            playerTArena.addFightMessage(playerMessage);//添加竞技场的战报
            virtualPlayerTArena.addFightMessage(virtualPlayerMessage);
            
            // Both rows are saved after all rank and message edits, so a saved row never shows a
            // half-done swap.
            updateTArenaDBAndMap(_player.getData().playerID, playerTArena);//更新数据库TArena的数据
            updateTArenaDBAndMap(_virtualPlayer.getData().playerID, virtualPlayerTArena);
            
            PlayerService.getInstance().addHonor(_player, honor);//玩家增加荣誉值
            PlayerService.getInstance().addMoney(_player, money, ECurrencyChange.MONEY_FUNCTION);//玩家增加金钱值
            
            // The defender is paid by ID so the reward also reaches an offline player.
            PlayerService.getInstance().addHonorOffLine(_virtualPlayer.getData().playerID,getConfig().challenging_fail_honor/2);
            
            
            notify.money = money;
            notify.honor = honor;
            notify.fightMessage = playerMessage;
            _player.sendMsg(notify);
            
            // The streak value sent here is after the increment above, so the first win reports 1.
            ActivityService.getInstance().updateActivityStatus(_player,
                    EActivityType.ARENA_SUCCESS,playerTArena.durativeWinTimes,"");
        }else{//挑战失败
            int money = getConfig().challenging_fail_money;//获取挑战失败的金钱
            int honor = getConfig().challenging_fail_honor; //获取挑战失败的荣誉
            FightMessage playerMessage = new FightMessage();
            FightMessage virtualPlayerMessage = new FightMessage();
            
            int temp = playerTArena.todayRank;
            // A loss moves the challenger down only when the challenger ranked better, which a
            // top-five challenger can do. Example: rank 3 loses to rank 9, so the challenger
            // becomes 9 and the defender 3.
            if(playerTArena.todayRank < virtualPlayerTArena.todayRank){//挑战失败，挑战者名次靠前时与对方交换名次
                playerTArena.todayRank =virtualPlayerTArena.todayRank;
                virtualPlayerTArena.todayRank = temp;
                playerMessage.status = 3;
                virtualPlayerMessage.status = 1;
                if(playerTArena.todayRank<=10){//前10名内，发送广播
                    String str = Text.ARENA_SYSTEM+_player.getData().name+Text.ARENA_FAIL_DESC+_virtualPlayer.getData().name+Text.ARENA_FAIL_LEVEL_DOWN+playerTArena.todayRank+Text.ARENA_WIN_LEVEL_NAME;
                    TNotice notice = new TNotice();
                    notice.title = Text.ARENA_INFO_TITLE;
                    notice.content = str;
                    notice.targetType = NoticeService.TARGET_TYPE_SCROLL;
                    notice.scrollInterval = 30*1000;
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    notice.beginTime = simple.format(new Date());
                    Date date1 = new Date(new Date().getTime()+40000);
                    notice.endTime = simple.format(date1);
                    NoticeService.getInstance().send(notice);
                }
                if(virtualPlayerTArena.todayRank <= 10){
                    setHonourPlayer(virtualPlayerTArena.todayRank, _virtualPlayer.getData());
                }
                if(playerTArena.todayRank <= 10){
                    setHonourPlayer(playerTArena.todayRank, _player.getData());
                }
                // In the swap case the NPC avatars are always refreshed, even when neither new
                // rank is in the top ten.
                changeHonourPlayerNpc();
            }else{
                playerMessage.status = 2;
                virtualPlayerMessage.status = 2;
            }
            
            playerMessage.pkTargetID = _virtualPlayer.getData().playerID;
            playerMessage.pkTargetName = _virtualPlayer.getData().name;
            playerMessage.result = 2;
            playerMessage.type = 1;
            playerMessage.setDate(date);
            playerMessage.honor = honor;
            playerTArena.durativeWinTimes = 0;
            // A revenge loss leaves lastLoseTime unchanged, so it does not restart the cooldown.
            if(!_isRevenge){
                playerTArena.lastLoseTime = new Date();//最后战败时间
            }
            playerMessage.rank = playerTArena.todayRank;
            playerMessage.dateDesc =Text.ARENA_NEW_REPORT;
            playerTArena.addFightMessage(playerMessage);
            virtualPlayerMessage.pkTargetID = _player.getData().playerID;
            virtualPlayerMessage.pkTargetName = _player.getData().name;
            virtualPlayerMessage.result = 1;
            virtualPlayerMessage.type = 2;
            virtualPlayerMessage.setDate(date);
            // The defender's share is half of challenging_suc_honor, again paid by ID through
            // addHonorOffLine.
            virtualPlayerMessage.honor =  getConfig().challenging_suc_honor/2;
            virtualPlayerTArena.durativeWinTimes++;
            virtualPlayerMessage.rank = virtualPlayerTArena.todayRank;
            virtualPlayerMessage.dateDesc =Text.ARENA_NEW_REPORT;
            virtualPlayerTArena.addFightMessage(virtualPlayerMessage);
            
            updateTArenaDBAndMap(_player.getData().playerID,playerTArena);//更新数据库TArena的数据
            updateTArenaDBAndMap(_virtualPlayer.getData().playerID,virtualPlayerTArena);
            
            WaitTimeNotify waitTimeNotiy = new WaitTimeNotify();
            if(!_isRevenge){
                // Ordinary loss: a full cooldown in seconds, for example max_wait_time 10 gives
                // 600.
                waitTimeNotiy.waitTime = (int) ((getConfig().max_wait_time*minute2millisecond)/1000);
            }else{
                // Revenge loss: the time left on the previous cooldown, clamped at 0 when it has
                // already expired.
                long value = (getConfig().max_wait_time*minute2millisecond) - (new Date().getTime()-playerTArena.lastLoseTime.getTime());
                value = value/1000;
                value = value<0?0:value;
                waitTimeNotiy.waitTime = (int)value;
            }
            _player.sendMsg(waitTimeNotiy);//CD时间通知
            
            PlayerService.getInstance().addHonor(_player, honor);
            PlayerService.getInstance().addMoney(_player, money, ECurrencyChange.MONEY_FUNCTION);
            
            PlayerService.getInstance().addHonorOffLine(_virtualPlayer.getData().playerID,getConfig().challenging_suc_honor/2);
            
            notify.money = money;
            notify.honor = honor;
            notify.fightMessage = playerMessage;
            _player.sendMsg(notify);
            
            // The shared tail of the method sends the arena info again for both outcomes.
            getArenaRecordToClient(_player);//获取竞技场信息
            
        }
        // Only the challenger gets a rank-history row, stamped now; countArenaWard later picks
        // reward ranks from these rows.
        TArenaChallenge arenaChalleng = new TArenaChallenge();
        arenaChalleng.playerID = playerTArena.playerID;
        arenaChalleng.rank = playerTArena.todayRank;
        arenaChalleng.chalengingTime = new Date();
        Db.getServiceInterface(ITArenaChallengeService.class).insert(arenaChalleng);
        
        getArenaRecordToClient(_player);//获取竞技场信息
        
        //保存玩家的竞技信息日志
        LogChallengingService.getInstance().arenaChallenge(_player, oldRank, playerTArena.todayRank, _virtualPlayer.getData().name,virtualPlayerTArena.todayRank);
    }
    
    /**
     * 更新前十名玩家的形象
     */
    public void changeHonourPlayerNpc(){
        // Slot index i maps to NPC id 10000 + i, so rank 1 is 10000 and rank 10 is 10009. Empty
        // slots and missing NPCs are skipped.
        for(int index =0;index<honourVector.size();index++ ){
            int rank =index +1;
            TPlayer player = honourVector.get(index);
            if(player==null){
                continue;
            }
            NormalNpc npc = NpcService.getInstance().getNormalNpc(10000+rank -1);
            if(npc!=null){
                npc.setExpendAvatar(player.name, player.avatar, player.playerID,false);
            }
        }
    }
    
    private void setHonourPlayer(int _rank, TPlayer _playerData){
        // A rank whose slot already exists replaces that entry; any other rank is appended at the
        // end of the vector.
        if(_rank-1 < honourVector.size()){
            honourVector.set(_rank-1, _playerData);
        }else{
            honourVector.add(_playerData);
        }
    }
    
    private int nextFreeRank(int _rank){
        // Scans only cached rows and returns the candidate unless some cached rank is at or above
        // it; then the result is one past the highest such rank. Example: candidate 20 with cached
        // ranks 18, 20 and 25 gives 26.
        int rank = _rank;
        for(TArena arena: arenaDataMap.values()){
            if(arena.todayRank >= rank){
                rank = arena.todayRank + 1;
            }
        }
        return rank;
    }
    
    /**
     * 领取竞技场的奖励
     * @param _player 玩家自己
     * @param _type 领取奖励的类型
     */
    public void receiveArenaReward( Player _player,byte _type ){
        // TYPE_TODAY pays the previous completed period's reward once; TYPE_HISTORY is gated by
        // arena_award_days since the last history claim. Errors are logged and swallowed.
        try{
            TArena arena = null;
            arena = loadArenaData(_player.getData());//加载竞技场数据
            if(arena == null)
                return;
            ArenaRewardNotify notify =  new ArenaRewardNotify();
            if(_type == ReceiveArenaAward.TYPE_TODAY){
                Date dateFirst = null;
                // If parsing fails dateFirst stays null; getGapDay then returns 0, so the window
                // is anchored at today.
                try{
                    dateFirst = DateFormat.parseToDate(DATE_FIRST);
                }catch (Exception e) {
                }
                Calendar start = Calendar.getInstance();
                // With d = arena_award_days and g = days since DATE_FIRST, start is today minus (g
                // mod d) minus d days at midnight. Example d=3 and g mod 3=1: start is four days
                // ago. Lenient Calendar rolls negative days into earlier months.
                start.set(Calendar.DAY_OF_MONTH,start.get(Calendar.DAY_OF_MONTH)-(int)(getGapDay(dateFirst, new Date())%getConfig().arena_award_days)-getConfig().arena_award_days);
                //把时分秒设为0
                start.set(Calendar.HOUR_OF_DAY, 0);   
                start.set(Calendar.MINUTE, 0);   
                start.set(Calendar.SECOND,0);   
    
                Calendar end = Calendar.getInstance();
                // end is today minus (g mod d) days at midnight, for example yesterday when g mod
                // 3 is 1, so start to end covers one full earlier period.
                end.set(Calendar.DAY_OF_MONTH,end.get(Calendar.DAY_OF_MONTH)-(int)(getGapDay(dateFirst, new Date())%getConfig().arena_award_days));
                //把时分秒设为0
                end.set(Calendar.HOUR_OF_DAY, 0);   
                end.set(Calendar.MINUTE, 0);   
                end.set(Calendar.SECOND,0);   
    
                // A negative value means no unclaimed record in the window, so zeros are sent and
                // nothing is paid.
                int money = countArenaWard(_player,arena)[0];
                if(money < 0){
                    notify.nowReward = 0;
                    notify.oldReward = 0;
                    _player.sendMsg(notify);
                    return;
                }
                PlayerService.getInstance().addMoney(_player, money, ECurrencyChange.MONEY_FUNCTION);
    
                // Every challenge row of this player in the window is marked as received, so the
                // next countArenaWard call for the same window returns -1.
                QueryParamMap queryParams = new QueryParamMap();
                queryParams.put("isRecevied", RECEVIED_REWARD_STATUS);
                queryParams.put("wPlayerID", _player.getData().playerID);
                queryParams.put("wStartTime",start.getTime());
                queryParams.put("wEndTime", end.getTime());
                
                //更新这段时间段的所有排名记录
				Db.getServiceInterface(ITArenaChallengeService.class).update(queryParams);
                
                // The current rank is stored as the rank of this award and the previous award date
                // moves into dateOfHistoryAward.
                arena.lastRankOfAward = arena.todayRank;
                arena.dateOfHistoryAward = arena.dateOfAward;
                arena.dateOfAward = new Date();
                notify.nowReward = 0;
                notify.oldReward = 0;
                _player.sendMsg(notify);
                updateTArenaDBAndMap(_player.getData().playerID, arena);
            }else if(_type == ReceiveArenaAward.TYPE_HISTORY){
                //验证距上次领取历史奖励是否已满领奖周期
                if(getGapDay(arena.dateOfHistoryAward ,new Date())>=getConfig().arena_award_days){
                  // The row is read again from the cache, which gives back the same object loaded
                  // above.
                  arena = loadArenaData(_player.getData());
                  int money =countArenaWard(_player,arena)[1];
                  PlayerService.getInstance().addMoney(_player, money, ECurrencyChange.MONEY_FUNCTION);
                  arena.historyRankOfAward = arena.lastRankOfAward;
                  // Restamping here means the next history claim must wait another
                  // arena_award_days days.
                  arena.dateOfHistoryAward = new Date();
                  Integer[] reawdArray = countArenaWard(_player, arena);
                  notify.nowReward = reawdArray[0];
                  notify.oldReward = reawdArray[1];
                  _player.sendMsg(notify);
                  updateTArenaDBAndMap(_player.getData().playerID, arena);
                }else{
                    _player.sendMsg(new Warning(Text.ARENT_HISTORY_AWARD));
                }
            }
        }catch (Exception e) {
            LogServer.error(ArenaService.class, e);
        }
    }
    
    /**
     * 初始化前10名的排行榜
     */
    public void initHonourPlayer(){
        // Ranks 1 to 10 are looked up in order through loadTArenaRecordByRank. Ranks with no row
        // or no player data are skipped, so the vector holds only the players found, in rank
        // order.
        honourVector = new Vector<TPlayer>();
        List<Integer> list = new ArrayList<Integer>();
        for(int index=1;index<11;index++){
            list.add(index);
        }
        List<TArena> arenaList = loadTArenaRecordByRank(list);
        for(TArena arena:arenaList){
            if(arena!=null){
                TPlayer tplayer = PlayerService.getInstance().getPlayerData(arena.playerID);
                if(tplayer!=null)
                honourVector.add(tplayer);
            }
        }
    }
    
    /**
     * 计算竞技场的排名奖励
     * @param _player 玩家自己
     * @param _rank 排名记录
     * @return 奖励的金钱数
     */
    private int countReward(Player _player,int _rank){
        // For ranks up to 1000 the reward is (1001 - rank) * 400 + BASE_MONEY: rank 1 gives
        // 500000, rank 1000 gives 100400, and rank 1001 or worse gives 100000.
        if(_rank>1000){
            return BASE_MONEY ;
        }else{
           return (1001-_rank)*400 + BASE_MONEY ;
        }
    }
    
    /**
     * 计算当前的排名奖励
     * @param _player 玩家自己
     * @param _arena 玩家的竞技场数据
     * @return 返回当前的奖励和历史奖励
     */
    private Integer[] countCurrentArenaWard(Player _player,TArena _arena){
        // Preview for the client, priced from the live rank rather than a stored challenge record;
        // slot 1 is always 0.
        Integer[] rewardArray = new Integer[2];
        rewardArray[0] = countReward(_player, _arena.todayRank);
        rewardArray[1] = 0;
        return rewardArray;
    }

    /**
     * 计算竞技场的排名奖励
     * @param _player 玩家自己
     * @param _arena 竞技场信息
     * @return 返回当前的奖励和历史奖励
     */
    private Integer[] countArenaWard(Player _player,TArena _arena){
        // Uses the same start and end window as the TYPE_TODAY claim, so the preview and the
        // payout read the same challenge rows.
        Date dateFirst = null;
        try{
            dateFirst = DateFormat.parseToDate(DATE_FIRST);
        }catch (Exception e) {
        }
        Integer[] rewardArray = new Integer[2];
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH,start.get(Calendar.DAY_OF_MONTH)-(int)(getGapDay(dateFirst, new Date())%getConfig().arena_award_days)-getConfig().arena_award_days);
        //把时分秒设为0
        start.set(Calendar.HOUR_OF_DAY, 0);   
        start.set(Calendar.MINUTE, 0);   
        start.set(Calendar.SECOND,0);   
        
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH,end.get(Calendar.DAY_OF_MONTH)-(int)(getGapDay(dateFirst, new Date())%getConfig().arena_award_days));
        //把时分秒设为0
        end.set(Calendar.HOUR_OF_DAY, 0);   
        end.set(Calendar.MINUTE, 0);   
        end.set(Calendar.SECOND,0);  
        
        Map queryParams = new HashMap();
        queryParams.put("playerID",
                _player.getData().playerID);
        queryParams.put("startTime",start.getTime());
        queryParams.put("endTime", end.getTime());

        // If no record is found, or the one returned is already marked received, slot 0 is -1,
        // which callers read as nothing to claim.
        TArenaChallenge arenaChallenge= Db.getServiceInterface(ITArenaChallengeService.class).queryTopOneRecord(queryParams);

                if(arenaChallenge!=null&& arenaChallenge.isRecevied != 1){
                    rewardArray[0]=countReward(_player,arenaChallenge.rank);
                }else{
                    rewardArray[0]=-1;
                }
        
        rewardArray[1]=0;
        return rewardArray;
    }

    private boolean validateSameDay(Date _dateOfAward,Date _dateOfHistoryAward){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String str1 = sf.format(_dateOfAward);
        String str2 = sf.format(_dateOfHistoryAward);
        if(str1.equals(str2)){
            return true;
        }
        return false;
    }
    
    /**
     * 获取竞技场信息
     * @param _playerData 玩家的信息
     * @return 竞技场信息
     */
    private TArena loadArenaData(TPlayer _playerData){
        // Order: cache, then the stored row, then creation of a new ranked row. Null is returned
        // only when nothing is stored and the player is below arena_open_level.
        TArena tarena = arenaDataMap.get(_playerData.playerID);
        if(tarena!=null){
            return tarena;
        }else{
            ITArenaService service =  BeanFactoryUtil.getBean(ITArenaService.class);
            QueryParamMap<String, String> queryParams = new QueryParamMap<String, String>();
            queryParams.put("playerID", String.valueOf(_playerData.playerID));
            List<TArena> list = service.getRecords(queryParams);
            
            if(list!=null && list.size()>0){
                tarena = list.get(0);
                arenaDataMap.put(tarena.playerID, tarena);
                // playerLevel is refreshed from player data only when a row is first read from the
                // database; cache hits keep the level seen at that time.
                tarena.playerLevel = _playerData.level;
                arenaDataMap.put(_playerData.playerID,tarena);
                return tarena;
            }else{
                if(_playerData.level>=getConfig().arena_open_level){
                    // Award dates start one day back and lastLoseTime one hour back, so a new
                    // player starts with no cooldown whenever max_wait_time is at most 60 minutes.
                    Date date = new Date(new Date().getTime() - 24*60*60*1000);
                    tarena = new TArena();
                    
                	tarena.challengingTimes = getConfig().arena_fight_number;
                	tarena.buyTimes = 0;
                    
                    tarena.dateOfAward = date;
                    tarena.dateOfHistoryAward=date;
                    tarena.durativeWinTimes = 0;
                    SerializableList<FightMessage> messageList = new SerializableList<FightMessage>();
                    tarena.setFightMessage(messageList);
                    tarena.fightMessageList = messageList;
                    tarena.lastLoseTime = new Date(new Date().getTime()-60*60*1000);
                    tarena.historyRankOfAward = 0;
                    tarena.lastRankOfAward = 0;
                    tarena.playerName = _playerData.name;
                    tarena.occupationDesc =_playerData.occupation.toString();
                    tarena.sexDesc = _playerData.sex.toString();
                    tarena.playerID = _playerData.playerID;
                    tarena.challengingTimes = getConfig().arena_fight_number;
                    tarena.playerLevel = _playerData.level;
                    
                    // A new player goes one past the stored maximum rank, for example 57 gives 58;
                    // nextFreeRank then pushes past cached rows not yet stored, giving 59 if 58 is
                    // already cached.
                    if(service.selectMaxRankingTArena()==null){
                        tarena.todayRank = 1;
                    }else{
                        tarena.todayRank = service.selectMaxRankingTArena()+1;
                    }
                    tarena.todayRank = nextFreeRank(tarena.todayRank);
                    tarena.historyRankOfAward = tarena.todayRank;//历史领奖排名
                    tarena.lastRankOfAward = tarena.todayRank;//上一次领奖排名
                    
                    //竞技场前十名
                    if(tarena.todayRank<=10){
                        setHonourPlayer(tarena.todayRank, _playerData);
                        changeHonourPlayerNpc();
                    }
                    
                    tarena.sexDesc = _playerData.sex.toString();
                    tarena.occupationDesc =  _playerData.occupation.toString();  
                    // The row is cached right after the insert is queued, so later calls in this
                    // process find it even before the write finishes.
                    Db.asyncInsert(tarena, String.valueOf(_playerData.playerID));
                    arenaDataMap.put(_playerData.playerID, tarena);
                    return tarena;
                }else{
                    return null;
                }
            }
        }
    }
    
    //玩家加入竞技场
    public void joinToArena(Player _player){
        // This builds the same new row as loadArenaData and puts it in arenaDataMap. It
        // returns without doing anything when a cached or stored row already exists.
        if(_player.getData().level >= getConfig().arena_open_level){
            TArena tarena = arenaDataMap.get(_player.getData().playerID);
            if(tarena==null){
                ITArenaService service =  BeanFactoryUtil.getBean(ITArenaService.class);
                QueryParamMap queryParams = new QueryParamMap();
                queryParams.put("playerID",_player.getData().playerID+"");
                List<TArena> list = service.getRecords(queryParams);
                
                if(list!=null && list.size()>0){
                    return;
                }else{
                    if(_player.getData().level>=getConfig().arena_open_level){
                        Date date = new Date(new Date().getTime() - 24*60*60*1000);
                        tarena = new TArena();
                        
                        tarena.challengingTimes = getConfig().arena_fight_number;
                        tarena.buyTimes = 0;
                        
                        tarena.dateOfAward = date;
                        tarena.dateOfHistoryAward=date;
                        tarena.durativeWinTimes = 0;
                        SerializableList<FightMessage> messageList = new SerializableList<FightMessage>();
                        tarena.setFightMessage(messageList);
                        tarena.fightMessageList = messageList;
                        tarena.lastLoseTime = new Date(new Date().getTime()-60*60*1000);
                        tarena.historyRankOfAward = 0;
                        tarena.lastRankOfAward = 0;
                        tarena.playerName = _player.getData().name;
                        tarena.occupationDesc =_player.getData().occupation.toString();
                        tarena.sexDesc = _player.getData().sex.toString();
                        tarena.playerID = _player.getData().playerID;
                        tarena.challengingTimes = getConfig().arena_fight_number;
                        tarena.playerLevel = _player.getData().level;
                        
                        if(service.selectMaxRankingTArena()==null){
                            tarena.todayRank = 1;
                        }else{
                            tarena.todayRank = service.selectMaxRankingTArena()+1;
                        }
                        tarena.todayRank = nextFreeRank(tarena.todayRank);
                        tarena.historyRankOfAward = tarena.todayRank;//历史领奖排名
                        tarena.lastRankOfAward = tarena.todayRank;//上一次领奖排名
                        
                        //竞技场前十名
                        if(tarena.todayRank<=10){
                            setHonourPlayer(tarena.todayRank, _player.getData());
                            changeHonourPlayerNpc();
                        }
                        
                        tarena.sexDesc = _player.getData().sex.toString();
                        tarena.occupationDesc =  _player.getData().occupation.toString();  
                        Db.asyncInsert(tarena, String.valueOf(_player.getData().playerID));
                        arenaDataMap.put(_player.getData().playerID, tarena);
                        return;
                    }else{
                        return;
                    }
                }
            }else{
                return;
            }
        }
    }
    /**
     * 查询竞技场数据
     * @param _playerID 玩家的ID
     * @return 竞技场数据
     */
    public TArena loadTArenaDataByPlayerID(long _playerID){
        // Unlike loadArenaData, this never creates a row and does not cache what it reads, so a
        // database copy returned here is a separate object from any later cached one.
        TArena tarena = arenaDataMap.get(_playerID);
        if(tarena == null){
            ITArenaService service =  BeanFactoryUtil.getBean(ITArenaService.class);
            QueryParamMap queryParams = new QueryParamMap();
            queryParams.put("playerID", _playerID+"");
            List<TArena> list = service.getRecords(queryParams);
            if(list!=null){
                if(list.size()>0){
                    tarena = list.get(0);
                    return tarena;
                }
                else{
                    return null;
                }
            }
            else{
                return null;
            }
        }else{
            return tarena;
        }
    }
    
    public int getArenaMaxRank(){
        ITArenaService service =  BeanFactoryUtil.getBean(ITArenaService.class);
        Integer rank = service.selectMaxRankingTArena(); 
        // An empty table yields 0 instead of null.
        if(rank == null)
            return 0;
        else
            return rank;
                
    }
    
    /**
     * 更新竞技场数据(保存)
     * @param _playerID 玩家的ID
     * @param _arena 竞技场数据
     */
    private void updateTArenaDBAndMap(Long _playerID,TArena _arena){
        // Only queues a database write. Callers pass objects taken from loadArenaData, which are
        // the cached instances, so the map already holds the edited values.
        Db.asyncUpdate(_arena, _playerID+"");
    }
    
    /**
     * 获得竞技场信息并发送给客户端
     * @param _player 玩家自己
     */
    public void getArenaRecordToClient(Player _player){
        if(_player.getData().level < getConfig().arena_open_level){
            _player.sendMsg(new Warning("等级不够！"));
            return;
        }
        
        TArena tarena = loadArenaData(_player.getData());
        
        if(tarena == null){
            return ;
        }
        
        // Opponent list is five ranks near the player's own. Example: rank 12 lists 11, 10, 9, 8
        // and 7; rank 3 lists 6, 5, 4, 2 and 1; rank 1 lists 6 down to 2.
        int ran = tarena.todayRank;
        List<Integer> list = new ArrayList<Integer>();
        int rankCount = 5;
        int startPoint = ran - rankCount;
        if(startPoint < 1)
            startPoint = 1;
        for(int i = startPoint + rankCount; i >= startPoint; i--){
            if(i != ran)
                list.add(i);
            else
                rankCount++;
        }
        
        // Ranks with no row are left out, so fewer than five snaps can be sent.
        List<TArena> arenaList = loadTArenaRecordByRank(list);
        
        ArenaInfoNotify notify = new ArenaInfoNotify();
        ArrayList<TArenaSnap> snapList = new ArrayList<TArenaSnap>();
        
        for(int i=0;i<arenaList.size();i++){
            snapList.add(arenaList.get(i).getSnap());
        }
        
        notify.challengingList = snapList;
        notify.challengingTimes = tarena.challengingTimes;
        notify.rank = tarena.todayRank;
        notify.durativeWinTimes = tarena.durativeWinTimes;
        notify.title = getPlayerTitle(tarena.todayRank);
        long now = new Date().getTime();
        long lastOut = tarena.lastLoseTime.getTime();
        // Positive means the cooldown has passed. Otherwise the seconds left are shown, for
        // example max_wait_time 10 and a loss 4 minutes ago give 600 - 240 = 360.
        long cd = now - lastOut- ((getConfig().max_wait_time * minute2millisecond));
        if(cd > 0){
            notify.cdTime = 0;
        }else{
            long cha = (new Date().getTime() - tarena.lastLoseTime.getTime()) / 1000;
            notify.cdTime = (int)(((getConfig().max_wait_time *minute2millisecond)/1000) - cha);
        }
        
        //离下次领奖时间
        Date dateFirst = null;
        
        try{
            dateFirst = DateFormat.parseToDate(DATE_FIRST);
        }catch (Exception e) {
        }
        Calendar c = Calendar.getInstance();   
        // The next award day is today plus (d - g mod d) days, for example 2 days ahead when d=3
        // and g mod 3 is 1; only its day of month is sent.
        c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH)+(int)(getConfig().arena_award_days-(getGapDay(dateFirst, new Date())%getConfig().arena_award_days)));
        
        // The dateOfAward and dateOfHistoryAward fields of the notice carry reward amounts here,
        // the current-rank reward and 0.
        Integer[] arr = countCurrentArenaWard(_player,tarena);
        notify.dateOfAward = arr[0];
        notify.dateOfHistoryAward = arr[1];
        notify.buyTimes = getConfig().buy_times;
        notify.buyTimesMoney = getConfig().buy_times_money;
        notify.nextAwardDate = c.get(Calendar.DAY_OF_MONTH);
        _player.sendMsg(notify);
    }

    /**
     * 处理点击领奖按钮
     * @param _player 玩家自己
     */
    public void getArenaReward(Player _player){
        // Sends the claimable amount for the previous period. A -1 from countArenaWard is passed
        // to the client unchanged.
        TArena tarena = loadArenaData(_player.getData());
        if(tarena == null){
        	ArenaRewardNotify notify =  new ArenaRewardNotify();
        	notify.nowReward = 0;
            notify.oldReward = 0;
            _player.sendMsg(notify);
            return ;
        }
        
        ArenaRewardNotify notify =  new ArenaRewardNotify();
        Integer[] arr= countArenaWard(_player,tarena);
        notify.nowReward = arr[0];
        notify.oldReward = arr[1];
        _player.sendMsg(notify);
    }
    
    /**
     * 获取竞技场称号
     * @param _rank 竞技场排名
     * @return 竞技场称号
     */
    public String getPlayerTitle(int _rank){
        // Both bounds are exclusive: startRank 0 and endRank 11 match ranks 1 to 10. The first
        // match in load order wins, and an empty string means no title.
        for(ArenaTitleData value: arenaTitleDataList){
            if(_rank>value.startRank&&_rank<value.endRank){
                return value.title;
            }
        }
        return "";
    }
    
    /**
     * 加载竞技场的称号配置表
     */
    public void loadAreanTitleConfigFile(){
        try {
             // The format argument is the last four characters of the file name, for example
             // ".xls" for "arena.xls" and "xlsx" for "arena.xlsx".
             List<ArenaTitleData> titleList = ExcelLoador.getData(
                     CIO.getInputStream(GameServerConfig.RES_ROOT_URL+getConfig().arena_config_file), 
                     getConfig().arena_config_file.substring(getConfig().arena_config_file.length()-4),
                     ARENA_TITLE_SHEET,1, 1, 2, ArenaTitleData.class);
             if(titleList!=null&&titleList.size()>0){
                 for(ArenaTitleData title:titleList){
                     // Rows with a null or empty title are dropped, so they can never be returned
                     // by getPlayerTitle.
                     if(title!=null&&title.title!=null && !title.title.equals("")){
                         arenaTitleDataList.add(title);
                     }
                 }
             }
        } catch (Exception e) {
            logger.error(SpiritService.class.getSimpleName(), e);
        }
    }
    
    /**
     * 获取竞技场的战报
     * @param _player 玩家自己
     */
    public void getFightRecordListToClient(Player _player){
        TArena arena = loadArenaData(_player.getData());
        if(arena == null){
            return;
        }
        ArrayList<FightMessage> list = new ArrayList<FightMessage>();
        // An empty or missing list is sent as a null warMessage, not an empty list.
        if(arena.fightMessageList == null || arena.fightMessageList.size() == 0){
            FightRecordListNotify notify = new FightRecordListNotify();
            notify.warMessage = null;
            _player.sendMsg(notify);
            return;
        }
        for(int i = 0; i < arena.fightMessageList.size(); i++){
            FightMessage message = arena.fightMessageList.get(i);
            Date nowDate = new Date();
            String str = "";
            if(message.getDate() != null){
              //这个语句可以取两个日期差
                long h = (nowDate.getTime() - message.getDate().getTime() ) / (60*60*1000);
                if(h > 0){
                    str = String.valueOf(h)+Text.ARENA_HOUR_BEFORE;
                }
                if(h == 0)
                    str = Text.ARENA_NEW_REPORT;
                // dateDesc is rewritten on the cached message objects themselves, so it stays
                // until the next call recomputes it.
                message.dateDesc = str;
            }
            
            list.add(message);
        }
        FightRecordListNotify notify = new FightRecordListNotify();
        notify.warMessage = list;
        _player.sendMsg(notify);
    }
    
    /**
     * 获取竞技场的信息
     * @param _rankList 竞技场的名次
     * @return 返回竞技场数据列表
     */
    private List<TArena> loadTArenaRecordByRank(List<Integer> _rankList){
        // For each requested rank the cache is scanned first and every cached row with that rank
        // is added. The database is asked only when no cached row matched. Output follows request
        // order, and ranks with no row are omitted.
        Collection<TArena> collection = arenaDataMap.values();
        List<TArena> list = new ArrayList<TArena>();
        for(int index = 0;index<_rankList.size();index++){
            boolean flg =false;
            for(TArena tarena:collection){
                if(tarena.todayRank == _rankList.get(index)){
                    list.add(tarena);
                    flg = true;
                }
            }
            if(!flg){
                ITArenaService service =  BeanFactoryUtil.getBean(ITArenaService.class);
                QueryParamMap queryParams = new QueryParamMap();
                queryParams.put("todayRank", _rankList.get(index));
                List<TArena> arenaList = service.getRecords(queryParams);
                if(arenaList.size()> 0)
                    list.add(arenaList.get(0));
            }
        }
        return list;
    }
    
    public void buyChalleningTimes(Player _player,int _type){
        TArena tarena = loadArenaData(_player.getData());
        if(tarena == null)
            return;
        int bigMoney = getConfig().buy_times_money;
        int challengingTimesMax = 0;
        try{
            // If the VIP lookup throws, the limit stays 0 and the next check refuses every
            // purchase.
            challengingTimesMax = VipService.getInstance().getIntValue(_player.getData().vipLevel, VipService.GOU_MAI_JING_JI_CHANG_TIAO_ZHAN_TIMES);
        }catch (Exception e) {
            LogServer.error(ArenaService.class, e);
        }
        
        if(tarena.buyTimes + 1 > challengingTimesMax){
            _player.sendMsg(new Warning(Text.BUY_CHALENGING_TIMES_MAX));
            return;
        }
        
        // Limits the total, not the purchase: with buy_times 5, a maximum of 15 and 12 held, 17
        // exceeds 15 and the purchase is refused.
        if(tarena.challengingTimes + getConfig().buy_times>getConfig().buy_chanllenging_max){
            _player.sendMsg(new Warning(Text.CHALENGING_TIMES_MAX));
            return;
        }
        
        if(_player.getData().gold < bigMoney){
            _player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
            return;
        }
        
        // Gold is taken only after the VIP, cap and balance checks all pass; counts are then
        // raised and saved.
        PlayerService.getInstance().addGold(_player, -bigMoney,ECurrencyChange.GOLD_OTHER);
        tarena.challengingTimes  = tarena.challengingTimes + getConfig().buy_times;
        tarena.buyTimes = tarena.buyTimes + 1;
        updateTArenaDBAndMap(_player.getData().playerID, tarena);
        ChallengingTimesChangerNotify notify = new ChallengingTimesChangerNotify();
        notify.challengingTimes = tarena.challengingTimes;
        _player.sendMsg(notify);
    }
    
    public void cleanWaitTime(Player _player){
        TArena tarena = loadArenaData(_player.getData());
        if(tarena == null)
            return;
        if(_player.getData().gold < getConfig().clean_time_bigmoney){
            _player.sendMsg(new Warning(Text.NOT_ENOUGH_GOLD));
            return;
        }
        // Gold is taken after the arena row is loaded and checked.
        PlayerService.getInstance().addGold(_player, - (getConfig().clean_time_bigmoney),ECurrencyChange.GOLD_OTHER);
        
        // Gold is charged even when no cooldown is running or lastLoseTime is null; in those cases
        // only the notices follow.
        if(tarena.lastLoseTime != null){
            // Moves the loss time back by one full cooldown while it is still running. Example:
            // lost 2 minutes ago with a 10-minute wait, so it becomes 12 minutes ago and the
            // cooldown is over.
            if(tarena.lastLoseTime.getTime() > new Date().getTime() - getConfig().max_wait_time*minute2millisecond)
                tarena.lastLoseTime = new Date(tarena.lastLoseTime.getTime() - getConfig().max_wait_time*minute2millisecond);
            updateTArenaDBAndMap(_player.getData().playerID, tarena);
        }
        WaitTimeNotify waitTimeNotiy = new WaitTimeNotify();
        waitTimeNotiy.waitTime = 0;
        _player.sendMsg(waitTimeNotiy);
        _player.sendMsg(new Warning(Text.ARENT_TIME_UP));
    }
    
    /**
     * 判断最后一天更新数据是否同一天
     * @param _player 玩家自己
     */
    private void initPlayerArenaData(Player _player){
        // The daily-refresh check in ShareService decides whether to reset. Counts are raised to
        // arena_fight_number only if lower, so with a base of 5, 2 becomes 5 while 8 bought
        // earlier stays 8. buyTimes always resets.
        TArena tarena = loadArenaData(_player.getData());
        if(tarena==null)
            return;
        if(ShareService.getInstance().validatePlayerEveryDayChangeDataRefurbish(_player)){
            if(tarena.challengingTimes <= getConfig().arena_fight_number)
            tarena.challengingTimes = getConfig().arena_fight_number;
            tarena.buyTimes =0;
            updateTArenaDBAndMap(_player.getData().playerID, tarena);
        }
        // The rank notice is sent on every call, whether or not a reset happened.
        _player.sendMsg(new ArenaRankNotify(tarena.todayRank));
    }
    
    public static ArenaService getInstance() {
        // All game code reaches the arena through this shared instance.
        return instance;
    }

    protected void createRole(long roleID) {
    }

    protected void deleteRole(long roleID) {
        // Looks up the stored row, not the cache. Rank 0 means no row was found, so no ranks are
        // shifted.
        ITArenaService service =  BeanFactoryUtil.getBean(ITArenaService.class);
        QueryParamMap queryParams = new QueryParamMap();
        queryParams.put("playerID", roleID+"");
        List<TArena> list = service.getRecords(queryParams);
        int rank = 0;
        if(list!=null){
            if(list.size()>0){
                TArena arena = list.get(0);
                arenaDataMap.remove(roleID);
                rank = arena.todayRank;
                // The cache entry is dropped before the delete is queued, and the rank gap is
                // closed afterwards.
                Db.asyncDelete(arena, roleID+"");
            }
        }
        if(rank != 0)
        updateRemoveArenaRecord(rank);
    }

    protected boolean login(IPlayer player) {
        // Order on login: daily counter refresh, reward preview, then purge of old challenge rows.
        // Errors are logged and login still returns true.
        try{
            Player _player = (Player)player;
            initPlayerArenaData(_player);
            getArenaReward(_player);
            deleteData(_player.getData().playerID);
        }catch (Exception e) {
            LogServer.error(ArenaService.class, e);
        }
        return true;
    }

    protected boolean logout(IPlayer player) {
        // Nothing is released on logout; the player's arena row stays in arenaDataMap.
        return false;
    }

    public void start() {
        // Titles load first, then the top ten, which reads rank rows through the cache and then
        // the database.
        loadAreanTitleConfigFile();//加载竞技场配表
        initHonourPlayer();//加载竞技场前10名
    }
    private long getGapDay(Date oneDate, Date twoDate){
        if(oneDate==null||twoDate==null)
            return 0;
    // Difference of epoch-day numbers: each time is cut to whole days since 1970 in UTC, so 23:59
    // and 00:01 of the next UTC day differ by 1. A null date gives 0.
    return twoDate.getTime()/1000/60/60/24-oneDate.getTime()/1000/60/60/24;
    }
   /**
    * 删除玩家30天之前的竞技场记录
    * 
    * @param _playerID 玩家的ID
    */
    public void deleteData(long _playerID){
        Calendar c   = Calendar.getInstance();   
        
        // The cutoff is 30 days before now at the current time of day; lenient Calendar rolls it
        // into earlier months.
        c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH) - DELETE_BEFORE_DAYS);
        
        QueryParamMap queryParams = new QueryParamMap();
        queryParams.put("wPlayerID", _playerID);
        queryParams.put("wbeforeDate", c.getTime());
        // Deleted rows can no longer be found by countArenaWard, so the cutoff bounds how far back
        // period rewards can be claimed.
        Db.getServiceInterface(ITArenaChallengeService.class).delete(queryParams);
    }
}
