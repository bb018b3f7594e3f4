/*
 * Player binds one stored TPlayer record and one client session into a fighter unit that moves,
 * fights and is shown in scenes. The constructor builds the viewer snapshot with default avatars,
 * registers the player on the session under SESSION_KEY and creates the per-player containers.
 * Other fields, such as attach data, souls bag, wipe-outs and guild skills, stay null until their
 * setters are called. Scene entry and exit join or leave the scene channel. Fight exit rebuilds
 * properties and tells the channel. createVirtualPlayer copies the fighting state into a
 * connectionless VirtualPlayer.
 */
package com.evrabex.player.entity;

import com.elvenia.net.io.MutualMessage;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.battle.notify.FightStatusNotify;
import com.evrabex.battle.notify.MomentumChangerNotify;
import com.evrabex.dungeon.data.WipeOut;
import com.evrabex.login.data.TAccount;
import com.evrabex.npc.entity.INpc;
import com.evrabex.pet.data.PetBag;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAddProperty;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerSnap;
import com.evrabex.player.model.Bag;
import com.evrabex.player.model.EquipSlots;
import com.evrabex.player.model.SuitSlots;
import com.evrabex.player.service.PlayerConfig;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.Scene;
import com.evrabex.service.IPlayer;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.data.PassiveSkillData;
import com.evrabex.skill.entity.MentalCrystal;
import com.evrabex.spirit.data.ESpiritStatusType;
import com.evrabex.spirit.data.TSoulBag;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.task.entity.Task;
import com.evrabex.tianshu.model.SysTs;
import com.evrabex.util.log.LogServer;
import com.net.server.ClientSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 代表一个玩家的类。 所以的玩家数据应该都在这里
 */
public class Player extends Fighter implements IPlayer {

    /**
     * 使用该Key来获取玩家
     * 
     * Player play = (Player)session.getAttribute(Player.SESSION_KEY);
     */
    public static final Object SESSION_KEY = new Object();

    /**
     * socket的会话
     */
    private ClientSession session;

    /**
     * Snapshot sent to viewers; getSnap refreshes its position and button list before returning
     * it, and avatarChanged writes every avatar change into both this and data.
     */
    private TPlayerSnap snap;

    private TPlayer data;

    /**
     * Stays null until setPlayerAttach is called, which is why getSnap checks it before reading
     * openButton.
     */
    private TPlayerAttach playerAttach;

    private Bag bag; // 玩家背包系统

    private EquipSlots equipSlots; // 玩家身上装备系统

    private SuitSlots suitSlots;

    /**
     * Set to true by onEnterScene on a transport and by startMove; nothing in this class clears
     * it.
     */
    public boolean dataChanged;

    private PetBag petBag;

    /**
     * Created empty in the constructor and handed by reference to every VirtualPlayer made by
     * createVirtualPlayer, so destory's clear also empties the copies' table.
     */
    private HashMap<Integer ,MentalCrystal> mentalCrystalTable; // 魂晶槽，MentalCrystalID，对应的客户端GoodsID

    /**
     * Only written through setWxy and read through getWx and getWy.
     */
    private double wx, wy; // 玩家正在寻路的XY坐标在场景中的位置

    private long timeOfLastSpeak; // 上一次说话的时间

    /**
     * Set once, to the wall-clock time of construction.
     */
    private long loginTime;

    /**
     * Stays 0 until logout runs.
     */
    private long logoutTime;

    public String terminalPlatform;

    public String publishChannel;

    private int dungeonID;

    public boolean arenaIsChallenged;// 竞技场正在挑战过程中

    private Hashtable<Integer, Task> taskTable; // 任务系统

    private TAccount accountInfo; // 账号登陆信息

    private long guildID; // 创角时如果没有就为0

    // 经验加成倍率
    private double expAddMult;

    /**
     * Both player maps are created empty in the constructor and are only exposed through their
     * getters here.
     */
    private HashMap<Integer, Player> moveSelectPlayerMap;

    private HashMap<Integer, Player> moveBeSelectBroadcastPlayerMap;

    private long recoverDungeonPowerTime;// 恢复副本挑战次数时间

