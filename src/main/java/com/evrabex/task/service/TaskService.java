/*
 * Tracks each player's quests for the game server. At start it builds task models from the
 * resource manager's quest groups, numbers them within each group, and links each model to the
 * quest named as its next one. It also loads a table of scene buttons that tasks open. A player's
 * task table is keyed by group ID, so it holds at most one Task per group. Receiving, cancelling
 * and submitting move that entry along its chain and save it with asynchronous database calls.
 * Game events such as kills, drops, equipping, making goods, recruiting, level, VIP and donations
 * add progress through addSchedule, save the row and send a progress notify.
 */
package com.evrabex.task.service;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.quest.QuestGroup;
import com.elvenia.rpg.quest.ability.QuestAccepter;
import com.elvenia.rpg.quest.ability.QuestPublisher;
import com.elvenia.rpg.res.ResourceManager;
import com.elvenia.rpg.template.TItemList;
import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.base.util.Db;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.guide.service.GuideService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.npc.entity.Monster;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.notify.SceneEventNotify;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.Text;
import com.evrabex.share.data.ECamp;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Info;
import com.evrabex.share.notify.Warning;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.task.dao.ITPlayerTaskService;
import com.evrabex.task.data.ETaskType;
import com.evrabex.task.data.ExistsTaskInfo;
import com.evrabex.task.data.TPlayerTask;
import com.evrabex.task.data.TaskMapButton;
import com.evrabex.task.data.TaskModel;
import com.evrabex.task.entity.Award;
import com.evrabex.task.entity.AwardWhenReceive;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Task;
import com.evrabex.task.entity.target.ChangeVip;
import com.evrabex.task.entity.target.EnhanceEquipment;
import com.evrabex.task.entity.target.EquipGoods;
import com.evrabex.task.entity.target.GetGoods;
import com.evrabex.task.entity.target.GetPartner;
import com.evrabex.task.entity.target.GetPet;
import com.evrabex.task.entity.target.KillMonster;
import com.evrabex.task.entity.target.MakeGoods;
import com.evrabex.task.entity.target.PartnerEquipGoods;
import com.evrabex.task.entity.target.PassDungeon;
import com.evrabex.task.entity.target.UpgradeLevel;
import com.evrabex.task.notify.AddTaskNotify;
import com.evrabex.task.notify.CompleteTaskNotify;
import com.evrabex.task.notify.DisplayButtonNotify;
import com.evrabex.task.notify.ReceivableTaskListNotify;
import com.evrabex.task.notify.ReceivedTaskListNotify;
import com.evrabex.task.notify.RefreshTaskProgressNotify;
import com.evrabex.task.notify.RemoveTaskNotify;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

/**
 * Singleton: the private constructor means the eagerly created static instance is the only one,
 * reached through getInstance.
 */
public class TaskService extends AbstractService<TaskConfig> {

	private static TaskService instance=new TaskService();
	/**
	 * 存储任务配置信息字典表
	 */
	private HashMap<Integer,TaskModel>             taskModelDict;
	/**
	 * 按游戏任务组，存储任务的字典表
	 */
	private HashMap<Integer,ArrayList<TaskModel>>  taskGroupDict;
	/**
	 * 每日任务的清理监控器
	 */
	private Timer                                  everydayTaskCleanMonitor;
	/**
	 * 任务界面按钮信息
	 */
	private HashMap<Integer,TaskMapButton> taskMapBuntton;
	/**
	 * 已开放按钮编号之间的分隔符
	 */
	private static final String DELIMITER = "_";

	/**
	 * taskModelDict is a LinkedHashMap, so it iterates in insertion order: groups in the order
	 * getAllQuestGroups gives them, and quests in each group's quest_ids order. loadTaskData's
	 * second pass relies on this to append models to each group list in index order, and
	 * searchReceivableTask treats element 0 of a group list as its first quest.
	 */
	private TaskService() {
		config = new TaskConfig();
		taskModelDict=new LinkedHashMap<Integer, TaskModel>();
		taskGroupDict=new HashMap<Integer,ArrayList<TaskModel>>();
		everydayTaskCleanMonitor=new Timer();
		taskMapBuntton = new HashMap<Integer, TaskMapButton>();
	}
	public static TaskService getInstance() {
		return instance;
	}
	@Override
	protected void createRole(long _roleID) {
		
	}
	@Override
	protected void deleteRole(long _roleID) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean login(IPlayer _player) {
		// Rebuilds the task table from stored rows. A row whose task ID is unknown is skipped but
		// left in the database. A submitted everyday row older than the cleaning threshold is
		// deleted and skipped. Submitted rows still enter the table so the group's position is
		// kept for receive checks, but only unsubmitted ones go into the client list. If two rows
		// share a group ID, the later one replaces the earlier in the table.
		Player player=(Player)_player;
		TPlayerTask taskData;

		QueryParamMap<String, Long> queryParams=new QueryParamMap<String, Long>();
		queryParams.put("playerID", player.getData().playerID);
		List<TPlayerTask> taskDataList=((ITPlayerTaskService)Db.getServiceInterface(ITPlayerTaskService.class)).getRecords(queryParams);
		// With no stored rows the method returns before any list notify is sent, so the client
		// gets no empty received list.
		if (taskDataList==null || taskDataList.size()<=0) {
			return true;
		}
					
		TaskModel     taskModel=null;
		Task          task=null;
		ReceivedTaskListNotify taskListNotify=new ReceivedTaskListNotify();//任务列表通知协议
		// The threshold is computed once, before the loop, so every row is compared against the
		// same instant.
		long time=getEverydayTaskCleanTime().getTimeInMillis();//获取每日任务的清理时间：3点
		for (TPlayerTask _taskData : taskDataList) {//遍历所有角色任务
			taskData=_taskData;
			taskModel=taskModelDict.get(taskData.taskID);//查找任务组模型
			if (taskModel==null) {
				continue;
			}
			if (cleanEverydayTaskFromDB(taskData, time)) {
				continue;
			}
			task=new Task(taskData, taskModel);
			player.getTaskTable().put(taskData.groupID, task);//新增任务至任务表中
			if (!task.getData().hasSubmit()) {
				taskListNotify.taskList.add(new ExistsTaskInfo(taskModel.fixedInfo, taskData.currentNumber));
			}
		}

		player.sendMsg(taskListNotify);//发送任务列表
		return true;
	}
	@Override
	protected boolean logout(IPlayer _player) {
		return true;
	}
	@Override
	public void start() {
		// Task models must be loaded before anything calls setNpcInfo or looks up models;
		// setNpcInfo only finds models that exist in taskModelDict at the time of the call.
		loadTaskData();//载入任务配置及参数
		loadTaskMaping();//载入地图标志位配置
		Calendar calendar=Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
	}

