/*
 * Base unit with an ID taken from ShareService when each instance is built, an optional scene and
 * a position. live attaches the unit to a scene; the three-argument form also sets the position
 * and marks it a scene unit. startMove writes the target into pos at once and registers the move
 * with the scene.
 */
package com.evrabex.share.entity;

import com.elvenia.math.TVector;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.Scene;
import com.evrabex.share.ShareService;

/**
 * 游戏中所有单位的基类，提供常用的存取方法，单位自身不规定存在的地图中，也可能是不属于任意场景的。
 */
public abstract class Unit {

	private int					id		= ShareService.getInstance().buildUniqueUnitID();

	private Scene				where;
	public final TVector		pos		= new TVector();

	protected boolean			isSceneUnit;

	public int getID() {
		return id;
	}

	public Scene where() {
		return where;
	}

	public void live(Scene _scene) {
		where = _scene;
	}

	public void live(Scene _scene, int _posX, int _posY) {
		where = _scene;
		pos.x = _posX;
		pos.y = _posY;
		setAsSceneUnit();
	}

	public boolean isSceneUnit() {
		return isSceneUnit;
	}

	public void setAsSceneUnit() {
		isSceneUnit = true;
	}

	/**
	 * 进入场景的回调
	 * 
	 * @param _where
	 * @param _action
	 */
	public void onEnterScene(Scene _where, EnterSceneAction _action) {

	}

	/**
	 * 离开场景的回调
	 * 
	 * @param _where
	 */
	public void onLeaveScene(Scene _where) {

	}

	/**
	 * A scene must already be set through live, because where is dereferenced to register the
	 * move.
	 */
	public boolean startMove(final short _dX, final short _dY,float speed) {
		// 重设走动的目标
		pos.x = _dX;
		pos.y = _dY;
		// 记录到场景的移动管理中
		where.registMovingObject(this, _dX, _dY);
		return true;
	}
}
