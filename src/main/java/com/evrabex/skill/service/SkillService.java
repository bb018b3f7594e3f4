/*
 * Loads skill and mental crystal templates from spreadsheet resources when the service starts, and
 * stores each role's crystals as database rows keyed by player and model ID. createRole,
 * restoreMentalCrystal and the upgrade path read the dictionaries that start fills, so those
 * dictionaries stay empty until start has run. loadPlayerMentalCrystalTable turns a player's rows
 * into MentalCrystal objects through restoreMentalCrystal. login, pushSkillData and the virtual
 * player setup then copy those objects into a table keyed by model ID. pushSkillData also sends
 * them as a MentalCrystalListNotify. upgradeMentalCrystal checks the limits, charges skill points
 * from the level_up cost list and replies with a MentalCrystalNotify.
 */
package com.evrabex.skill.service;

import com.elvenia.CIO;
import com.elvenia.rpg.item.ItemPropertyTemplate;
import com.elvenia.rpg.template.TSkill;
import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.goods.ability.SkillBook;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.Text;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.notify.Warning;
import com.evrabex.skill.dao.ITMentalCrystalService;
import com.evrabex.skill.data.ActiveSkillData;
import com.evrabex.skill.data.ESkillType;
import com.evrabex.skill.data.MentalCrystalData;
import com.evrabex.skill.data.MentalCrystalLevelUp;
import com.evrabex.skill.data.PassiveSkillData;
import com.evrabex.skill.data.SkillData;
import com.evrabex.skill.data.TMentalCrystal;
import com.evrabex.skill.entity.MentalCrystal;
import com.evrabex.skill.notify.MentalCrystalListNotify;
import com.evrabex.skill.notify.MentalCrystalNotify;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkillService extends AbstractService<SkillConfig> {

	/**
	 * Eagerly built singleton. The private constructor creates the config and empty dictionaries,
	 * so the lookups return null rather than throw before start has loaded anything.
	 */
	private static SkillService instance = new SkillService();
	
	
	//心法数据字典
	private HashMap<Integer,MentalCrystalData> mentalCrystalDataDict;
	
	/**
	 * Templates keyed by the ID of their first skill (skill1ID) instead of by model ID; when two
	 * rows share a skill1ID, the later row wins.
	 */
	private HashMap<Integer,MentalCrystalData> skillMentalCrystalDataDict;
	
	
	//心法升级费用数据
	private List<MentalCrystalLevelUp> mentalCrystalLevelUpList;
	
	//技能数据字典
	private HashMap<Integer, SkillData> skillDataDict;
		
	private SkillService(){
    	config = new SkillConfig();
    	skillDataDict = new HashMap<Integer, SkillData>();
    	mentalCrystalDataDict = new HashMap<Integer,MentalCrystalData>();
    	skillMentalCrystalDataDict = new HashMap<Integer, MentalCrystalData>();
    	
    }
	   
	public static SkillService getInstance(){
		return instance;
	}

	/**
	 * Inserts one level-0 row for every template whose occupation equals the new role's
	 * occupation. The single TMentalCrystal object is refilled with each template's model ID
	 * before each insert. If no template matches, the role starts with no rows.
	 */
	@Override
	protected void createRole(long roleID) {
		//根据职业
		
		TPlayer playerData = BeanFactoryUtil.getBean(ITPlayerService.class).load(roleID);
		
		
		TMentalCrystal playerMentalCrystal = new TMentalCrystal();
		playerMentalCrystal.playerID = roleID;
		
		for(MentalCrystalData mentalCrystalData : mentalCrystalDataDict.values()){
			if(mentalCrystalData.occupation == playerData.occupation){
				playerMentalCrystal.modelID = mentalCrystalData.modelID;
				playerMentalCrystal.level = 0;
				
				Db.getServiceInterface(ITMentalCrystalService.class).insert(playerMentalCrystal);
			}
		}
	}
	
    
	//删除角色时 ，删除角色的心法数据
	@Override
	protected void deleteRole(long _roleID) {
		
		// Filters on playerID alone, so one call removes all of the role's crystal rows.
		QueryParamMap<String, Long> queryParams = new QueryParamMap<String, Long>();
		queryParams.put("playerID", _roleID);
		
		Db.getServiceInterface(ITMentalCrystalService.class).delete(queryParams);
	}

	//角色登陆时，初始化角色 心法数据
	@Override
	protected boolean login(IPlayer _player) {
		Player player = (Player)_player;
		HashMap<Integer, MentalCrystal> mentalCrystalTable = this.loadPlayerMentalCrystalTable(((Player) player).getData().playerID);
		
		if(mentalCrystalTable != null){
			MentalCrystalListNotify mentalCrystalListNotify = new MentalCrystalListNotify();
			
			// Fills the player's table keyed by model ID; pushSkillData then reads the rows again,
			// replaces these entries and sends the list.
			for (MentalCrystal mentalCrystal : mentalCrystalTable.values()) {
				player.getMentalCrystalTable().put(mentalCrystal.getData().modelID, mentalCrystal);

				mentalCrystalListNotify.mentalCrystalList.add(mentalCrystal.getSnap((SkillConfig) this.config,player));
			}
			

			//发送技能的数据
			pushSkillData(player);
		}else{
			// A null table means the player has no rows or the load failed; login reports true
			// either way.
			return true;
		}
		
		return true;
	}

	@Override
	protected boolean logout(IPlayer _player) {
		
		
		return false;
	}

	
	
	//加载技能数据：包括心法数据，技能数据
	@Override
	public void start() {
		// Both loaders catch and log their own failures, so a bad spreadsheet leaves the
		// dictionaries partly filled instead of aborting start.
		this.loadSkillData();
		this.loadMentalCrystalData();
	}
	
	
	
	
	


	private void loadSkillData(){
		try{
			// The format argument is the file name's last four characters, e.g. skills.xlsx gives
			// "xlsx" and skills.xls gives ".xls". The active and passive sheets come from the same
			// file, each through its own input stream.
			List<ActiveSkillData> activeSkillDataList = ExcelLoador.getData(CIO.getInputStream(
					GameServerConfig.RES_ROOT_URL+((SkillConfig)config).skill_data_file),
					((SkillConfig)config).skill_data_file.substring(((SkillConfig)config).skill_data_file.length() - 4),
					((SkillConfig)config).active_skill_data_sheet_name,
					1, 1, 2, ActiveSkillData.class);
			if(activeSkillDataList != null){
				for(ActiveSkillData skillData : activeSkillDataList){
					try {
						TSkill skillRes = GameResourceService.getInstance().getResManager().getTSkill(skillData.skill_id);
						if(skillRes != null){
							// abiliteList receives one array per level, so index i holds the
							// FightAbility entries of level i for levels 0 to getMaxLevel()-1. A
							// property template that is not a FightAbility makes the cast throw,
							// and that row is logged and left out.
							for(int i = 0; i < skillRes.getMaxLevel(); i++){
								ArrayList<ItemPropertyTemplate> list = skillRes.getLevelProperties(i);
								FightAbility[] abilites = new FightAbility[list.size()];
								for(int j = 0; j < list.size(); j++){
									abilites[j] = (FightAbility)list.get(j);
								}
								skillData.abiliteList.add(abilites);
							}
						}
						
						// An active skill with no TSkill resource is still stored, just without
						// any per-level arrays added.
						skillDataDict.put(skillData.skill_id, skillData);
						 
					} catch (Exception e) {
						LogServer.error(SkillService.class,e);
					}
				}
			}
			
			List<PassiveSkillData> passiveSkillDataList = ExcelLoador.getData(CIO.getInputStream(
					GameServerConfig.RES_ROOT_URL+((SkillConfig)config).skill_data_file),
					((SkillConfig)config).skill_data_file.substring(((SkillConfig)config).skill_data_file.length() - 4),
					((SkillConfig)config).passive_skill_data_sheet_name,
					1, 1, 2, PassiveSkillData.class);
			if(passiveSkillDataList != null){
				for(PassiveSkillData skillData : passiveSkillDataList){
					
					try {
						TSkill skillRes = GameResourceService.getInstance().getResManager().getTSkill(skillData.skill_id);
						// A missing TSkill resource throws here inside the row's try, so the
						// exception is logged and that passive skill never reaches skillDataDict.
						for(int i = 0; i < skillRes.getMaxLevel(); i++){
							System.out.println("skillData:"+skillData);
							ArrayList<ItemPropertyTemplate> list = skillRes.getLevelProperties(i);
							FightAbility[] abilites = new FightAbility[list.size()];
							for(int j = 0; j < list.size(); j++){
								abilites[j] = (FightAbility)list.get(j);
							}
							skillData.abiliteList.add(abilites);
						}
						skillDataDict.put(skillData.skill_id, skillData);
					} catch (Exception e) {
						LogServer.error(SkillService.class,e);
					}
					
				}
			}
			
			
		}catch(Exception e){
			// Failures opening or parsing the file land here, so an error while reading the active
			// sheet also skips the passive sheet.
			LogServer.error(SkillService.class, e);
		}
		
	}
	

	
	private void loadMentalCrystalData(){
		
		try{
			
			
			// The info sheet fills both dictionaries: one keyed by model ID, used for templates
			// and player rows, and one keyed by skill1ID, used for lookups from a skill.
			List<MentalCrystalData> mentalCrystalDataList = ExcelLoador.getData(CIO.getInputStream(
					GameServerConfig.RES_ROOT_URL+((SkillConfig)config).mental_crystal_data_file),
					((SkillConfig)config).mental_crystal_data_file.substring(((SkillConfig)config).mental_crystal_data_file.length() - 4),
					"info",
					1, 1, 2, MentalCrystalData.class);
			if(mentalCrystalDataList != null){
				for(MentalCrystalData mentalCrystalData : mentalCrystalDataList){
					mentalCrystalDataDict.put(mentalCrystalData.modelID, mentalCrystalData);
					this.skillMentalCrystalDataDict.put(mentalCrystalData.skill1ID, mentalCrystalData);
				}
			}
			
		}catch(Exception e){
			LogServer.error(SkillService.class,e);
		}
		
		// Kept in its own try so that the level_up sheet still loads when the info sheet fails.
		// Row n holds the cost of upgrading from level n (see getUpgradeExpense).
		try{
			
			
			this.mentalCrystalLevelUpList = ExcelLoador.getData(CIO.getInputStream(
					GameServerConfig.RES_ROOT_URL+((SkillConfig)config).mental_crystal_data_file),
					((SkillConfig)config).mental_crystal_data_file.substring(((SkillConfig)config).mental_crystal_data_file.length() - 4),
					"level_up",
					1, 1, 2, MentalCrystalLevelUp.class);
		}catch(Exception e){
			LogServer.error(SkillService.class, e);
		}
		
	}
	
	
	/**
	 * Copies the stored crystals of the VirtualPlayer's player ID into its table keyed by model
	 * ID, without sending any message. With no rows, the table is left as it was.
	 */
	public void	 initMentalCrystalTableToVirtualPlayer(VirtualPlayer _virtualPlayer){
		
		HashMap<Integer, MentalCrystal> mentalCrystalTable = this.loadPlayerMentalCrystalTable(((VirtualPlayer) _virtualPlayer).getData().playerID);
		
		if(mentalCrystalTable != null){
			for (MentalCrystal mentalCrystal : mentalCrystalTable.values()) {
				_virtualPlayer.mentalCrystalTable.put(mentalCrystal.getData().modelID, mentalCrystal);
			}
			
		}
		
		return;
	}
	
	
	
	
	public boolean learnSkill(Player _player,SkillBook _skillBook){
		return true;
	}
	
	
	//发送技能信息
	public void pushSkillData(Player _player){
		
		// Reads the rows fresh from the database on each call, so the player's table entries are
		// replaced by new MentalCrystal objects before the snapshots are built.
		HashMap<Integer, MentalCrystal> mentalCrystalTable = this.loadPlayerMentalCrystalTable(((Player) _player).getData().playerID);
		
		// Nothing is sent when the player has no rows or the load failed.
		if(mentalCrystalTable != null){
			MentalCrystalListNotify mentalCrystalListNotify = new MentalCrystalListNotify();
			
			for (MentalCrystal mentalCrystal : mentalCrystalTable.values()) {
				_player.getMentalCrystalTable().put(mentalCrystal.getData().modelID, mentalCrystal);
				
				mentalCrystalListNotify.mentalCrystalList.add(mentalCrystal.getSnap((SkillConfig) this.config,_player));
			}
			
			_player.sendMsg(mentalCrystalListNotify);
		}
		
		return;
	}
	
	

	
	
	
	//升级心法
	public void upgradeMentalCrystal(Player _player,int _mentalCrystalID,boolean _isGeneral){
		//心法配置数据
		MentalCrystalData mentalCrystalData = mentalCrystalDataDict.get(_mentalCrystalID);
		//角色心法数据
		MentalCrystal mentalCrystal =  _player.getMentalCrystalTable().get(_mentalCrystalID);
		//空指针异常
		if(mentalCrystalData == null || mentalCrystal == null){
			// Every rejected check returns silently; only a shortage of skill points is reported
			// to the client, through a Warning.
			return ;
		}
		//已经达到最大等级
		if(mentalCrystal.getData().level >= ((SkillConfig)config).skill_max_level){
			return ;
		}
		//角色等级低于心法需要等级
		if(_player.getData().level < mentalCrystalData.learnLevel){
			return ;
		}
		
		//升级需要的技能点数
		int expense = getUpgradeExpense(mentalCrystal);
		// The cost is read at the current level before the increment. For example, a crystal at
		// level 3 is charged the cost in level_up row 3 and ends at level 4.
		if(_player.getData().skillPoint < expense){
			_player.sendMsg(new Warning(Text.NOT_ENOUGH_SKILL_POINT));
		}else{
			//玩家的心法level增加
			mentalCrystal.getData().level++;
			
			//更新数据库中的心法数据
			Db.getServiceInterface(ITMentalCrystalService.class).update(mentalCrystal.getData());
			
			//扣除技能点数
			mentalCrystal = this.restoreMentalCrystal(mentalCrystal.getData());
			// Points are removed by adding the negative cost. The snapshot is built from the
			// crystal rebuilt above around the updated row, and the player's table is not touched
			// here.
			PlayerService.getInstance().addSkillPoint(_player, -expense);
			
			LivenessService.getInstance().dayUpgradeSkill(_player);
			
			_player.sendMsg(new MentalCrystalNotify(mentalCrystal.getSnap((SkillConfig) this.config,_player)));
		}
	}
	
	public MentalCrystalData getMentalCrystalData(int _mentalCrystalID){
		return this.mentalCrystalDataDict.get(_mentalCrystalID);
	}
	
	/**
	 * Returns the template whose first skill is _skillID, or null when no template lists that
	 * skill as skill1ID.
	 */
	public MentalCrystalData getMentalCrystalDataBySkillID(int _skillID){
		return this.skillMentalCrystalDataDict.get(_skillID);
	}
	

	
	/**
	 * Returns a new map of the player's crystals keyed by model ID, or null when the player has no
	 * rows or the query throws; every caller here checks for null.
	 */
	public HashMap<Integer,MentalCrystal> loadPlayerMentalCrystalTable(long _playerID) {
		//从数据库中读取角色的心法数据，并存入心法字典中
		try {
			QueryParamMap<String, Long> queryParams = new QueryParamMap<String, Long>();
			queryParams.put("playerID", _playerID);
			
			List<TMentalCrystal> mentalCrystalDataList = Db.getServiceInterface(ITMentalCrystalService.class).getRecords(queryParams);
			
			if(mentalCrystalDataList!= null && mentalCrystalDataList.size() > 0){
				HashMap<Integer,MentalCrystal> mentalCrystalTable = new HashMap<Integer,MentalCrystal>();
				
				for(TMentalCrystal mentalCrystalData : mentalCrystalDataList){
					
					System.out.println(""+mentalCrystalData.modelID+"_"+mentalCrystalData.playerID+"_"+mentalCrystalData.level);
					
					
					MentalCrystal mentalCrystal = restoreMentalCrystal(mentalCrystalData);
					
					if(mentalCrystal != null){
						mentalCrystalTable.put(mentalCrystalData.modelID, mentalCrystal);
					}
				}
				
				return mentalCrystalTable;
			}
		} catch (Exception e) {
			LogServer.error(SkillService.class,e);
		}
		
		
		
		return null;
	}
	
	
	/**
	 * Hands Db.asyncDelete a record holding only the player and model IDs; the player's in-memory
	 * table is not changed here.
	 */
	public void removeMentalCrystal(long _playerID,int _mentalCrystalID){
		TMentalCrystal mentalCrystal = new TMentalCrystal();
		mentalCrystal.playerID = _playerID;
		mentalCrystal.modelID = _mentalCrystalID;
		Db.asyncDelete(mentalCrystal, "");
	}
	
	
	public SkillData getSkillData(int _skillID){
		return this.skillDataDict.get(_skillID);
	}
	
	/**
	 * Wraps a stored row in a MentalCrystal and attaches the template looked up by the row's
	 * modelID; null input gives null.
	 */
	private MentalCrystal restoreMentalCrystal(TMentalCrystal _playerMentalCrystalData){
		
		if(_playerMentalCrystalData == null){
			return null;
		}
		
		MentalCrystal mentalCrystal = new MentalCrystal(_playerMentalCrystalData);
		
		MentalCrystalData mentalCrystalModel = (MentalCrystalData) mentalCrystalDataDict.get(_playerMentalCrystalData.modelID);
		
		
		//技能1为主动技能时，关联其数据
		if(mentalCrystalModel.skill1ID != 0){
			SkillData skillData = skillDataDict.get(mentalCrystalModel.skill1ID);
			
			if(skillData.skillType == ESkillType.ACTIVE){
				// The template object is the one held in mentalCrystalDataDict, so this link is
				// shared by every crystal of that model.
				mentalCrystalModel.activeSkillData = (ActiveSkillData) skillData;
			}
		}
		
		
		mentalCrystal.setMentalCrystalModel(mentalCrystalModel);
		
		return mentalCrystal;
	}
	
	public void caluPassiveSkillEffect(Player _player){
	}


	/**
	 * Uses the crystal's current level as an index into the level_up rows, so row 0 is the cost of
	 * upgrading from level 0. A level at or past the list's size makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	public int getUpgradeExpense(MentalCrystal _mentalCrystal) {
		return this.mentalCrystalLevelUpList.get(_mentalCrystal.getData().level).cost;
	}
	
}