	/**
	 * 载入任务数据
	 */
	@SuppressWarnings("unchecked")
	private void loadTaskData(){
		// First pass: creates one TaskModel for each quest ID listed in a group, numbering indexID
		// from 1 in list order. A quest ID that the resource manager cannot find is logged and
		// does not use up an index. Example: quest_ids [10, 11, 12] with 11 missing gives 10 index
		// 1 and 12 index 2.
		int             indexID;                //任务在任务组中的索引号	
		Iterator<TaskModel>iterator;            //迭代器
		QuestGroup      taskGroup;              //游戏任务组
		TaskModel       taskModel;              //任务模型数据
		ArrayList<TaskModel>taskModelList=null; //任务模型列表
		ResourceManager resManager=GameResourceService.getInstance().getResManager();
		LinkedHashMap<Integer,QuestGroup> taskGroupTable=resManager.getAllQuestGroups();
		
		for(int groupID : taskGroupTable.keySet()){
			indexID=0;
			taskGroup=taskGroupTable.get(groupID);
			// quest_ids is a raw Vector, so it is cast through the raw type to iterate it as
			// Integer values.
			for (int taskID : (Vector<Integer>)(Vector)taskGroup.quest_ids) {	
				taskModel=new TaskModel();
				taskModel.groupID=groupID;
				taskModel.data=resManager.getQuest(taskID);
				if (taskModel.data==null) {
					LogServer.error(TaskService.class, "任务组中关联的任务不存在，任务组名：" + taskGroup.name + " 任务编号：" + taskID);
					continue;
				}
				taskModel.indexID=++indexID;	
				taskModel.init();
				// A quest ID listed in two groups keeps its first map position, but its model is
				// replaced by the later group's model, whose groupID is the later group.
				taskModelDict.put(taskID, taskModel);
			}
		}
	
		// Second pass: places each model in its group list and wires next and prev from
		// next_quest. A model whose next quest is unknown is still added to its group list; only
		// its link is left unset.
		iterator=taskModelDict.values().iterator();       
		TaskModel taskModelTemp=null;
		while (iterator.hasNext()) {
			taskModel=iterator.next();
			taskModelList=taskGroupDict.get(taskModel.groupID);
			if (taskModelList==null) {//第taskModel.groupID组的第一个任务
				taskModelList=new ArrayList<TaskModel>();
				taskGroupDict.put(taskModel.groupID, taskModelList);
			}
			taskModelList.add(taskModel);//往任务组中添加任务
			if (taskModel.data.next_quest!=null) {//存在下一个任务
				taskModelTemp=taskModelDict.get(taskModel.data.next_quest);
				if (taskModelTemp==null) {
					LogServer.error(TaskService.class, "任务关联的下一个任务不存在，任务名：" + taskModel.data.name);
					continue;
				}
				taskModel.next=taskModelTemp;
				// When several models name the same next quest, prev ends up holding whichever of
				// them was iterated last.
				taskModelTemp.prev=taskModel;
			}
		}

	}
	
	
	/*****************
	 * -----共用方法-----*
	 *****************/
	
	/**
	 * begin snippet: 获取任务模型
	 * @param _taskID 任务编号
	 * @return TaskModel
	 */
	public TaskModel getTaskModel(int _taskID){
		// Non-positive IDs return null without a lookup; otherwise null means the ID is not in the
		// loaded models.
		if (_taskID<=0) {
			return null;
		}
		return taskModelDict.get(_taskID);
	}
	
	/**
	 * 设置NPC信息
	 * @param _npcModelID    NPC模板编号
	 * @param _npcName       NPC名称
	 * @param _abilities     NPC的所拥有的能力
	 */
	public void setNpcInfo(int _npcModelID,String _npcName,AbstractAbility[] _abilities){
		// A QuestPublisher ability marks this NPC as the one handing out the quest, and a
		// QuestAccepter ability as the one taking it back and rewarding it. Later calls for the
		// same quest ID overwrite the NPC ID and name, and abilities of other types are ignored.
		if (_abilities==null) {
			return;
		}
		TaskModel taskModel=null;
		for (AbstractAbility ability : _abilities) {
			if (ability instanceof QuestPublisher) {
				taskModel=taskModelDict.get(((QuestPublisher)ability).quest_id);
				if (taskModel!=null) {
					taskModel.npcModelIDOfPublisher=_npcModelID;//设置任务发布NPC
					taskModel.fixedInfo.publishNpcName=_npcName;
				}
			} else if (ability instanceof QuestAccepter) {
				taskModel=taskModelDict.get(((QuestAccepter)ability).quest_id);
				if (taskModel!=null) {
					taskModel.npcModelIDOfAward=_npcModelID;//设置任务奖励NPC
					taskModel.fixedInfo.awardNpcName=_npcName;
				}
			}
		}
	}
	
	/**
	 * begin snippet: 获取任务顶上的接收状态
	 * @param _player 角色
	 * @param _taskModel 任务模型
	 * @param _completePatch 是否完全满足接受任务的条件
	 * @return byte 状态编号：0不可接，1荣誉不足，2差一级，4可接
	 */
	public byte getTaskReceiveStatus(Player _player, TaskModel _taskModel,boolean _completePatch){
		// The checks run in order and the first failing one decides the code. If the player
		// already holds a task in this group, the model is receivable only if it is that task's
		// next model and the held task is submitted. So a group is worked through one quest at a
		// time.
		if (_taskModel==null) {
			return 0;
		}
		Task exitsTask=_player.getTaskTable().get(_taskModel.groupID);
		if (exitsTask!=null) {//同一个任务组，有新的任务被发放
			if (exitsTask.getModel().next!=_taskModel) {//不再同一个任务组中
				return 0;
			}
			else if (!exitsTask.getData().hasSubmit()) {//该任务组内的任务没有被提交
				return 0;
			}
		}
		// A model with no condition object returns 4 in both modes and skips the level and honor
		// checks.
		if (_taskModel.condition==null) {//该任务没有接受条件
			return 4;
		}

		if (_taskModel.condition.camp!=null && _taskModel.condition.camp!=ECamp.NONE) {
			if (_taskModel.condition.camp!=_player.getData().camp) {//需要【阵营】来接受任务
				return 0;
			}
		}
		if (_taskModel.condition.occupation!=EOccupation.NONE) {
			if (_taskModel.condition.occupation!=_player.getData().occupation) {//需要有【职业】来接受任务
				return 0;
			}
		}
		// The time window applies only when both its start and stop are set; with only one end set
		// there is no time limit.
		if (_taskModel.condition.zStartTime!=null && _taskModel.condition.zStopTime!=null) {//存在时间限制
			if (_taskModel.condition.zStartTime.afterNow() || _taskModel.condition.zStopTime.beforeNow()) {//现在时间不在起始时间内
				return 0;
			}
		}
		// A guild ID of 0 means the player has no guild.
		if (_taskModel.condition.needGuild && 0L==_player.getGuildID()) {//【公会】条件
			return 0;
		}
		// The dependency is judged by position in its group: the player's current task there must
		// have an index at least equal to the dependency's. An equal index passes whether or not
		// that task is submitted, because only indexID is compared. An unknown dependency ID skips
		// the check.
		if (_taskModel.condition.completedTaskID>0) {//需要【接受完成了任务】，才能接受当前任务
			TaskModel dependTask=taskModelDict.get(_taskModel.condition.completedTaskID);
			if (dependTask!=null) {
				exitsTask=_player.getTaskTable().get(dependTask.groupID);
				if (exitsTask==null) {
					return 0;
				}else{
					if (exitsTask.getModel().indexID<dependTask.indexID) {
						return 0;
					}
				}
			}
		}

		// Partial mode, worked for a required level of 20. At player level 18 the difference is 2,
		// so the result is 0. At level 19 the result is 2, which is returned before honor is
		// checked. At level 20 or above it moves on to honor, returning 1 if honor is short and
		// otherwise 4.
		if (!_completePatch) {//仅挑选部分条件进行查询
			if ((_taskModel.condition.roleLevel-_player.getData().level)>1) {//相差多个等级，不显示该任务
				return 0;
			}else if ((_taskModel.condition.roleLevel-_player.getData().level)==1) {//角色进入可接的任务等级了
				return 2;
			}
			if (_taskModel.condition.honor>_player.getData().honor) {
				return 1;
			}
		}
		else {//用户登入，进行全面的条件检测：如果满足以下条件，恭喜用户，可以接任务

			// Full mode turns any level or honor shortfall into 0, so only 0 or 4 come out of it.
			if (_taskModel.condition.roleLevel>_player.getData().level) {
				return 0;
			}	
			if (_taskModel.condition.honor>_player.getData().honor) {
				return 0;
			}
		}
		
		return 4;//可以接受该任务
		
	}
	
