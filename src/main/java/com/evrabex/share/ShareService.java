/*
 * Loads shared game tables at startup and turns a fighter's level, gear, pet, guild, title and
 * spirit-realm data into battle stats. It also provides several id generators and a once-per-day
 * refresh check. start() must run before caluUnitProperty, because the stat calculation reads the
 * occupation multipliers written onto the EOccupation constants and iterates the spirit-realm list
 * that start() fills. The loaded tables live in public fields of the single eagerly built
 * instance, so every caller shares them. Each loader logs and swallows its own failure, so start()
 * keeps going past a bad file.
 */
package com.evrabex.share;

import com.elvenia.CIO;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.base.GameServerConfig;
import com.evrabex.effect.service.EffectService;
import com.evrabex.goods.data.TMagicProperty;
import com.evrabex.goods.entity.Equip;
import com.evrabex.goods.entity.EquipFightPropertyValue;
import com.evrabex.goods.service.GoodsConfig;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.guild.data.Guild;
import com.evrabex.guild.data.TGuildData;
import com.evrabex.guild.service.GuildService;
import com.evrabex.npc.data.TMonster;
import com.evrabex.npc.entity.Monster;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.player.data.SpiritRealmData;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAddProperty;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.data.Captions;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.scene.data.Stroy;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.entity.OccupationConfig;
import com.evrabex.skill.data.PassiveSkillData;
import com.evrabex.skill.service.SkillService;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single shared service; the constructor is private, so getInstance() is the only way to reach it.
 */
public class ShareService extends AbstractService<ShareConfig> {
	/**
	 * Built when the class initialises. The constructor touches only instance fields, so static
	 * fields declared further down (number, lastTimeId) being initialised afterwards does not
	 * affect it.
	 */
	private static ShareService instance = new ShareService();
	/**
	 * Backs buildUniqueUnitID. The atomic counter needs no lock, unlike the other two generators,
	 * which synchronize on the instance.
	 */
	private static final AtomicInteger ID_FACTORY = new AtomicInteger();
	
	private ShareService(){
		config = new ShareConfig();
		captionMap = new HashMap<Integer, Captions>();
		storyList = new ArrayList<Stroy>();
	}
	private static int number = 0;
	/**
	 * Returns 1, 2, ... up to MAX and then starts again at 1, so 0 is never returned; after a call
	 * returning 2000000000 the next call returns 1. Values repeat after each wrap, so they are
	 * unique only within one cycle, and the counter restarts from 0 on each server start.
	 */
	public synchronized int  getOnlyOneNumber( ){
		if(number == MAX){
			number=1;
		}else{
			number++;
		}
		return number;
	}
	
