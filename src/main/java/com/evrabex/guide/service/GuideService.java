/*
 * Runs the new-player guide: templates loaded from a sheet at start are matched against task,
 * level and first-login events, and each player's progress lives in the attach-data string
 * guideIndex as '#'-separated 'trigger_complete' entries. A trigger appends 'n_0' and sends an
 * AcceptGuideNotify, a client submit rewrites it to 'n_n', and login resends each entry whose two
 * numbers differ. The entry '0_0' starts the first-login guide, which overwrites the first entry.
 * Changes are saved through Db.asyncUpdate or PlayerService.
 */
package com.evrabex.guide.service;

import com.elvenia.CIO;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.util.Db;
import com.evrabex.guide.data.GuideTemplet;
import com.evrabex.guide.notify.AcceptGuideNotify;
import com.evrabex.guide.notify.LoadGuideInfoNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GuideService extends AbstractService<GuideConfig>{
	
	/**
	 * Templates keyed by their index; the trigger methods scan it in HashMap order, which is not
	 * guaranteed, and stop at the first matching template.
	 */
	public HashMap<Integer,GuideTemplet> guideModelMap = new HashMap<Integer,GuideTemplet>();
	
	/**接受任务触发点**/
	public static final int ACCEPT_TASK = 1;//接受任务 
	/**完成任务触发点**/
	public static final int COMPLETE_TASK = 2 ; //完成任务 
	/**升级触发点**/
	public static final int LEVEL_UP = 3 ;	//升级 
	/**登录触发点**/
	public static final int FISRT_LOGIN = 2 ; //登陆 

	/**
	 * Private so the eager static instance is the only one; config starts as a fresh GuideConfig,
	 * which loadGuideConfig reads.
	 */
	private GuideService(){
		super();
		this.config = new GuideConfig();
	}
	
	public static GuideService instance = new GuideService();
	private static final String SPILE_CHAR = "_";
	public static GuideService getInstance(){
		return instance;
	}
	
	@Override
	protected void createRole(long roleID) {
		
	}

	@Override
	protected void deleteRole(long roleID) {
		
	}

	@Override
	protected boolean login(IPlayer _player) {
		Player player = (Player)_player;
		try {
			// Each entry must be 'a_b' with two ints; a malformed entry throws, is logged below,
			// and skips the remaining entries and the effect notify. For '0_0#5_0' the first entry
			// runs the first-login guide and the second resends step 5.
			String[] guides = player.getAttachData().guideIndex.split("#");
			int trigger_index = 0;
			int complete_index = 0;
			for(int i = 0; i < guides.length; i ++){
				trigger_index = Integer.parseInt(guides[i].split("_")[0]);
				complete_index = Integer.parseInt(guides[i].split("_")[1]);
				if(trigger_index == 0 && complete_index == 0){
					// An entry equal to "0_0" starts the first-login guide instead of resending
					// a step.
					touchOffGuideByFirstLogin(player);
				}else if(trigger_index != complete_index){
					//发送当前引导步骤
					AcceptGuideNotify notify = new AcceptGuideNotify();
					notify.index = trigger_index;
					System.out.println("###########notify.index="+notify.index);
					player.sendMsg(notify);
				}
			}
			LoadGuideInfoNotify effectNotify = new LoadGuideInfoNotify();
			effectNotify.world_effect_level = config.world_effect_level;
			effectNotify.circle_effect_level = config.circle_effect_level;
			player.sendMsg(effectNotify);
		} catch (Exception e) {
			LogServer.error(GuideService.class, e);
		}
		// Returns false on every path.
		return false;
	}

	@Override
	protected boolean logout(IPlayer player) {
		return false;
	}

	@Override
	public void start() {
		// Templates must load here before any trigger runs, or the map is empty and nothing fires.
		loadGuideConfig();
	}
	
	/**
	 * 触发引导
	 * @param _player 触发引导的玩家
	 * @param _taskID 触发引导关联的任务id
	 * @param status 关联任务的状态
	 */
	public void touchOffGuideByTask(Player _player,int _taskID,int status){
		// The first template whose linkTask and taskStatus match decides; a failed account or
		// scene check returns instead of trying later templates.
		Iterator<Integer> iter = guideModelMap.keySet().iterator();
		while(iter.hasNext()){
			Integer key = iter.next();
			GuideTemplet templet = guideModelMap.get(key);
			if(templet==null)return;
				
			if(templet.linkTask==_taskID && templet.taskStatus ==status){
				if(templet.accountType!=0&&templet.accountType!=_player.getAccountInfo().type)
					return;
				// sceneType 0 allows any scene; 1 requires a city scene with dungeon ID 0; any
				// other value always returns.
				if(templet.sceneType!=0 &&(templet.sceneType!=1 || 
							(_player.where()==null || _player.where().getType()!=ESceneType.CITY || _player.getDungeonID() != 0)))
					return;
				
				//受当前的引导触发就返回
				if(("#"+_player.getAttachData().guideIndex+"#").indexOf("#"+templet.index+"_"+templet.index+"#")!=-1)return;
				
				// Appends 'n_0' only once; if it is already there the notify and save still run,
				// re-sending the step.
				if(("#"+_player.getAttachData().guideIndex+"#").indexOf("#"+templet.index+"_"+"0"+"#") == -1){
					_player.getAttachData().guideIndex = _player.getAttachData().guideIndex
						+"#"+templet.index+"_"+"0";
				}

				AcceptGuideNotify notify = new AcceptGuideNotify();
				notify.index = templet.index;
				System.out.println("###########notify.index="+notify.index+"___templet.task="+templet.linkTask);
				_player.sendMsg(notify);
				// Saves the attach data asynchronously, keyed by the player ID as a string.
				Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
				return;
			}
		}
	}
	
	/**
	 * 等级触发引导
	 * @param _player 触发的玩家 
	 */
	public void touchOffGuideByLevel(Player _player){
		Iterator<Integer> iter = guideModelMap.keySet().iterator();
		while(iter.hasNext()){
			Integer key = iter.next();
			GuideTemplet templet = guideModelMap.get(key);
			if(templet==null)return;
			
			// The level must equal playerLevel exactly, so a player who passes that level without
			// stopping on it never matches this template.
			if(templet.playerLevel == _player.getData().level &&templet.type==LEVEL_UP){
				if(templet.accountType!=0&&templet.accountType!=_player.getAccountInfo().type)
					return;
				// Same scene rule as the task trigger.
				if(templet.sceneType!=0 &&(templet.sceneType!=1 || _player.where()==null || _player.where().getType()!=ESceneType.CITY||_player.getDungeonID() != 0))
					return;
				//受当前的引导触发就返回
				if(("#"+_player.getAttachData().guideIndex+"#").indexOf("#"+templet.index+"_"+templet.index+"#")!=-1)return;
				
				if(("#"+_player.getAttachData().guideIndex+"#").indexOf("#"+templet.index+"_"+"0"+"#") == -1){
					_player.getAttachData().guideIndex = _player.getAttachData().guideIndex
						+"#"+templet.index+"_"+"0";
				}
					
				AcceptGuideNotify notify = new AcceptGuideNotify();
				notify.index = templet.index;
				System.out.println("###########notify.index="+notify.index+"__templet.playerLevel="+templet.playerLevel);
				_player.sendMsg(notify);
				Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
				return;
			}
		}
	}
	
	/**
	 * 首次登录触发引导
	 * @param _player 玩家触发者
	 */
	public void touchOffGuideByFirstLogin(Player _player){
		Iterator<Integer> iter = guideModelMap.keySet().iterator();
		while(iter.hasNext()){
			Integer key = iter.next();
			GuideTemplet templet = guideModelMap.get(key);
			// Account type 0 accepts every account; otherwise it must equal the player's.
			if(templet.type==FISRT_LOGIN && (templet.accountType==0||templet.accountType==_player.getAccountInfo().type)){
				AcceptGuideNotify notify = new AcceptGuideNotify();
				notify.index = templet.index;
				System.out.println("###########notify.index="+notify.index);
				_player.sendMsg(notify);
				// Treats the first guideIndex entry as an "a_b" pair and replaces it with
				// "templateIndex_b", keeping the rest. For template 5, "0_0" becomes "5_0".
				String[] entries = _player.getAttachData().guideIndex.split("#", 2);
				int trigger_guide = Integer.parseInt(entries[0].split("_")[0]);
				int complete_guide = Integer.parseInt(entries[0].split("_")[1]);
				trigger_guide = templet.index;
				_player.getAttachData().guideIndex = trigger_guide + "_" + complete_guide
						+ (entries.length > 1 ? "#" + entries[1] : "");
				Db.asyncUpdate(_player.getAttachData(), String.valueOf(_player.getData().playerID));
				return;
			}
		}
	}
	
	
	/**
	 * 提交已完成的新手引导
	 * @param _player
	 * @param _index
	 */
	public void submitGuide(Player _player,int _index){
		//玩家触发过的新手指引
		String[] guides = _player.getAttachData().guideIndex.split("#");
		for(int i = 0; i < guides.length; i ++){
			// Every entry starting with "index_" is rewritten as "index_index". Submitting 5 turns
			// "0_0#5_0" into "0_0#5_5".
			if(guides[i].startsWith(_index+"_")){
				guides[i] = _index+"_"+_index;
			}
		}
		// Rejoining with '#' keeps the format; entries not starting with the index pass through
		// unchanged.
		_player.getAttachData().guideIndex = String.join("#", guides);
		// Persists through PlayerService, unlike the trigger methods, which call Db.asyncUpdate.
		PlayerService.getInstance().updatePlayerAttachDB(_player);
	}

	public void loadGuideConfig() {
		try {
			// The file type is the last four characters of the path: 'guide.xlsx' gives 'xlsx',
			// 'guide.xls' gives '.xls'.
			List<GuideTemplet> list = ExcelLoador.getData(CIO.getInputStream(
					GameServerConfig.RES_ROOT_URL +config.guide_templet_config), 
					config.guide_templet_config.substring(config.guide_templet_config.length()-4), null, 
					1, 1, 2, GuideTemplet.class);
			for( GuideTemplet data : list ){
				// A duplicate index replaces the earlier row.
				this.guideModelMap.put(data.index, data);
			}
		} catch (Exception e) {
			// A failed load is only logged, leaving the map without templates so every trigger
			// does nothing.
			LogServer.error(GuideService.class, e);
		}
	}
}