	/**
	 * begin snippet: 获取任务顶上的提交状态
	 * @param _player 角色
	 * @param _taskModel 任务模型
	 * @return byte 状态编号：0不可提交，3进行中，5可提交
	 */
	public byte getTaskSubmitStatus(Player _player,TaskModel _taskModel){
		// Only the task held in this model's group can give a non-zero code: 5 when it is complete
		// and not yet submitted, 3 while it is in progress. A submitted task, a different task of
		// the group, or no task at all gives 0.
		if (_taskModel==null) {
			return 0;
		}
		Task exitsTask=_player.getTaskTable().get(_taskModel.groupID);
		if (exitsTask!=null) {//该任务组内存在任务
			if (exitsTask.getModel().data.getIntID()!=_taskModel.data.getIntID()) {
				return 0;
			}else if (exitsTask.getData().hasSubmit()) {
				return 0;
			}
			else if (exitsTask.isComplete()) {
				return 5;
			}
			else {
				return 3;
			}
		}
		return 0;
	}
	
	/**
	 * begin snippet: 接受任务
	 * @param _player 角色
	 * @param _taskModel 任务模型
	 */
	public void receiveTask(Player _player,TaskModel _taskModel,int _npcUnitID){
		// Does nothing at all unless the full-mode status is 4; the client gets no message when
		// the check fails.
		if (4==getTaskReceiveStatus(_player, _taskModel,true)) {
			Task task=_player.getTaskTable().get(_taskModel.groupID);
			if (_taskModel.awardWhenReceive!=null && _taskModel.awardWhenReceive.itemList!=null) {
				// Needs one free bag slot per receive item, auto-use items included. Items are
				// granted before the task is created, so a full bag stops the whole receive and
				// changes nothing.
				if (_player.getBag().getBlankSlotNumSize()<_taskModel.awardWhenReceive.itemList.getAbilities().length) {
					_player.sendMsg(new Info(Text.TASK_BAG_NOT_ENOUGH));
					return;
				}
				for(AbstractAbility ability : _taskModel.awardWhenReceive.itemList.getAbilities()){
					GoodsService.getInstance().addGoodsAndUse(_player, ((AwardWhenReceive.AwardItemInfo)ability).itemID, ((AwardWhenReceive.AwardItemInfo)ability).number, ((AwardWhenReceive.AwardItemInfo)ability).isAutoUse);
				}
			}
			// Status 4 with an existing entry means that entry is the group's previous, submitted
			// task. The same Task object and row are reused through gotoNext, so the database call
			// is an update rather than an insert.
			if (task!=null) {
				task.gotoNext();	
				// Targets that are already met at receive time (VIP, level, enhancement, partner,
				// pet) are counted before the row is saved, so the stored progress includes them.
				refreshTaskStatus(_player,task);
				Db.asyncUpdate(task.getData(),String.valueOf(_player.getData().playerID));
			}else{
				task=new Task(_taskModel);
				task.getData().playerID=_player.getData().playerID;
				task.getData().taskType=_taskModel.expendData.type.value();
				_player.getTaskTable().put(_taskModel.groupID, task);
				refreshTaskStatus(_player,task);
				Db.asyncInsert(task.getData(),String.valueOf(_player.getData().playerID));
			}
			//----------------开放场景按钮接口---------------//
			this.openSceneButton(_player, task.getModel().data.getIntID(), 1);
			//开始引导
			GuideService.getInstance().touchOffGuideByTask(_player, _taskModel.data.getIntID(),GuideService.ACCEPT_TASK);//接受
			// The client is told about the new task only after the save and the button and guide
			// steps, using the progress that refreshTaskStatus may already have set.
			_player.sendMsg(new AddTaskNotify(task.getModel().fixedInfo,task.getData().currentNumber));
			
			// Both the publishing and the rewarding NPC refresh their function lists, because the
			// new task changes what each one offers.
			NpcService.getInstance().refreshNpcFunctionList(_player, _taskModel.npcModelIDOfPublisher);
			NpcService.getInstance().refreshNpcFunctionList(_player, _taskModel.npcModelIDOfAward);
			//// 特殊检测：进阶任务，领取任务－佩戴到身上的装备。必须是领取任务后，才检测是否佩戴到身上
			
			if (task.getModel().target!=null) {
				// These targets are usually counted by events, so state the player already had
				// before receiving the task is checked once here. That covers items already worn,
				// partners already equipped or recruited, and made goods already owned.
				if (task.getModel().target.type()==ETaskTargetType.EQUIP_GOODS) {
					int goodId=((EquipGoods)task.getModel().target).itemID;
					if (_player.getEquipSlots().getEquip(goodId)!=null) {
						refreshEquipGoodsTask(_player, goodId);
					}
				} else if(task.getModel().target.type()==ETaskTargetType.PARTNER_EQUIP_GOODS){
					int goodId=((PartnerEquipGoods)task.getModel().target).itemID;
					if (_player.getSpiritMap()!=null) {
						for(Spirit spirit : _player.getSpiritMap().values()){
							if (spirit.getEquipSlots().getEquip(goodId)!=null) {
								refreshPartnerEquipGoodsTask(_player, goodId);
								break;
							}
						}
					}
				} else if(task.getModel().target.type()==ETaskTargetType.MAKE_GOODS){
					// A goodsID of -1 means the item depends on occupation. Example: for a MAGE,
					// mageGoodsID is used. Occupations other than the three listed leave goodId at
					// 0.
					MakeGoods mg=(MakeGoods)task.getModel().target;
					EOccupation eoc=_player.getData().occupation;
					int goodId=0;
					if (task.getModel().target.type()==ETaskTargetType.MAKE_GOODS) {
						mg = (MakeGoods) task.getModel().target;
						if (mg.goodsID != -1) {
							goodId = mg.goodsID;
						} else {
							if (eoc.getValue() == EOccupation.MAGE.getValue()) {
								goodId = mg.mageGoodsID;
							} else if (eoc.getValue() == EOccupation.WARRIOR.getValue()) {
								goodId = mg.warriorGoodsID;
							} else if (eoc.getValue() == EOccupation.PRIEST.getValue()) {
								goodId = mg.priestGoodsID;
							}
						}
					}
					// Made goods count whether they are worn or only held in the bag.
					if (_player.getEquipSlots().getEquip(goodId)!=null || _player.getBag().existsGoods(goodId)) {
						refreshMakeGoodsTask(_player, goodId);
					}
				} else if(task.getModel().target.type()==ETaskTargetType.GET_PARTNER){
					int partnerId=((GetPartner)task.getModel().target).partnerID;
					if (_player.getSpiritMap()!=null) {
						for(Spirit spirit : _player.getSpiritMap().values()){
							if (spirit.model.templetID==partnerId) {
								refreshGetPartnerTask(_player, partnerId);
								break;
							}
						}
					}
				}
			}
			
			if (task.getData().groupID==1 && task.getData().taskID==748) {//任务组1中的指定任务
				_player.sendMsg(new Warning("恭喜，可以招募新的伙伴了！",(byte)6,new Object[0]));
			}
		}
	}
	