    /**
     * Created empty in the constructor; setSpiritMap replaces the whole map, and getFightNum and
     * createVirtualPlayer iterate whichever map is current.
     */
    private HashMap<Long, Spirit> spiritMap; // 精灵列表

    /**
     * This field, soulsBag, playerAddProperty and guildPassiveSkillMap stay null until their
     * setters run.
     */
    private ArrayList<WipeOut> wipeOuts;

    private TSoulBag soulsBag;

    private TPlayerAddProperty playerAddProperty;

    private SysTs sysTs;

    /** 帮派特功列表 */
    private HashMap<Integer, PassiveSkillData> guildPassiveSkillMap;

    /**
     * super must run first so that getID is valid for snap.unitID, and session must be assigned
     * before setAttribute is called on it.
     */
    public Player(TPlayer _data, ClientSession _session){
        super(EActiveUnitType.PLAYER, _data);
        this.isSceneUnit = true;
        
        this.data = _data;
        snap = data.getSnap();
        snap.unitID = this.getID();
        
        // Slot order is 0 hair, 1 clothes, 2 weapon, 3 arm and 4 hat; the hat is filled before the
        // arm, but each index is fixed.
        String[] defaultAvatar = new String[5];
        defaultAvatar[0] = PlayerService.getInstance().getDefaultAvatarInfo(data.occupation, data.sex, EAvatarPosition.HAIR);
        defaultAvatar[1] = PlayerService.getInstance().getDefaultAvatarInfo(data.occupation, data.sex, EAvatarPosition.CLOTHES);
        defaultAvatar[2] = PlayerService.getInstance().getDefaultAvatarInfo(data.occupation, data.sex, EAvatarPosition.WEAPON);
        defaultAvatar[4] = PlayerService.getInstance().getDefaultAvatarInfo(data.occupation, data.sex, EAvatarPosition.HAT);
        defaultAvatar[3] = PlayerService.getInstance().getDefaultAvatarInfo(data.occupation, data.sex, EAvatarPosition.ARM);
        snap.defaultAvatar = defaultAvatar;
        this.session = _session;

        // Raises the stored speed to at least the configured default: with a default of 200, a
        // stored 150 becomes 200 and a stored 250 stays 250.
        data.moveSpeed = Math.max(((PlayerConfig) PlayerService.getInstance().getConfig()).default_move_speed, data.moveSpeed);

        // Lets session handlers find this Player through the session attribute.
        session.setAttribute(SESSION_KEY, this);

        // Starting the last fight end time at now means isRefuseBattle does not block battles once
        // the clock has moved past construction.
        fightInfo.lastEndTime = System.currentTimeMillis();
        
        mentalCrystalTable = new HashMap<Integer ,MentalCrystal>(); 
        // The fighter position starts from the stored coordinates; onEnterScene and getSnap later
        // copy it back as truncated ints.
        this.pos.x = _data.x;
        this.pos.y = _data.y;
        bag = new Bag(this);
        equipSlots = new EquipSlots(ELocationType.EQUIP);
        suitSlots = new SuitSlots();
        sysTs = new SysTs();
        loginTime = System.currentTimeMillis();
        taskTable = new Hashtable<Integer, Task>();
        petBag = new PetBag();
        moveSelectPlayerMap = new HashMap<Integer, Player>();
        moveBeSelectBroadcastPlayerMap = new HashMap<Integer, Player>();
        spiritMap=new HashMap<Long, Spirit>();
    }

    /**
     * Sends only to this player's own client; scene-wide messages go through the scene channel
     * instead.
     */
    public void sendMsg(MutualMessage _msg) {
        this.session.send(_msg);
    }

    @Override
    public void onEnterScene(Scene scene, EnterSceneAction action) {
        //加入场景通信频道
        try {
            // Joining the channel lets this session receive scene broadcasts; any exception here
            // is caught and logged under PlayerService, so this method never throws.
            scene.getChannel().join(session);
            // Only a transport entry saves the scene id and position; the int casts truncate, so
            // 12.9 is stored as 12.
            if (action == EnterSceneAction.ACTON_TRANSPORT){
                data.sceneID = scene.getID();
                data.x = (int) this.pos.x;
                data.y = (int) this.pos.y;
                dataChanged = true;
            }
        } catch (Exception e) {
            LogServer.error(PlayerService.class, e);
        }
    }

