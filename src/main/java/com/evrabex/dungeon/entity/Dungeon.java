/*
 * Holds the state of one dungeon run: its DungeonData, the current Scene, the reward list and the
 * token flags. initDungeonScene builds the first scene lazily from data.sceneID. enterScene calls
 * it before transmitting the player, so a scene exists before any transfer. createDungenScene
 * destroys the current scene before building its replacement, and each new scene gets a fresh
 * number from ShareService. validatePassDungeon reads nowScene, so a scene must already be built
 * before it is called.
 */
package com.evrabex.dungeon.entity;

import com.evrabex.dungeon.data.DungeonData;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.player.entity.Player;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.Scene;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.ShareService;

import java.util.ArrayList;
import java.util.Date;

public class Dungeon {
	public int id;
	
	/**
	 * true 已经给当前副本进行扣除令牌
	 */
	public boolean isDeduct = false;
	/**
	 * 精英副本奖励物品列表 
	 */
	public ArrayList<GoodsSnap> rewardList;
	public int drawCount;
	private DungeonData data;
	/**
	 * 当前场景
	 */
	public Scene nowScene;
	
	
	public Date startTime;
	
	/**
	 * 判断当前副本是否被扣除令牌
	 */
	private boolean isDeductDungeonToken;
	public int monsterCount;
	
	
	/**
	 * Starts with no scene, both token flags false and monsterCount at 0. A scene is built later
	 * by initDungeonScene or createDungenScene.
	 */
	public Dungeon(DungeonData _data) {
		data = _data;
		isDeductDungeonToken = false;
		monsterCount = 0;
	}
	
	/**
	 * 当前场景为空时按副本数据建立场景
	 */
	public void initDungeonScene() {
		if (nowScene == null) {			
				nowScene = SceneService.getInstance().buildDungeonScene(data.sceneID, 
						ShareService.getInstance().getOnlyOneNumber());			
		}
	}
	
	/**
	 * 结束当前场景,建立新的场景
	 */
	public Scene createDungenScene(int sceneID) {
		if (nowScene != null) {
			// The old scene is destroyed before nowScene is overwritten, because after the
			// assignment this object keeps no reference to it.
			nowScene.destory();
		}
		nowScene = SceneService.getInstance().buildDungeonScene(sceneID,
				ShareService.getInstance().getOnlyOneNumber());
		return nowScene;
	}
	
	public void enterScene(Player _player, EnterSceneAction _enterSceneAction, String _fightName) {
		initDungeonScene();
		// The arrival point is fixed at (239, 530) for every dungeon, whatever its data says.
		SceneService.getInstance().transmit(_player, nowScene, (short)239, (short)530, _enterSceneAction, _fightName);
	}
	
	public DungeonData getData() {
		return data;
	}
	/**
	 * 在当前场景能否通过BOSS
	 */
	public boolean validatePassDungeon(int monsterID) {
		/*
		 * 打死的是通关怪
		 */
		if (data.passMonster == monsterID) {
			return true;
		}
		/*
		 * 当前场景的怪全部死亡
		 */
		if (nowScene.monsterAllDied()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Sets only the private flag that isDeductDungeonToken() reads. The public isDeduct field is
	 * separate and is not changed here.
	 */
	public void DeductDungeonToken() {
		isDeductDungeonToken = true;
	}
	
	public boolean isDeductDungeonToken() {
		return isDeductDungeonToken;
	}
	
}