	/**
	 * begin snippet: 取消任务
	 * @param _player 角色
	 * @param _taskID 当前正在执行的任务编号
	 */
	public void cacelTask(Player _player,int _taskID){
		// Acts only when the given ID is the task currently held for its group. If returnToPrev
		// succeeds, the entry and row are kept and updated. Otherwise the group entry is removed
		// and the row deleted.
		TaskModel taskModel=taskModelDict.get(_taskID);
		if (taskModel==null) {
			return;
		}
		Task existsTask=_player.getTaskTable().get(taskModel.groupID);
		if (existsTask!=null && 
		    existsTask.getModel().data.getIntID()==_taskID) {
			if (existsTask.returnToPrev()) {//返回到上一个任务
				Db.asyncUpdate(existsTask.getData(),String.valueOf(_player.getData().playerID));
			}else{//删除任务
				_player.getTaskTable().remove(Integer.valueOf(taskModel.groupID));
				Db.asyncDelete(existsTask.getData(),String.valueOf(_player.getData().playerID));
			}
			_player.sendMsg(new RemoveTaskNotify(_taskID));

			NpcService.getInstance().refreshNpcFunctionList(_player, taskModel.npcModelIDOfPublisher);
			NpcService.getInstance().refreshNpcFunctionList(_player, taskModel.npcModelIDOfAward);
			
			// The receivable list is resent so the cancelled quest, or the group's first quest,
			// can show up again as available.
			searchReceivableTask(_player);
		}
	}
	
	/**
	 * begin snippet: 提交任务
	 * @param _player 角色
	 * @param _taskModel 任务模型
	 */
	public void submitTask(Player _player,TaskModel _taskModel,int _npcUnitID){
		// Rewards only a task that is the held one, complete and not yet submitted. This also
		// stops a second submit from paying out twice.
		Task existsTask=_player.getTaskTable().get(_taskModel.groupID);
		if (existsTask!=null && 
				existsTask.getModel().data.getIntID()==_taskModel.data.getIntID() && 
				!existsTask.getData().hasSubmit() && 
				existsTask.isComplete()) {//该任务存在
			// Rewards are paid before submit() marks the row. So when the bag check fails and
			// returns, the task stays complete and unsubmitted, and the player can try again.
			if (_taskModel.award!=null) {//发放任务奖励
				//进行背包检测
				int awardItemNumber=0;
				if (_taskModel.award.itemList!=null) {
					awardItemNumber+=_taskModel.award.itemList.getAbilities().length;
				}
				// With occupation items, the slot count is the common items plus the occupation
				// items minus the auto-use occupation items. Example: 2 common items and 3
				// occupation items, 1 of them auto-use, need 4 free slots.
				if (_taskModel.award.occupationItemTable!=null && _taskModel.award.occupationItemTable.get(_player.getData().occupation)!=null) {//角色职业相关的物品
					Award.AwardItemList awardItemList=_taskModel.award.occupationItemTable.get(_player.getData().occupation);
					awardItemNumber+=awardItemList.getAbilities().length;
					for(AbstractAbility ability : awardItemList.getAbilities()){//查询使用功能的物品
						if (((Award.AwardItemInfo)ability).isAutoUse) {
							awardItemNumber--;
						}
					}
					if (_player.getBag().getBlankSlotNumSize()<awardItemNumber) {
						_player.sendMsg(new Info(Text.TASK_BAG_NOT_ENOUGH));
						return;
					}
					for(AbstractAbility ability : awardItemList.getAbilities()){
						GoodsService.getInstance().addGoodsAndUse(_player, ((Award.AwardItemInfo)ability).itemID, ((Award.AwardItemInfo)ability).number, ((Award.AwardItemInfo)ability).isAutoUse);
					}
					if (_taskModel.award.itemList!=null) {
						for(AbstractAbility ability : _taskModel.award.itemList.getAbilities()){
							GoodsService.getInstance().addGoodsAndUse(_player, ((Award.AwardItemInfo)ability).itemID, ((Award.AwardItemInfo)ability).number, ((Award.AwardItemInfo)ability).isAutoUse);
						}
					}
				}
				else if (_taskModel.award.itemList!=null) {
					if (_player.getBag().getBlankSlotNumSize()<awardItemNumber) {
						_player.sendMsg(new Info(Text.TASK_BAG_NOT_ENOUGH));
						return;
					}
					for(AbstractAbility ability : _taskModel.award.itemList.getAbilities()){
						GoodsService.getInstance().addGoodsAndUse(_player, ((Award.AwardItemInfo)ability).itemID, ((Award.AwardItemInfo)ability).number, ((Award.AwardItemInfo)ability).isAutoUse);
					}
				}
				// Experience, skill points, money, honor and gold are granted as configured
				// whenever an award exists, whether or not it has items.
				PlayerService.getInstance().addExp(_player, _taskModel.award.exp);
				PlayerService.getInstance().addSkillPoint(_player, _taskModel.award.skilPoint);
				PlayerService.getInstance().addMoney(_player, _taskModel.award.money, ECurrencyChange.MONEY_FUNCTION);
				PlayerService.getInstance().addHonor(_player, _taskModel.award.honor);
				ChargeService.getInstance().addGold(_player, _taskModel.award.gold);
			}
			
			existsTask.getData().submit();//提交任务
			
			_player.sendMsg(new CompleteTaskNotify(_taskModel.data.getIntID()));
			
			// The submitted state is saved after the completion notify; the client is not made to
			// wait for the database.
			Db.asyncUpdate(existsTask.getData(),String.valueOf(_player.getData().playerID));
			//----------------开放场景按钮接口---------------//
			this.openSceneButton(_player, existsTask.getModel().data.getIntID(), 2);
			//开始引导
			GuideService.getInstance().touchOffGuideByTask(_player, _taskModel.data.getIntID(),GuideService.COMPLETE_TASK);//提交
			//更新NPC当前状态：主要是针对任务发放与提交都为同一个NPC
			NpcService.getInstance().refreshNpcFunctionListAboutTask(_player);
			
			// If the next quest is handed out by the NPC that just gave the reward, and it is
			// fully receivable, that NPC offers it straight away.
			if (_taskModel.next!=null && 
				_taskModel.next.npcModelIDOfPublisher==_taskModel.npcModelIDOfAward && 
				4==getTaskReceiveStatus(_player,_taskModel.next,true)) {
				NpcService.getInstance().sendReceivableTaskInfo(_player,_taskModel.next.npcModelIDOfPublisher,_taskModel.next.data.getIntID());
			}
			
			if (existsTask.getData().groupID==1 && existsTask.getData().taskID==95) {//任务组1中的指定任务
				_player.sendMsg(new Warning("恭喜，可以招募新的伙伴了！",(byte)6,new Object[0]));
			}
		}
	}
	