    @Override
    public void onLeaveScene(Scene scene) {
        // Unlike onEnterScene, a failure here is not caught.
        scene.getChannel().leave(session);
    }

    @Override
    public synchronized boolean outOfFight(int _fightStatusDelay) {
        super.outOfFight(_fightStatusDelay);
        this.isDead = false;
        this.isFaint = false;
        this.isSleep = false;
        this.isImmobility = false;
        // The second argument is true only inside a dungeon scene.
        this.properties.set(this.propertiesBase,this.where().getType()==ESceneType.DUNGEON);
        this.properties.hp = this.propertiesBase.getValue(EFightProperty.HP_MAX);
        this.where().getChannel().send(new FightStatusNotify(getID(), FightStatusNotify.DISA_FIGHT));
        System.out.println("脱离战斗后的怒气：" + this.properties.momentum);
        // Momentum is reset only outside dungeons, so inside a dungeon it carries over from one
        // fight to the next.
        if(this.where().getType()!=ESceneType.DUNGEON){
            resetMomentum();
        }
        return true;
    }

    @Override
    public boolean isVisible(Player _unit) {
        return !this.equals(_unit);
    }

    @Override
    public TPlayer getData() {
        return data;
    }

    @Override
    public int resetMomentum() {
        super.resetMomentum();
        this.sendMsg(new MomentumChangerNotify(this.properties.momentum));
        System.out.println("重置怒气后：" + this.properties.momentum);
        return properties.momentum;
    }

    @Override
    public TPlayerSnap getSnap(Player _player) {
        snap.x = (int) this.pos.x;
        snap.y = (int) this.pos.y;
        if(playerAttach!=null&&playerAttach.openButton!=null&&playerAttach.openButton.length()>0){
            String[] ops = playerAttach.openButton.split("_");
            ArrayList<Integer> buttonList = new ArrayList<Integer>();
            for(int i=0;i<ops.length;i++){
                buttonList.add(Integer.parseInt(ops[i]));
            }
            snap.buttonList = buttonList;
        }
        return snap;
    }
    
    /**
     * Returns the snapshot without refreshing its position or button list.
     */
    public TPlayerSnap getNoPosSnap(){
        return snap;
    }

    /**
     * 更换指定位置的外形
     * 
     * @param _avatarPosition
     * @param _avatarInfo
     * @param isOver 为 false 时，该位置已有外形则不替换
     * @return  true 说明更换头像外形成功，false 说明外形没有改变
     */
    public boolean avatarChanged(EAvatarPosition _avatarPosition, String _avatarInfo , boolean isOver) {
        switch (_avatarPosition) {
            case WEAPON:
                if(data.avatar.weapon == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.weapon != null ) {
                    return false;
                } else {
                    snap.avatar.weapon = _avatarInfo;
                    data.avatar.weapon = _avatarInfo;
                }
                break;
            case CLOTHES:
                if(data.avatar.clothes == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.clothes != null) {
                    return false;
                } else {
                    snap.avatar.clothes = _avatarInfo;
                    data.avatar.clothes = _avatarInfo;
                }
                break;
            case HAIR:
                if(data.avatar.hair == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.hair != null) {
                    return false;
                } else {
                    snap.avatar.hair = _avatarInfo;
                    data.avatar.hair = _avatarInfo;
                }
                break;
            case HAT:
                if(data.avatar.hat == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.hat != null) {
                    return false;
                } else {
                    snap.avatar.hat = _avatarInfo;
                    data.avatar.hat = _avatarInfo;
                }
                break;
            case ARM:
                if(data.avatar.arm == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.arm != null) {
                    return false;
                } else {
                    snap.avatar.arm = _avatarInfo;
                    data.avatar.arm = _avatarInfo;
                }
                break;
            case BODY_BRIGHT:
                if(data.avatar.bodyMagicBright == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.bodyMagicBright != null) {
                    return false;
                } else {
                    snap.avatar.bodyMagicBright = _avatarInfo;
                    data.avatar.bodyMagicBright = _avatarInfo;
                }
                break;
            case FOOT_BRIGHT:
                if(data.avatar.footMagicBright == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.footMagicBright != null) {
                    return false;
                } else {
                    snap.avatar.footMagicBright = _avatarInfo;
                    data.avatar.footMagicBright = _avatarInfo;
                }
                break;
            case SHAWL:
                if(data.avatar.shawl == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.shawl != null) {
                    return false;
                } else {
                    snap.avatar.shawl = _avatarInfo;
                    data.avatar.shawl = _avatarInfo;
                }
                break;
            case WING:
                if(data.avatar.wing == _avatarInfo) return false; //没有改变
                if (!isOver && data.avatar.wing != null) {
                    return false;
                } else {
                    snap.avatar.wing = _avatarInfo;
                    data.avatar.wing = _avatarInfo;
                }
                break;
            default:
                break;
        }
        // Runs after every write and also for unlisted positions.
        data.refreshAvatar();
        return true;
    }

