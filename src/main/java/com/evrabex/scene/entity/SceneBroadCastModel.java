/*
 * Carries one task for SceneBroadcastThread: the player and scene, plus either an enter action
 * with an optional notify or a move point, tagged by one of the type constants.
 */
package com.evrabex.scene.entity;

import com.evrabex.player.entity.Player;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.data.MovePoint;
import com.garvinex.message.Notify;

/**
 * 场景广播模型
 *
 */
public class SceneBroadCastModel {

	/** 登陆类型 */
	public final static int MOVE_TYPE_LOGIN = 1;
	/** 退出类型 */
	public final static int MOVE_TYPE_LOGOUT = 2;
	/** 进入场景 */
	public final static int MOVE_TYPE_ENETER_SCENE = 3;
	/** 退出场景 */
	public final static int MOVE_TYPE_QUIT_SCENE = 4;
	/** 移动类型 */
	public final static int MOVE_TYPE_MOVE = 5;
	/** 可见状态变化广播 */
	public final static int VISIBLE_CHANGE_BROADCAST = 6;
	
	/** 当前玩家 */
	public Player player;
	/** 当前场景 */
	public Scene scene;
	
	/** 移动点 */
	public MovePoint movePoint;
	
	/** 广播信息 */
	public Notify notity;
	
	/** 广播类型 */
	public int broadCastType;
	
	/** 行为类型 */
	public EnterSceneAction action;
	
	/**
	 * Used for login, scene-enter and quit tasks; movePoint stays null.
	 */
	public SceneBroadCastModel(Player _player ,Scene _scene ,EnterSceneAction _action,Notify _notify,int _broadCastType){
		this.player = _player;
		this.scene = _scene;
		this.action = _action;
		this.notity = _notify;
		this.broadCastType = _broadCastType;
	}
	
	/**
	 * Used for movement tasks; action and notity stay null.
	 */
	public SceneBroadCastModel(Player _player ,Scene _scene ,MovePoint _point,int _broadCastType){
		this.player = _player;
		this.scene = _scene;
		this.movePoint = _point;
		this.broadCastType = _broadCastType;
	}
	
}