	/**
	 * 开放按钮
	 * @param _player
	 * @param _taskID 任务编号
	 * @param _openTime 接取的是1，完成的是2
	 */
	public void openSceneButton(Player _player,int _taskID,int _openTime){
		// Acts only when the button configured for this task opens in the caller's phase (1 on
		// receive, 2 on submit). openButton stores button IDs joined by DELIMITER. Example: "3_7"
		// becomes "3_7_9" for button 9 and stays as it is for button 7.
		TaskMapButton tmp=taskMapBuntton.get(_taskID);
		String[] btns=null;
		boolean flag=true;
		if (tmp!=null && _openTime==tmp.openTime) {
			String openButton=_player.getAttachData().openButton;
			if (openButton==null || openButton.length()==0) {
				_player.getAttachData().openButton= String.valueOf(tmp.buttonID);
				Db.asyncUpdate(_player.getAttachData(),String.valueOf(_player.getData().playerID));
			} else {
				btns=openButton.split(DELIMITER);
				for(int i=0;i<btns.length;i++){
					if (Integer.parseInt(btns[i])==tmp.buttonID) {
						flag=false;
						break;
					}
				}
				if (flag) {
					_player.getAttachData().openButton=openButton+DELIMITER+tmp.buttonID;
					Db.asyncUpdate(_player.getAttachData(),String.valueOf(_player.getData().playerID));
				}
			}
			// The display notify is sent even when the button was already stored, so the client is
			// told again.
			DisplayButtonNotify dbn=new DisplayButtonNotify();
			dbn.buttonID=tmp.buttonID;
			_player.sendMsg(dbn);
		}
	}
	
	/**
	 * begin snippet: 进行任务寻径
	 * @param _player 角色
	 * @param _taskID 任务编号
	 */
	public void searchPathOfTask(Player _player,int _taskID){
		// Picks a destination from the task state. Submitted: the publisher NPC of the requested
		// model. In progress: the model's target scene and dungeon. Complete but unsubmitted: the
		// award NPC of the held task. Nothing held in the group: the publisher NPC, and only when
		// the quest is fully receivable.
		TaskModel taskModel=taskModelDict.get(_taskID);
		if (taskModel==null) {
			return ;
		}
		Task existsTask=_player.getTaskTable().get(taskModel.groupID);
		if (existsTask!=null) {
			if (existsTask.getData().hasSubmit()) {
				NormalNpc npc=NpcService.getInstance().getNormalNpc(taskModel.npcModelIDOfPublisher);
				if (npc!=null) {
					SceneService.getInstance().sendSearchPathResult(_player, npc.where().getID(), (int)npc.pos.x, (int)npc.pos.y,_taskID,npc.getID(),0);
				}else{
					_player.sendMsg(new Info(Text.TASK_CAN_NOT_SEARCH_PATH));
				}
			}else if (!existsTask.isComplete()) {
				// A targetSceneID of 0 means the task has no place to walk to, so the player gets
				// a message instead of a path.
				if (existsTask.getModel().expendData.targetSceneID==0) {
					_player.sendMsg(new Info(Text.TASK_CAN_NOT_SEARCH_PATH));
					return;
				}
				SceneService.getInstance().sendSearchPathResult(_player, existsTask.getModel().expendData.targetSceneID, existsTask.getModel().expendData.targetScenehX, existsTask.getModel().expendData.targetSceneY,_taskID,0,existsTask.getModel().expendData.targetDungeonID);
			}else {
				NormalNpc npc=NpcService.getInstance().getNormalNpc(existsTask.getModel().npcModelIDOfAward);
				if (npc!=null) {
					SceneService.getInstance().sendSearchPathResult(_player, npc.where().getID(), (int)npc.pos.x, (int)npc.pos.y,_taskID,npc.getID(),0);
				}else{
					_player.sendMsg(new Info(Text.TASK_CAN_NOT_SEARCH_PATH));
				}
			}
		}else {
			if (4==getTaskReceiveStatus(_player, taskModel,true)) {
				NormalNpc npc=NpcService.getInstance().getNormalNpc(taskModel.npcModelIDOfPublisher);
				if (npc!=null) {
					SceneService.getInstance().sendSearchPathResult(_player, npc.where().getID(), (int)npc.pos.x, (int)npc.pos.y,_taskID,npc.getID(),0);
				}else{
					_player.sendMsg(new Info(Text.TASK_CAN_NOT_SEARCH_PATH));
				}
			}
		}
	}
	

	/**
	 * begin snippet: 怪物死亡事件，会触发任务属性
	 * @param _killer 杀人凶手
	 * @param _monster 怪物
	 */
	public void monsterDie(Fighter _killer,Monster _monster){
		// A kill by a Spirit is credited to its owner, found by playerID. Other fighter types, or
		// an owner who cannot be found, are ignored.
		if (_killer==null) {
			return;
		}
		Player player=null;
		if (_killer instanceof Player) {
			player=(Player)_killer;
		}else if (_killer instanceof Spirit) {
			player=PlayerService.getInstance().getPlayer(((Spirit)_killer).getData().playerID);
		}
		if (player==null) {
			return;
		}
		Task task=null;
		for(Iterator<Task> iterator=player.getTaskTable().values().iterator();iterator.hasNext();){
			task=iterator.next();
			if (task.isComplete()) {//如果任务已经完成，无需再进行击杀处理
				continue;
			}
			// Every incomplete kill task whose monsterID equals the monster's npc_type gains one
			// step, so matching tasks in several groups all advance from one kill.
			if (task.getModel().target.type()==ETaskTargetType.KILL_MONSTER && 
				((KillMonster)task.getModel().target).monsterID==_monster.getData().npc_type) {//该任务是击杀任务，并且击杀的怪物为任务中设定的怪物
				task.addSchedule(1);
				Db.asyncUpdate(task.getData(),String.valueOf(player.getData().playerID));
				player.sendMsg(new RefreshTaskProgressNotify(task.getModel().data.getIntID(), task.getData().currentNumber));
				// The scene script is sent only when this kill completes the task.
				if (task.isComplete() && task.getModel().expendData.scriptFileName!=null) {
					player.sendMsg(new SceneEventNotify(task.getModel().expendData.scriptFileName));
				}
			}	
		}
	}
	