    @Override
    public boolean isVisible(INpc unit) {
        return true;
    }

    @Override
    public synchronized boolean isRefuseBattle() {
        if (isFighting || System.currentTimeMillis() < fightInfo.lastEndTime){
            return true;
        }
        return false;
    }

    /**
     * Uses the stored move speed, which the constructor has already raised to at least the
     * configured default.
     */
    public void startMove(short _dX, short _dY) {
        super.startMove(_dX, _dY, data.moveSpeed);
        dataChanged = true;
    }

    public Bag getBag() {
        return bag;
    }

    public void setBag(Bag bag) {
        this.bag = bag;
    }

    public EquipSlots getEquipSlots() {
        return equipSlots;
    }

    public PetBag getPetBag() {
        return petBag;
    }

    public void setPetBag(PetBag petBag) {
        this.petBag = petBag;
    }

    public void setEquipSlots(EquipSlots equipSlots) {
        this.equipSlots = equipSlots;
    }

    public SuitSlots getSuitSlots() {
        return suitSlots;
    }

    public Hashtable<Integer, Task> getTaskTable() {
        return taskTable;
    }

    public void setSuitSlots(SuitSlots suitSlots) {
        this.suitSlots = suitSlots;
    }

    public TPlayerAttach getAttachData() {
        return playerAttach;
    }

    /**
     * The argument must not be null, because its dungeon time map is rebuilt from its own
     * coldRecordMap before it is stored.
     */
    public void setPlayerAttach(TPlayerAttach playerAttach) {
        playerAttach.setDungeonTimeMap(playerAttach.coldRecordMap);
        this.playerAttach = playerAttach;
    }

