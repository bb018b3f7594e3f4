/*
 * Represents a non-combat NPC whose behaviour comes from function objects built from its scene
 * abilities. setSceneAbilities turns those abilities into a table keyed by function ID. listen
 * routes a player's request to one function and sends back any result, and getSnap lists the
 * functions that player can see. setExpendAvatar swaps in a new name, avatar and extra info at
 * runtime and informs clients either through NpcService or a unit-enter notice.
 */
package com.evrabex.npc.entity;

import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.npc.data.NpcFunctionInfo;
import com.evrabex.npc.data.TNormalNpc;
import com.evrabex.npc.data.TNormalNpcSnap;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.EFunctionType;
import com.evrabex.npc.function.FunctionFactory;
import com.evrabex.npc.response.NpcMutualResponse;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.RegionUnit;
import com.evrabex.scene.entity.Scene;
import com.evrabex.scene.notify.UnitEnterNotify;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.entity.ActiveUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class NormalNpc extends ActiveUnit implements INpc{

	protected TNormalNpc data ;
	private TAvatar  tempAvatar ;
	/**
	 * 是否显示
	 */
	private boolean visible ;
	/**
	 * Set only by setExpendAvatar and sent unchanged in each snapshot.
	 */
	private long otherInfo ;
	
	/**
	 * Stays null until setSceneAbilities receives a non-empty array; listen, getFunctionList and
	 * containsFunction treat null as having no functions.
	 */
	private HashMap<Integer, AbstractFunction<? extends AbstractAbility>> functionTable ;

	public NormalNpc(TNormalNpc _data) {
		super(EActiveUnitType.NORMAL_NPC);
		this.data = _data;
		this.visible = true ;
	}

	@Override
	public TNormalNpcSnap getSnap(Player _player) {
		// A fresh snapshot is built on each call because the function list depends on the player;
		// tempAvatar is null unless setExpendAvatar has been called.
		TNormalNpcSnap snap = new TNormalNpcSnap();
		snap.unitID = this.getID();
		snap.npcName = this.data.name;
		snap.actorAvatarInfo = this.data.avatar.clothes;
		snap.avatar = this.tempAvatar;
		snap.title = this.data.title;
		snap.headIconID = this.data.headIconID ;
		snap.hello = this.data.hello;
		snap.x = (int)this.pos.x;
		snap.y = (int)this.pos.y;
		snap.functionList = getFunctionList(_player);
		snap.otherInfo = this.otherInfo;
		return snap;
	}

	@Override
	public boolean isVisible(Player unit) {
		return this.visible;
	}
	
	@Override
	public TNormalNpc getData() {
		return this.data;
	}
	
	public Collection<AbstractFunction<? extends AbstractAbility>> getFunctionSet(){
		return this.functionTable.values();
	}
	
	public void listen(Player _player, int _functionID, NpcFunctionData _functionContent){
		// An unknown function ID or a missing table is ignored silently; the player gets a
		// response only when process returns non-null data.
		if(this.functionTable == null){
			return;
		}
		AbstractFunction<? extends AbstractAbility> function = this.functionTable.get(_functionID);
		if(function != null){
			NpcFunctionData result = function.process(_player, _functionContent);
			if(result != null){
				_player.sendMsg(new NpcMutualResponse(this.getID(), _functionID, result));
			}
		}
	}
	
	public ArrayList <NpcFunctionInfo> getFunctionList(Player _player) {
		// Returns null rather than an empty list when there are no functions. Functions whose
		// getInfo returns null for this player are left out, so the list can still be empty.
		if(functionTable == null || functionTable.size() == 0){
			return null;
		}
		ArrayList <NpcFunctionInfo> functionList = new ArrayList<NpcFunctionInfo>();
		for(AbstractFunction<? extends AbstractAbility> function:functionTable.values()){
			NpcFunctionInfo functionInfo = function.getInfo(_player);
			if (functionInfo != null) {
				functionList.add(functionInfo);
			}
		}
		return functionList;
	}

	@Override
	public boolean isVisible(INpc unit) {
		// An NPC sees every other INpc except itself, judged by equals.
		return !this.equals(unit);
	}
	
	public void setVisible(boolean _visible){
		this.visible = _visible ;
	}

	@Override
	public void onEnterScene(Scene scene, EnterSceneAction action) {
		// Only a login entry randomizes the position. Example: a region at (100, 200) sized 50 by
		// 20 gives x in [100, 150) and y in [200, 220). Other actions, and scenes with no default
		// region, keep pos unchanged.
		if(action == EnterSceneAction.ACTON_LOGIN){
			RegionUnit begin = scene.getDefaultEnterRegion();
			if(begin != null){
				this.pos.x = begin.pos.x + begin.getWidth()*Math.random();
				this.pos.y = begin.pos.y + begin.getHeight()*Math.random();
			}
		}
	}
	
	@Override
	public void setOriginalPostion(double x, double y) {
		// nothing to do
	}

	@Override
	public void setSceneAbilities(AbstractAbility[] _abilities) {
		// Null or empty input keeps any existing table. Otherwise the table is rebuilt from
		// scratch, abilities the factory cannot build are skipped, and a repeated function ID
		// keeps the last function.
		if(_abilities == null || _abilities.length <= 0){
			return ;
		}
		functionTable = new HashMap<Integer, AbstractFunction<? extends AbstractAbility>>();
		for (AbstractAbility abstractAbility : _abilities) {
			AbstractFunction<? extends AbstractAbility> function = FunctionFactory.build(this.getID(), abstractAbility);
			if(function != null){
				functionTable.put(function.getID(), function);
			}
		}
	}
	
	/**
	 * 判断包含指定功能集
	 * @param _functionTypeList
	 * @return
	 */
	public boolean containsFunction(EFunctionType... _functionTypeList){
		if(functionTable == null){
			return false;
		}
		// True if any function matches any of the listed types; an empty argument list gives
		// false.
		for (AbstractFunction<?> function : functionTable.values()) {
			for (EFunctionType f : _functionTypeList) {
				if(function.getFunctionType() == f){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 扩展模型接口
	 * @param _name
	 * @param _avatar
	 */
	public void setExpendAvatar(String _name, TAvatar _avatar, long _otherInfo, boolean _isInit){
		int npcModelID = this.data.npc_type ;
		// The previous visibility is captured before it is forced on, because it decides how
		// clients are told about the change.
		boolean isVisible = this.visible ;
		
		// The new TNormalNpc keeps only npc_type and the new name, so title, greeting, head icon
		// and template avatar take that object's defaults.
		this.data = new TNormalNpc();
		this.data.npc_type = npcModelID;
		this.data.name = _name ;
		this.otherInfo = _otherInfo ;
		this.tempAvatar = _avatar;
		this.visible = true ;
		// No one is notified during initialization.
		if(!_isInit){
			// A visible NPC gets its avatar refreshed; a hidden one is announced as entering,
			// using a snapshot built without a player.
			if(isVisible){
				NpcService.getInstance().refreshNpcAvatar(this);
			}else{
				where().getChannel().send(new UnitEnterNotify(getSnap(null)));
			}
		}
	}
	
	public TAvatar getTempAvatar(){
		return tempAvatar;
	}
	
	public long getOtherInfo(){
		return otherInfo;
	}
}