	/**
	 * begin snippet: 怪物掉落任务物品，会触发任务属性
	 * @param _killer 杀人凶手
	 * @param _monster 怪物
	 */
	public void monsterTaskDrop(Fighter _killer,Monster _monster){
		if (_killer==null) {
			return;
		}
		Player player=null;
		if (_killer instanceof Player) {
			player=(Player)_killer;
		}else if (_killer instanceof Spirit) {
			player=PlayerService.getInstance().getPlayer(((Spirit)_killer).getData().playerID);
		}
		if (player==null) {
			return ;
		}
		Task task=null;
		for(Iterator<Task> iterator=player.getTaskTable().values().iterator();iterator.hasNext();){
			task=iterator.next();
			if (task.isComplete()) { //如果任务已经完成，无需再进行处理
				continue;
			}
			// The monster's own drop table is used first. The table on the monster's data is tried
			// only when the first is null or has no entry for this task ID. In both cases only the
			// first drop node counts, and it must be the item the task asks for.
			if (task.getModel().target.type()==ETaskTargetType.GET_GOODS) {//该任务是采集任务
				if ( _monster.getTaskToolDropTable()!=null &&
					_monster.getTaskToolDropTable().containsKey(task.getModel().data.getIntID())) {//该怪物包含这个任务所需的东西
					//只取第一个掉落配置
					TItemList.UnitDropItems.DropItemNode dropInfo=_monster.getTaskToolDropTable().get(task.getModel().data.getIntID()).get(0);
					if (((GetGoods)task.getModel().target).itemID==dropInfo.titem_id) {
						// Drops when the rate is at least the random float and min_count is
						// positive. The amount is drawn between min_count and max_count, and a
						// draw of 0 skips this task.
						if (dropInfo.drop_rate_percent>= RandomBuilder.getFloat() && dropInfo.min_count>0){//怪物掉落任务物品
							int taskToolNumber=RandomBuilder.getInt(dropInfo.min_count, dropInfo.max_count);
							if (taskToolNumber==0) {
								continue;
							}
							task.addSchedule(taskToolNumber);//添加进度	
							Db.asyncUpdate(task.getData(),String.valueOf(player.getData().playerID));
							player.sendMsg(new RefreshTaskProgressNotify(task.getModel().data.getIntID(), task.getData().currentNumber));
							if (task.isComplete() && task.getModel().expendData.scriptFileName!=null) {
								player.sendMsg(new SceneEventNotify(task.getModel().expendData.scriptFileName));
							}
						}
					}		
				} else {
					if (_monster.getData().getTaskToolDropTable()!=null &&
						_monster.getData().getTaskToolDropTable().containsKey(task.getModel().data.getIntID())) {//该怪物包含这个任务所需的东西
						//只取第一个掉落配置
						TItemList.UnitDropItems.DropItemNode dropInfo=_monster.getData().getTaskToolDropTable().get(task.getModel().data.getIntID()).get(0);
						if (((GetGoods)task.getModel().target).itemID==dropInfo.titem_id) {
							if (dropInfo.drop_rate_percent>= RandomBuilder.getFloat() && dropInfo.min_count>0){//怪物掉落任务物品
								int taskToolNumber=RandomBuilder.getInt(dropInfo.min_count, dropInfo.max_count);
								if (taskToolNumber==0) {
									continue;
								}
								task.addSchedule(taskToolNumber);//添加进度	
								Db.asyncUpdate(task.getData(),String.valueOf(player.getData().playerID));
								player.sendMsg(new RefreshTaskProgressNotify(task.getModel().data.getIntID(), task.getData().currentNumber));
								if (task.isComplete() && task.getModel().expendData.scriptFileName!=null) {
									player.sendMsg(new SceneEventNotify(task.getModel().expendData.scriptFileName));
								}
							}
						}		
					}

				}
			}
		}
	}
	
	/*****************
	 * -----独立方法-----*
	 *****************/
	