	/**
	 * Appends every non-null row of the story sheet in file order; a second call would append the
	 * whole sheet again. The type argument is the last four characters of the file name, so
	 * "a.xls" passes ".xls" and "a.xlsx" passes "xlsx".
	 */
	private void loadStroyList() {
		try {
			List<Stroy> stories = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL+((ShareConfig)config).story_config_file), ((ShareConfig)config).story_config_file.substring(((ShareConfig)config).story_config_file.length()-4), null, 1, 1, 2, Stroy.class);
			if(stories != null && stories.size()>0){
				for(Stroy cs : stories){
					if(cs!=null){
						storyList.add(cs);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(SceneService.class, e);
		}
	}
	
	/**
	 * Fills captionMap keyed by each row's teampleID; when two rows share an ID the later row
	 * replaces the earlier one. Null rows are skipped, and a failed read leaves the map as it was.
	 */
	private void loadCaptionMap(){
		try {
			List<Captions> captions = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL+((ShareConfig)config).captions_config_file), ((ShareConfig)config).captions_config_file.substring(((ShareConfig)config).captions_config_file.length()-4), null, 1, 1, 2, Captions.class);
			if(captions != null && captions.size()>0){
				for(Captions cs : captions){
					if(cs!=null){
						captionMap.put(cs.teampleID, cs);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(SceneService.class, e);
		}
	}
	
	/**
	 * Upper bound for getOnlyOneNumber, below Integer.MAX_VALUE (2147483647), so the increment
	 * cannot overflow.
	 */
	private final static int MAX = 2000000000;
	/**
	 * Last id handed out by getTimeOnlyOneId, held only in memory and reset to 0 on restart.
	 */
	private static long lastTimeId = 0;
	
	public static ShareService getInstance() {
		return instance;
	}
	
	protected void createRole(long roleID) {
	}
	
	
	/**
	 * Builds a 17-digit yyyyMMddHHmmssSSS timestamp and appends the random value as text. With a
	 * one-digit suffix the result has 18 digits, which still fits in a long. A value not above the
	 * previous one is raised to one more than it, so ids keep increasing.
	 */
	public synchronized long getTimeOnlyOneId(){//时间戳
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeText = sdf.format(now) + RandomBuilder.getInt(10);
		long timeid = Long.parseLong(timeText);
		// If two calls in one millisecond build the same number, the second gets the first plus 1.
		// A raised value can run ahead of the clock, and later calls keep climbing from it until
		// real time passes it.
		if(timeid <= lastTimeId){
			timeid = lastTimeId + 1;
		}
		lastTimeId = timeid;
		return timeid;
	}
	
	protected void deleteRole(long roleID) {
	}
	
	protected boolean login(IPlayer player) {
		return false;
	}
	
	protected boolean logout(IPlayer player) {
		return false;
	}

	/**
	 * Occupation multipliers must be loaded before any stat calculation, and caluUnitProperty
	 * reads the spirit-realm list for every player and virtual player. Each loader catches its own
	 * exception, so one bad file leaves its own data empty or unchanged while the rest still load.
	 */
	public void start(){
		loadOccupationConfig();
		DirtyCharManager.load();
		loadStroyList();
		loadCaptionMap();
		loadSpiritRealmData();
	}
	
	/**
	 * 计算玩家每日需要改变的数据是否刷新过
	 */
	public boolean validatePlayerEveryDayChangeDataRefurbish(Player _player){
		// A null last offline time always counts as needing the daily refresh.
		if(_player.getData().lastOfflineTime == null)//如果登陆时间是null说明肯定第一次登陆
		{
			return true;
		}
		Calendar lastLeaveTime = Calendar.getInstance();
		lastLeaveTime.setTime(_player.getData().lastOfflineTime);
		lastLeaveTime.set(Calendar.HOUR_OF_DAY, 0);
		lastLeaveTime.set(Calendar.SECOND, 0);
		lastLeaveTime.set(Calendar.MINUTE, 0);
		lastLeaveTime.set(Calendar.MILLISECOND, 0);
		// Moves to midnight at the start of the day after the last logout; Calendar is lenient by
		// default, so the last day of a month plus one rolls into the next month.
		lastLeaveTime.set(Calendar.DAY_OF_MONTH, lastLeaveTime.get(Calendar.DAY_OF_MONTH) + 1);
		Calendar nowTime = Calendar.getInstance();
		nowTime.set(Calendar.HOUR_OF_DAY, 0);
		nowTime.set(Calendar.SECOND, 0);
		nowTime.set(Calendar.MINUTE, 0);
		nowTime.set(Calendar.MILLISECOND, 0);
		// The test is true only when today's midnight is strictly earlier than that next midnight,
		// meaning the player last logged out today. Logout at 23:00 and a check at 23:30 the same
		// day gives false; a check at 00:05 the next day gives true because both midnights are
		// equal.
		if (nowTime.getTime().getTime() <= lastLeaveTime.getTime().getTime() && nowTime.getTime().getTime() != lastLeaveTime.getTime().getTime()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * First call returns 1; the atomic increment keeps ids distinct across threads, and numbering
	 * restarts on every server start.
	 */
	public int buildUniqueUnitID() {
		return ID_FACTORY.incrementAndGet();
	}

	/**
	 * For Player and VirtualPlayer, combines occupation formulas with equipment, pet, souls and
	 * other bonuses in the base property set. For Monster, copies the template; any other unit
	 * gets only the hp reset at the end. With _isInit false the player's base set is cleared
	 * before its base values are written; with true it is left as is.
	 */
	public void caluUnitProperty(Fighter _unit,boolean _isInit ){
		int hpMax = 0, hp = 0, physicAttack = 0, physicDefense = 0, magicAttack = 0, magicDefense = 0, hitLvl = 0, dodgeLvl = 0, criticalLvl = 0, attackSpeed = 0;
		/** player */
		if(_unit instanceof Player){
			Player player = (Player) _unit;
			EOccupation occupation = player.getData().occupation;
			TPlayer dataUnit = player.getData();
			if(!_isInit){
				player.getPropertiesBase().clear();
			}
			/** 命中 */
			hitLvl = Formula.occupationDodgeLvl(dataUnit.level, occupation.levelHitM);
			/** 闪避 */
			dodgeLvl = Formula.occupationDodgeLvl(dataUnit.level, occupation.levelDodgeM);
			/** 物理攻击 */
			physicAttack = Formula.occupationPhysicsAttack(dataUnit.level, occupation.levelPhyAttM);
			/** 物理防御 */
			physicDefense = Formula.occupationPhysicsDefense(dataUnit.level, occupation.levelPhyDefM);
			/** 魔法攻击 */
			magicAttack = Formula.occupationMagicAttack(dataUnit.level, occupation.levelMagAttM);
			/** 魔法防御 */
			magicDefense = Formula.occupationMagicDefense(dataUnit.level, occupation.levelMagDefM);
			/** 血量 */
			hpMax = Formula.occupationHpMax(dataUnit.level);
			hp = hpMax;
			// Base values are written with set(); every later bonus goes through change() with its
			// source's amount. Critical level and attack speed start at 0 and come only from
			// bonuses.
			player.getPropertiesBase().set(EFightProperty.HP_MAX, hpMax);
			player.getPropertiesBase().set(EFightProperty.MOMENTUM_MAX, config.max_momentum);
			player.getPropertiesBase().set(EFightProperty.MOMENTUM, config.base_battle_momentum); //设置初始战斗中的怒气
			player.getPropertiesBase().set(EFightProperty.HIT_LVL, hitLvl);
			player.getPropertiesBase().set(EFightProperty.DODGE_LVL, dodgeLvl);
			player.getPropertiesBase().set(EFightProperty.CRITICAL_LVL, 0);
			player.getPropertiesBase().set(EFightProperty.ATTACK_SPEED, 0);
			player.getPropertiesBase().set(EFightProperty.PHYSICS_ATTACK, physicAttack);
			player.getPropertiesBase().set(EFightProperty.MAGIC_ATTACK, magicAttack);
			player.getPropertiesBase().set(EFightProperty.PHYSICS_DEFENSE, physicDefense);
			player.getPropertiesBase().set(EFightProperty.MAGIC_DEFENSE, magicDefense);
			// 计算蓝色装备属性加成，加成会增加
			for (Equip equipment : player.getEquipSlots().getAllEquip()) {
				if(equipment!=null){
					 for(EquipFightPropertyValue proValue : equipment.getLevelPropertyArr()){
						 player.getPropertiesBase().change(proValue.property, proValue.propertyValue);
					 }
					if(player.getData().level>=GoodsService.getInstance().getConfig().magic_open_level){
						if(equipment.getEquipDynamicProperty() != null){
							for(TMagicProperty magicPro : equipment.getEquipDynamicProperty().magicProperties){
								player.getPropertiesBase().change(magicPro.property, magicPro.propertyValue);
							 }
						}
					}
				}
			}
			// 计算技能被动效果
			SkillService.getInstance().caluPassiveSkillEffect(player);
			
			//----------------------宠物的属性加成---------------------//
			if (player.getPetBag() != null) {
				if(player.getPetBag().getRidePet()!=null){
					PetSnap snap = player.getPetBag().getRidePet().getSnap();
					// Each pet stat adds the flat add value plus the snapshot value truncated to
					// int, so addDodge 5 with dodge 3.7 adds 8. Only the ridden pet counts.
					player.getPropertiesBase().change(EFightProperty.DODGE_LVL, snap.addDodge+(int)snap.dodge);
					player.getPropertiesBase().change(EFightProperty.HIT_LVL, snap.addHit+(int)snap.hit);
					player.getPropertiesBase().change(EFightProperty.ATTACK_SPEED, snap.addSpeed+(int)snap.speed);
					player.getPropertiesBase().change(EFightProperty.MAGIC_ATTACK, snap.addMagicAttack+(int)snap.magicAttack);
					player.getPropertiesBase().change(EFightProperty.MAGIC_DEFENSE, snap.addMagicDefense+(int)snap.magicDefense);
					player.getPropertiesBase().change(EFightProperty.PHYSICS_ATTACK, snap.addPhysicsAttack+(int)snap.physicsAttack);
					player.getPropertiesBase().change(EFightProperty.PHYSICS_DEFENSE, snap.addPhysicsDefense+(int)snap.physicsDefense);
					player.getPropertiesBase().change(EFightProperty.CRIT, snap.addCrit+(int)snap.crit);
				}
			}
			//----------------------镶嵌的战魂属性加成---------------------//
			if(player.getSoulsBag()!=null){
				PlayerService.getInstance().setPlayerSoulsAddAttribute((Player)player);;
			}
			//----------------------称号属性加成---------------------//
			TPlayerAddProperty tAddProperty = player.getPlayerAddProperty();
			player.getPropertiesBase().change(EFightProperty.HP_MAX, tAddProperty.maxHp);
			player.getPropertiesBase().change(EFightProperty.PHYSICS_ATTACK, tAddProperty.phyAttack);
			player.getPropertiesBase().change(EFightProperty.PHYSICS_DEFENSE, tAddProperty.phyDefense);
			player.getPropertiesBase().change(EFightProperty.MAGIC_ATTACK, tAddProperty.magicAttack);
			player.getPropertiesBase().change(EFightProperty.MAGIC_DEFENSE, tAddProperty.magicDefense);
			player.getPropertiesBase().change(EFightProperty.DODGE_LVL, tAddProperty.shanBi);
			player.getPropertiesBase().change(EFightProperty.CRITICAL_LVL, tAddProperty.baoJi);
			player.getPropertiesBase().change(EFightProperty.HIT_LVL, tAddProperty.mingZhong);
			
			
			//公会技能属性加成
			if(0l<player.getGuildID()){
				TGuildData guildData = Guild.getGuildByGuildId(player.getGuildID());
				if(guildData!=null){
				 HashMap<Integer, PassiveSkillData> psMap=GuildService.getInstance().getEffectingSkill(guildData.level);
				 if(psMap!=null){
					 for(Map.Entry<Integer, PassiveSkillData> entry:psMap.entrySet()){
						 player.getPropertiesBase().change(entry.getValue().propertyType,entry.getValue().value);
					 }
				 }
				}
			}
		 //获取灵脉属性加成
			for (SpiritRealmData spiritRealmData : ShareService.getInstance().spiritRealmDataList) {
				if(spiritRealmData.spiritRealm.equals(player.getData().getSpiritRealm())){
					if(spiritRealmData.occupation == player.getData().occupation){
						if (spiritRealmData.propertyType1 != null&&spiritRealmData.propertyValue1>0) {
							player.getPropertiesBase().change(spiritRealmData.propertyType1,(int)spiritRealmData.propertyValue1);
						}
						if(spiritRealmData.propertyType2 != null&&spiritRealmData.propertyValue2>0){
							player.getPropertiesBase().change(spiritRealmData.propertyType2,(int)spiritRealmData.propertyValue2);
						}
						if(spiritRealmData.propertyType3 != null&&spiritRealmData.propertyValue3>0){
							player.getPropertiesBase().change(spiritRealmData.propertyType3,(int)spiritRealmData.propertyValue3);
						}
						break;
					}
				}
			}
			// Copies the finished base set into the live properties. The flag is true only while
			// the player stands in a DUNGEON scene; a player with no scene counts as outside.
			if(player.where()!=null){
				player.properties.set(player.getPropertiesBase(),player.where().getType()==ESceneType.DUNGEON);
			}else{
				player.properties.set(player.getPropertiesBase(),false);
			}
			// Effects are calculated after the copy, so they work on the live properties.
			EffectService.getInstance().calculateEffect(player);
		}else if(_unit instanceof VirtualPlayer){
			VirtualPlayer player = (VirtualPlayer) _unit;
			// Uses the same base formulas as a real player. Equipment magic properties apply with
			// no level check, souls come before the pet, and pet crit is not added. There are no
			// passive skill, title or guild bonuses, and the scene flag is always false.
			EOccupation occupation = _unit.getData().occupation;
			TPlayer dataUnit = (TPlayer) _unit.getData();
			if(!_isInit){
				_unit.getPropertiesBase().clear();
			}
			/** 命中 */
			hitLvl = Formula.occupationDodgeLvl(dataUnit.level, occupation.levelHitM);
			/** 闪避 */
			dodgeLvl = Formula.occupationDodgeLvl(dataUnit.level, occupation.levelDodgeM);
			/** 物理攻击 */
			physicAttack = Formula.occupationPhysicsAttack(dataUnit.level, occupation.levelPhyAttM);
			/** 物理防御 */
			physicDefense = Formula.occupationPhysicsDefense(dataUnit.level, occupation.levelPhyDefM);
			/** 魔法攻击 */
			magicAttack = Formula.occupationMagicAttack(dataUnit.level, occupation.levelMagAttM);
			/** 魔法防御 */
			magicDefense = Formula.occupationMagicDefense(dataUnit.level, occupation.levelMagDefM);
			/** 血量 */
			hpMax = Formula.occupationHpMax(dataUnit.level);
			hp = hpMax;
			
			player.getPropertiesBase().set(EFightProperty.HP_MAX, hpMax);
			player.getPropertiesBase().set(EFightProperty.MOMENTUM_MAX, config.max_momentum);
			// MOMENTUM uses change() here instead of set(), unlike the player branch, so with
			// _isInit true the base momentum is combined with whatever the base set already holds.
			player.getPropertiesBase().change(EFightProperty.MOMENTUM, config.base_battle_momentum); //设置初始战斗中的怒气
			player.getPropertiesBase().set(EFightProperty.HIT_LVL, hitLvl);
			player.getPropertiesBase().set(EFightProperty.DODGE_LVL, dodgeLvl);
			player.getPropertiesBase().set(EFightProperty.CRITICAL_LVL, 0);
			player.getPropertiesBase().set(EFightProperty.ATTACK_SPEED, 0);
			player.getPropertiesBase().set(EFightProperty.PHYSICS_ATTACK, physicAttack);
			player.getPropertiesBase().set(EFightProperty.MAGIC_ATTACK, magicAttack);
			player.getPropertiesBase().set(EFightProperty.PHYSICS_DEFENSE, physicDefense);
			player.getPropertiesBase().set(EFightProperty.MAGIC_DEFENSE, magicDefense);
			// 计算蓝色装备属性加成，加成会增加
			for (Equip equipment : player.getEquipSlots().getAllEquip()) {
				if(equipment!=null){
					 for(EquipFightPropertyValue proValue : equipment.getLevelPropertyArr()){
						 _unit.getPropertiesBase().change(proValue.property, proValue.propertyValue);
					 }
					if(equipment.getEquipDynamicProperty() != null){
						for(TMagicProperty magicPro : equipment.getEquipDynamicProperty().magicProperties){
							 _unit.getPropertiesBase().change(magicPro.property, magicPro.propertyValue);
						 }
					}
				}
			}
			if(player.getSoulsBag()!=null){
				PlayerService.getInstance().setPlayerSoulsAddAttribute(player);
			}
			if (player.getPetBag() != null) {
				if(player.getPetBag().getRidePet()!=null){
					PetSnap snap = player.getPetBag().getRidePet().getSnap();
					_unit.getPropertiesBase().change(EFightProperty.DODGE_LVL, snap.addDodge+(int)snap.dodge);
					_unit.getPropertiesBase().change(EFightProperty.HIT_LVL, snap.addHit+(int)snap.hit);
					_unit.getPropertiesBase().change(EFightProperty.ATTACK_SPEED, snap.addSpeed+(int)snap.speed);
					_unit.getPropertiesBase().change(EFightProperty.MAGIC_ATTACK, snap.addMagicAttack+(int)snap.magicAttack);
					_unit.getPropertiesBase().change(EFightProperty.MAGIC_DEFENSE, snap.addMagicDefense+(int)snap.magicDefense);
					_unit.getPropertiesBase().change(EFightProperty.PHYSICS_ATTACK, snap.addPhysicsAttack+(int)snap.physicsAttack);
					_unit.getPropertiesBase().change(EFightProperty.PHYSICS_DEFENSE, snap.addPhysicsDefense+(int)snap.physicsDefense);
				}
			}
			for (SpiritRealmData spiritRealmData : ShareService.getInstance().spiritRealmDataList) {
				if(spiritRealmData.spiritRealm.equals(player.getData().getSpiritRealm())){
					if(spiritRealmData.occupation == player.getData().occupation){
						if (spiritRealmData.propertyType1 != null&&spiritRealmData.propertyValue1>0) {
							player.getPropertiesBase().change(spiritRealmData.propertyType1,(int)spiritRealmData.propertyValue1);
						}
						if(spiritRealmData.propertyType2 != null&&spiritRealmData.propertyValue2>0){
							player.getPropertiesBase().change(spiritRealmData.propertyType2,(int)spiritRealmData.propertyValue2);
						}
						if(spiritRealmData.propertyType3 != null&&spiritRealmData.propertyValue3>0){
							player.getPropertiesBase().change(spiritRealmData.propertyType3,(int)spiritRealmData.propertyValue3);
						}
						break;
					}
				}
			}
			System.out.println(player.getData().getSpiritRealm());
			_unit.properties.set(_unit.getPropertiesBase(),false);
			EffectService.getInstance().calculateEffect(player);
		}
		/** monster */
		else if (_unit instanceof Monster) {
			// Copies the template stats. Momentum max and starting momentum are fixed at 100 and
			// 25 rather than taken from config, and the base set is not cleared here whatever
			// _isInit is.
			TMonster dataUnit = (TMonster) _unit.getData();
			_unit.getPropertiesBase().set(EFightProperty.ATTACK_SPEED, dataUnit.attackSpeed);
			_unit.getPropertiesBase().set(EFightProperty.PHYSICS_ATTACK, dataUnit.physicAttack);
			_unit.getPropertiesBase().set(EFightProperty.PHYSICS_DEFENSE, dataUnit.physicDefense);
			_unit.getPropertiesBase().set(EFightProperty.MAGIC_ATTACK, dataUnit.magicAttack);
			_unit.getPropertiesBase().set(EFightProperty.MAGIC_DEFENSE, dataUnit.magicDefense);
			_unit.getPropertiesBase().set(EFightProperty.HP_MAX, dataUnit.hpMax);
			_unit.getPropertiesBase().set(EFightProperty.HIT_LVL, dataUnit.hitLvl);
			_unit.getPropertiesBase().set(EFightProperty.DODGE_LVL, dataUnit.dodgeLvl);
			_unit.getPropertiesBase().set(EFightProperty.CRITICAL_LVL, dataUnit.criticalLvl);
			_unit.getPropertiesBase().set(EFightProperty.MOMENTUM_MAX, 100);
			_unit.getPropertiesBase().set(EFightProperty.MOMENTUM, 25);
			
			_unit.properties.set(_unit.getPropertiesBase(),false);
		}
		
		// Runs for every unit type: current hp becomes the live HP_MAX, so each recalculation
		// refills hp. If HP_MAX comes out at 1200, hp becomes 1200 even if it was 300.
		_unit.properties.hp = _unit.properties.getValue(EFightProperty.HP_MAX);
	}
	
	
	/**
	 * Writes six level multipliers straight onto the EOccupation enum constants, which are shared
	 * across the whole JVM. Occupations absent from the file keep their previous values. This read
	 * passes a path string, not an input stream, and no extension argument.
	 */
	private void loadOccupationConfig(){
		try{
			List<OccupationConfig> occupationConfigList = ExcelLoador.getData(GameServerConfig.RES_ROOT_URL+((ShareConfig)config).occupation_argument_file, null, 1, 1, 2, OccupationConfig.class);
			if (occupationConfigList != null) {
				for(OccupationConfig o : occupationConfigList){
					EOccupation occupation = o.occupation;
					occupation.levelPhyAttM = o.levelPhyAttM;
					occupation.levelPhyDefM = o.levelPhyDefM;
					occupation.levelMagAttM = o.levelMagAttM;
					occupation.levelMagDefM = o.levelMagDefM;
					occupation.levelHitM = o.levelHitM;
					occupation.levelDodgeM = o.levelDodgeM;
				}
			}
		}catch (Exception e) {
			LogServer.error(ShareService.class, e);
		}
	}
	
	
	/**
	 * Replaces spiritRealmDataList with the sheet's rows. If the read throws, the field keeps its
	 * earlier value, which is null before the first successful load.
	 */
	private void loadSpiritRealmData(){
		try {
			spiritRealmDataList = ExcelLoador.getData(CIO.getInputStream(GameServerConfig.RES_ROOT_URL + ((ShareConfig) config).spirit_realm_config_file_path),
					((ShareConfig) config).spirit_realm_config_file_path.substring(((ShareConfig) config).spirit_realm_config_file_path.length() - 4), null,1, 1, 2, SpiritRealmData.class);
			if (spiritRealmDataList != null) {
				if (spiritRealmDataList.size() > 0) {
				}
			}
		} catch (Exception e) {
			LogServer.error(PlayerService.class, e);
		}
	}
	/**
	 * Caption rows keyed by template ID, filled by loadCaptionMap.
	 */
	public HashMap<Integer,Captions>captionMap ;
	/**
	 * Story rows in file order, filled by loadStroyList.
	 */
	public List<Stroy>storyList;
	/**
	 * Spirit-realm bonus rows scanned by caluUnitProperty for each player and virtual player.
	 */
	public List<SpiritRealmData>spiritRealmDataList;
}