    public HashMap<Integer, MentalCrystal> getMentalCrystalTable() {
        return mentalCrystalTable;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setWxy(double _wx, double _wy) {
        wx = _wx;
        wy = _wy;
    }

    public long getGuildID() {
        return guildID;
    }

    public void setGuildID(long guildID) {
        this.guildID = guildID;
    }

    public double getWx() {
        return wx;
    }

    public double getWy() {
        return wy;
    }

    public long getTimeOfLastSpeak() {
        return timeOfLastSpeak;
    }

    public void setTimeOfLastSpeak(long _timeOfLastSpeak) {
        this.timeOfLastSpeak = _timeOfLastSpeak;
    }

    public ClientSession getClientSession() {
        return session;
    }

    public void setAccountInfo(TAccount _accountInfo) {
        accountInfo = _accountInfo;
    }

    public TAccount getAccountInfo() {
        return accountInfo;
    }

    @Override
    public void destory() {
        mentalCrystalTable.clear();
        taskTable.clear();
    }

    /**
     * Calls disable before recording the logout time.
     */
    public void logout() {
        this.disable();
        logoutTime = System.currentTimeMillis();
    }

    /**
     * 创建一个无连接的虚拟玩家副本
     */
    public VirtualPlayer createVirtualPlayer() {
        VirtualPlayer virtualPlayer = new VirtualPlayer(data);
        
        virtualPlayer.setPetBag(petBag);
        virtualPlayer.setEquipSlots(equipSlots);
        virtualPlayer.setPlayerAttach(playerAttach);
        virtualPlayer.mentalCrystalTable = mentalCrystalTable;
        virtualPlayer.properties = new FightPropertyList();
        virtualPlayer.properties.set(this.propertiesBase, false);
        virtualPlayer.properties.momentum = this.properties.momentum;
        virtualPlayer.properties.hp = this.properties.getHpMax();
        virtualPlayer.lastFightTime = new Date();

        // Each spirit is stored as its own clone() in a new map under the same key, so the copy
        // never holds this player's Spirit objects; both return paths give back the same virtual
        // player.
        if(spiritMap!=null&&spiritMap.size()>0){
            HashMap<Long, Spirit> map = new HashMap<Long,Spirit>();
            Iterator iter = this.spiritMap.keySet().iterator();
            while (iter.hasNext()) {
                Long key = (Long)iter.next();
                Object val = spiritMap.get(key);
                Spirit spirit=((Spirit)val).clone();
                map.put(key, spirit);
            }
            virtualPlayer.setSpiritMap(map);
            return virtualPlayer;
        }
        
        return virtualPlayer;
    }

    public int getDungeonID() {
        return dungeonID;
    }

    public void setDungeonID(int _dungeonID) {
        dungeonID = _dungeonID;
    }

    public HashMap<Long, Spirit> getSpiritMap() {
        return spiritMap;
    }

    public void setSpiritMap(HashMap<Long, Spirit> spiritMap) {
        this.spiritMap = spiritMap;
    }

    public double getExpAddMult() {
        // Returns the sum of every delta passed to changeExpAddMult so far.
        return expAddMult;
    }

    public void changeExpAddMult(double _mult) {
        this.expAddMult += _mult;
    }

    public HashMap<Integer, Player> getMoveSelectPlayerMap() {
        return moveSelectPlayerMap;
    }

    public HashMap<Integer, Player> getMoveBeSelectBroadcastPlayerMap() {
        return moveBeSelectBroadcastPlayerMap;
    }

    public long getRecoverDungeonPowerTime() {
        return recoverDungeonPowerTime;
    }

    public void setRecoverDungeonPowerTime(long recoverDungeonPowerTime) {
        this.recoverDungeonPowerTime = recoverDungeonPowerTime;
    }

    public ArrayList<WipeOut> getWipeOuts() {
        return wipeOuts;
    }

    public void setWipeOuts(ArrayList<WipeOut> wipeOuts) {
        this.wipeOuts = wipeOuts;
    }

    public TSoulBag getSoulsBag() {
        return soulsBag;
    }

    public void setSoulsBag(TSoulBag soulsBag) {
        this.soulsBag = soulsBag;
    }

    public int getFightNum() {
        // Counts the spirits whose data status equals the ZHAN_DOU value: three spirits with two
        // in that status give 2, and an empty map gives 0.
        int num=0;
        Iterator<Long> iter = spiritMap.keySet().iterator();
        while (iter.hasNext()) {
            Long key = iter.next();
            if(spiritMap.get(key).getData().status==ESpiritStatusType.ZHAN_DOU.getValue()){
                num++;
            }
            
        }
        
        return num;
    }

    public HashMap<Integer, PassiveSkillData> getGuildPassiveSkillMap() {
        return guildPassiveSkillMap;
    }

    public void setGuildPassiveSkillMap(HashMap<Integer, PassiveSkillData> guildPassiveSkillMap) {
        this.guildPassiveSkillMap = guildPassiveSkillMap;
    }

    public TPlayerAddProperty getPlayerAddProperty() {
        return playerAddProperty;
    }

    public void setPlayerAddProperty(TPlayerAddProperty playerAddProperty) {
        this.playerAddProperty = playerAddProperty;
    }

    /**
     * Created in the constructor; setSysTs replaces it outright.
     */
    public SysTs getSysTs() {
        return sysTs;
    }
    
    public void setSysTs(SysTs sysTs) {
        this.sysTs = sysTs;
    }
}