	/**
	 * 根据不同的属性，刷新任务状态
	 * @param _player 角色
	 * @param _task 任务
	 */
	private void refreshTaskStatus(Player _player,Task _task){
		// Counts targets already met when a task is received, adding one step without saving or
		// notifying; receiveTask saves and announces the task afterwards. Other target types keep
		// their starting progress.
		if (_task.getModel().target==null) {
			return ;
		}
		switch (_task.getModel().target.type()) {
			case CHANGE_VIP:
				if (_player.getData().vipLevel>=((ChangeVip)_task.getModel().target).level) {
					_task.addSchedule(1);
				}
				break;

			case UPGRADE_LEVEL:
				if (_player.getData().level>=((UpgradeLevel)_task.getModel().target).level) {
					_task.addSchedule(1);
				}
				break;
	
			case ENHANCE_EQUIPMENT:
				if (GoodsService.getInstance().existsEquipment(_player, ((EnhanceEquipment)_task.getModel().target).level)) {
					_task.addSchedule(1);
				}
				break;
			
			case GET_PARTNER://招募伙伴
				int partnerID = ((GetPartner)_task.getModel().target).partnerID;
				if (_player.getSpiritMap().get(partnerID)!=null) {
					_task.addSchedule(1);
				}
				break;
			
			case GET_PET://获得宠物
				int petID = ((GetPet)_task.getModel().target).petID;
				if (_player.getPetBag().getPet(petID) != null) {
					_task.addSchedule(1);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 刷新招募伙伴
	 * @param _player
	 * @param _partnerID
	 */
	public void refreshGetPartnerTask(Player _player, int _partnerID){
		// The refresh methods share one pattern: skip null, complete or non-matching tasks, then
		// call updateTask on each task whose target type and ID match.
		if (_player == null) {
			return;
		}
		Task task=null;
		for (Map.Entry<Integer, Task> entry : _player.getTaskTable().entrySet()) {
			task = entry.getValue();
			if(task == null || task.isComplete() || task.getModel().target.type()!=ETaskTargetType.GET_PARTNER || ((GetPartner)task.getModel().target).partnerID != _partnerID){
				continue;
			}
			updateTask(_player, task);
		}
	}
	
	/**
	 * 刷新获得宠物
	 * @param _player
	 * @param _petID
	 */
	public void refreshGetPetTask(Player _player, int _petID){
		if (_player == null) {
			return;
		}
		Task task=null;
		for (Map.Entry<Integer, Task> entry : _player.getTaskTable().entrySet()) {
			task = entry.getValue();
			if(task == null || task.isComplete() || task.getModel().target.type()!=ETaskTargetType.GET_PET || ((GetPet)task.getModel().target).petID != _petID){
				continue;
			}
			updateTask(_player, task);
		}
	}

	/**
	 * 伙伴装备物品
	 * @param _player
	 * @param _goodsID
	 */
	public void refreshPartnerEquipGoodsTask(Player _player, int _goodsID) {
		if (_player == null) {
			return;
		}
		Task task = null;
		for (Map.Entry<Integer, Task> entry : _player.getTaskTable().entrySet()) {
			task = entry.getValue();
			if (task == null || task.isComplete() || task.getModel().target.type() != ETaskTargetType.PARTNER_EQUIP_GOODS || ((PartnerEquipGoods) task.getModel().target).itemID != _goodsID) {
				continue;
			}
			updateTask(_player, task);
		}
	}
	
	/**
	 * 装备物品
	 * @param _player
	 * @param _goodsID
	 */
	public void refreshEquipGoodsTask(Player _player, int _goodsID) {
		if (_player == null) {
			return;
		}
		Task task = null;
		for (Map.Entry<Integer, Task> entry : _player.getTaskTable().entrySet()) {
			task = entry.getValue();
			if (task == null || task.isComplete() || task.getModel().target.type() != ETaskTargetType.EQUIP_GOODS || ((EquipGoods) task.getModel().target).itemID != _goodsID) {
				continue;
			}
			updateTask(_player, task);
		}
	}
	
	/**
	 * 制造装备
	 * @param _player
	 * @param _goodsID
	 */
	public void refreshMakeGoodsTask(Player _player, int _goodsID) {
		if (_player == null) {
			return;
		}
		Task task = null;
		MakeGoods mg = null;
		EOccupation eoc=_player.getData().occupation;
		for (Map.Entry<Integer, Task> entry : _player.getTaskTable().entrySet()) {
			task = entry.getValue();
			if (task == null || task.isComplete() || task.getModel().target.type() != ETaskTargetType.MAKE_GOODS) {
				continue;
			}
			mg = (MakeGoods) task.getModel().target;
			// A fixed goodsID, anything but -1, matches whatever the occupation. If a fixed ID
			// does not match, the occupation checks below still run. Example: goodsID -1, a
			// WARRIOR player and an item equal to warriorGoodsID give one step.
			if (mg.goodsID != -1 && mg.goodsID == _goodsID) {
				updateTask(_player, task);
				continue;
			}
			else if (eoc.getValue() == EOccupation.MAGE.getValue() && mg.mageGoodsID == _goodsID) {
				updateTask(_player, task);
				continue;
			}
			else if (eoc.getValue() == EOccupation.WARRIOR.getValue() && mg.warriorGoodsID == _goodsID) {
				updateTask(_player, task);
				continue;
			}
			else if (eoc.getValue() == EOccupation.PRIEST.getValue() && mg.priestGoodsID == _goodsID) {
				updateTask(_player, task);
				continue;
			}
		}
	}

	/**
	 * Shared tail of the refresh methods: one step, then an asynchronous save and a progress
	 * notify. On completion all task-related NPC lists refresh and any scene script is sent.
	 */
	private void updateTask(Player _player, Task _task){
		_task.addSchedule(1);
		Db.asyncUpdate(_task.getData(), String.valueOf(_player.getData().playerID));
		_player.sendMsg(new RefreshTaskProgressNotify(_task.getModel().data.getIntID(), _task.getData().currentNumber));
		if(_task.isComplete()){
			NpcService.getInstance().refreshNpcFunctionListAboutTask(_player);
			if(_task.getModel().expendData.scriptFileName!=null){
				_player.sendMsg(new SceneEventNotify(_task.getModel().expendData.scriptFileName));
			}
		}
	}
	
	/**
	 * 当发生某种行为时，会关联某些任务属性刷新
	 * @param _player 角色
	 * @param _targetType 目标类型
	 * @param _aboutValue 关联的任务属性值
	 */
	public void happenedActionAboutTask(Player _player,ETaskTargetType _targetType,int _aboutValue){
		// A null target type changes nothing. Complete tasks are skipped before chageTask is
		// called, so chageTask only sees incomplete ones.
		if (_targetType==null) {
			return;
		}
		Iterator<Integer> iterator=_player.getTaskTable().keySet().iterator();
		Task task=null;
		while (iterator.hasNext()) {
			task=_player.getTaskTable().get(iterator.next());
			if (task==null || task.isComplete()) {//任务不存在或者任务已经完成
				continue;
			}
			chageTask(_player, _targetType, _aboutValue, task);
		}
	}
	
	/**
	 * Level, VIP and enhancement targets re-check the player's current state and add one step.
	 * GET_HONOR and GUILD_DONATE add _aboutValue itself, so donating 50 adds 50 progress.
	 * PASS_DUNGEON needs _aboutValue to equal the target's dungeon ID.
	 */
	private void chageTask(Player _player,ETaskTargetType _targetType,int _aboutValue,Task _task){
		if (_task.getModel().target.type()!=_targetType) {//任务属性，与关联属性不一致
			return ;
		}
		boolean changed=false;
		switch (_targetType) {
			case CHANGE_VIP:
				if (_player.getData().vipLevel>=((ChangeVip)_task.getModel().target).level) {
					_task.addSchedule(1);
					changed=true;
				}
				break;

			case UPGRADE_LEVEL:
				if (_player.getData().level>=((UpgradeLevel)_task.getModel().target).level) {
					_task.addSchedule(1);
					changed=true;
				}
				break;
	
			case ENHANCE_EQUIPMENT:
				if (GoodsService.getInstance().existsEquipment(_player, ((EnhanceEquipment)_task.getModel().target).level)) {
					_task.addSchedule(1);
					changed=true;
				}
				break;
	
			case GET_HONOR:
				_task.addSchedule(_aboutValue);
				changed=true;
				break;
				
			case GUILD_DONATE:
				_task.addSchedule(_aboutValue);
				changed=true;
				break;
				
			case PASS_DUNGEON:
				if(_aboutValue == ((PassDungeon)_task.getModel().target).dungeonID){
					_task.addSchedule(1);
					changed=true;
				}
				break;
				
			case CONVERT_TO_FORMAL_USER:
				_task.addSchedule(1);
				changed=true;
				break;
				
			case DEFINE_PHOTOGRAPH:
				_task.addSchedule(1);
				changed=true;
				break;
				
			default:break;
		}
		
		// Saving and notifying happen only when a case actually added progress; target types with
		// no case leave the task untouched.
		if (changed) {
			Db.asyncUpdate(_task.getData(),String.valueOf(_player.getData().playerID));
			_player.sendMsg(new RefreshTaskProgressNotify(_task.getModel().data.getIntID(),_task.getData().currentNumber));
			if (_task.isComplete()) {
				if (_task.getModel().expendData.scriptFileName!=null) {
					_player.sendMsg(new SceneEventNotify(_task.getModel().expendData.scriptFileName));
				}
				// On completion the award NPC is refreshed for every target type except
				// UPGRADE_LEVEL.
				if (ETaskTargetType.UPGRADE_LEVEL!=_targetType) {
					NpcService.getInstance().refreshNpcFunctionList(_player, _task.getModel().npcModelIDOfAward);
				}
			}
		}
	}
	
	/*****************
	 * -----内部函数-----*
	 *****************/
	
	/**
	 * 通过判断任务的属性，确定是否需要清除该任务！
	 * @param _taskData {@link TPlayerTask}
	 * @param _currentMillis 每日任务的清理时间点
	 * @return boolean
	 */
	private boolean cleanEverydayTaskFromDB(TPlayerTask _taskData,long _currentMillis){
		// Deletes only rows that are everyday type, received before the threshold and already
		// submitted. Unsubmitted everyday tasks survive resets, and a row received exactly at the
		// threshold millisecond is kept because the comparison is strict.
		if (_taskData.taskType==ETaskType.EVERYDAY.value() && 
		    _taskData.receivedTime.getTime()<_currentMillis && 
		    _taskData.hasSubmit()) {//每日任务，需要清除
			Db.asyncDelete(_taskData,String.valueOf(_taskData.playerID));
		    return true;
		}
	    return false;
	}
	
	/**
	 * 获取每日任务的清理时间点[3点]
	 * @return Calendar
	 */
	private Calendar getEverydayTaskCleanTime(){
		// The threshold is the most recent 03:00, with milliseconds left at the current value.
		// Example: an everyday task received at 10:00 and submitted is cleared at a login the next
		// morning at 09:00, but kept at a login the same day at 20:00.
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 3);//每日任务重置时间点
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// If today's 03:00 is still ahead, step back one day. Example: at 01:00 the threshold
		// becomes 03:00 of the previous day.
		if (calendar.getTimeInMillis()>System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_YEAR, -1);
		}
		
		System.out.println("过期时间点：" + calendar.getTime());
		
		return calendar;
	}
	
	/**
	 * 搜索该玩家可以执行的任务列表
	 * @param _player 玩家
	 */
	public void searchReceivableTask(Player _player){
		TaskModel       taskModel=null;
		Task            existsTask=null;
		ArrayList<TaskModel> taskModelListInSameGroup=null;
		ReceivableTaskListNotify response=new ReceivableTaskListNotify();
		try {
			// Picks one candidate per group: the first model when the player holds nothing in the
			// group, or the next model when the held task is submitted. Groups with an unsubmitted
			// task, or with their last quest submitted, give none. Which groups fill the cap of 10
			// depends on HashMap iteration order.
			for(Iterator<ArrayList<TaskModel>> groupIterator=taskGroupDict.values().iterator();groupIterator.hasNext();){//组迭代器
				taskModelListInSameGroup=groupIterator.next();
				// Group lists are created only when their first model is added, so get(0) always
				// has an element.
				existsTask=_player.getTaskTable().get(taskModelListInSameGroup.get(0).groupID);//获取任务组，查找玩家是否发放了该任务组
				if (existsTask!=null) {//该任务组在玩家身上，存在任务
					if (existsTask.getData().hasSubmit()) {//该任务已提交，尝试进入到下一个任务
						if (existsTask.getModel().next!=null) {//尝试进入到下一个任务
							taskModel=existsTask.getModel().next;
						}else{
							continue;//迭代器获取下一个任务
						}
					}else {//该任务没有被提交，忽视
						continue;
					}
				}else {//该任务组玩家尚未接受，接受第一个任务
					taskModel=taskModelListInSameGroup.get(0);
				}
				// A model with inWorld false is left out of this list, though other code paths may
				// still offer it.
				if (!taskModel.inWorld) {//该任务是否在世界中显示：如果设置为否，则不显示该任务
					continue;
				}
				if (4==getTaskReceiveStatus(_player, taskModel,true)) {//能够接受任务
					response.add(taskModel.fixedInfo);
					if (response.taskList.size()>=10) {
						break;
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the scan, but the entries gathered so far are still sent below.
			LogServer.error(TaskService.class, e);
		}
		_player.sendMsg(response);
	}
	
	/**
	 * 依据任务属性类型，获取现在正在执行的任务
	 * @param _player 角色
	 * @param _targetType 任务属性
	 * @return Task
	 */
	public Task getTaskByType(Player _player,ETaskTargetType _targetType){
		// Returns the first held task with a matching target type, in table iteration order,
		// whether complete, submitted or not; tasks without a target are skipped, and null means
		// no match.
		Task task=null;
		try {
			for(Iterator<Task> iterator=_player.getTaskTable().values().iterator();iterator.hasNext();){
				task=iterator.next();
				if (task.getModel().target==null) {
					continue;
				}
				if (task.getModel().target.type()==_targetType) {//该任务的目标类型与所需类型一致
					return task;
				}	
			}
		} catch (Exception e) {
			LogServer.error(TaskService.class, e);
		}
		return null;
	}
	
	/**
	 * 获取任务的完成状态
	 * @param _player 角色
	 * @param _taskID 任务编号
	 * @return boolean
	 */
	public boolean getTaskCompleteStatus(Player _player,int _taskID){
		// Compares positions within the group. Example: if the player holds index 3, tasks with
		// index 1 and 2 report true and 4 and 5 report false. Task 3 reports true only once it is
		// submitted.
		if (_taskID<=0) {
			return false;
		}
		TaskModel taskModel=taskModelDict.get(_taskID);
		Task      task=null;
		if (taskModel!=null) {
			task=_player.getTaskTable().get(taskModel.groupID);
			if (task!=null) {
				if (task.getModel().indexID>taskModel.indexID) {//当前完成的任务，[大于]所需要查询的任务，则该任务完成
					return true;
				}
				if (task.getModel().indexID<taskModel.indexID) {//当前完成的任务，[小于]所需要查询的任务，则任务没有完成
					return false;
				}
				/*
				 * 如果[等于]所需要查询的任务，则需要对该任务的状态进行更近一步的判断！
				 */
				return task.getData().hasSubmit();
			}
		}
		return false;
	}
	
	/**
	 * Reads button rows from the task config file under the resource root. A later row with the
	 * same taskID replaces the earlier one, and null rows are skipped. A load error is logged, and
	 * the table keeps whatever was added before it.
	 */
	public void loadTaskMaping() {
		try {
			List<TaskMapButton> mapButtons = ExcelLoador.getData(
					GameServerConfig.RES_ROOT_URL + config.task_config_file,
					null, 0, 1, 2, TaskMapButton.class);
			if (mapButtons != null) {
				for (TaskMapButton taskMapButton : mapButtons) {
					if (taskMapButton != null) {
						taskMapBuntton.put(taskMapButton.taskID, taskMapButton);
					}
				}
			}
		} catch (Exception e) {
			LogServer.error(TaskService.class, e);
		}
	}
	/**
	 * Returns the live map, so changes a caller makes affect openSceneButton lookups.
	 */
	public HashMap<Integer, TaskMapButton> getTaskMapBuntton() {
		return taskMapBuntton;
	}
	/**
	 * Returns the live model map that every lookup in this service uses.
	 */
	public final HashMap<Integer, TaskModel> getTaskModelDict() {
		return taskModelDict;
	}
}
