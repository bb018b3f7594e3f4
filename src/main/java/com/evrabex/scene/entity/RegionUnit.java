/*
 * Wraps a static scene Region as a lifeless unit that players can see and NPCs cannot, copying its
 * position and size from the region. The snapshot sent to players is built once, in the
 * constructor. Its type comes from the first ability found, checked in order: environment music,
 * area event, then dungeon list. A region with none of these three keeps a null snap.
 */
package com.evrabex.scene.entity;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Region;
import com.evrabex.npc.entity.INpc;
import com.evrabex.player.entity.Player;
import com.evrabex.scene.data.EnvMusicRegionSnap;
import com.evrabex.scene.data.EventRegionSnap;
import com.evrabex.scene.data.PersionalDungeonListRegionSnap;
import com.evrabex.scene.data.RegionSnap;
import com.evrabex.share.ability.SceneAreaEventAbility;
import com.evrabex.share.ability.SceneEnvMusicAbility;
import com.evrabex.share.ability.ShowDungeonAbility;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.share.entity.IVisibleUnit;
import com.evrabex.share.entity.LifelessUnit;

/**
 * 场景内区域对象(静止对象,只储存基本数据不处理任何事情)
 *
 */
public class RegionUnit extends LifelessUnit implements IVisibleUnit{
	
	private Region region;
	
	private RegionSnap snap;
	
	private int width;
	private int height;
	
	public RegionUnit(Region _region){
		this.region = _region;
		
		this.pos.x = this.region.x;
		this.pos.y = this.region.y;
		
		this.width = region.width;
		this.height = region.height;
		
		// buildSnap reads pos, width and height, so it must run after they are copied from the
		// region.
		buildSnap();
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
	
	private void buildSnap(){
		AbstractAbility sceneRegionInfo = null;
		// The branches are exclusive, so a region carrying several of these abilities gets only
		// the snapshot of the first match.
		if ((sceneRegionInfo = region.getAbility(SceneEnvMusicAbility.class)) != null) {
			EnvMusicRegionSnap snap = new EnvMusicRegionSnap(getID(), (int)pos.x, (int) pos.y, width, height);
			snap.musicName = ((SceneEnvMusicAbility)sceneRegionInfo).musicName;
			this.snap = snap;
		}else if((sceneRegionInfo = region.getAbility(SceneAreaEventAbility.class)) != null){
			EventRegionSnap snap = new EventRegionSnap(getID(), (int)pos.x, (int)pos.y, width, height);
			snap.needTaskID = ((SceneAreaEventAbility)sceneRegionInfo).taskID;
			snap.taskNeedCompleted = ((SceneAreaEventAbility)sceneRegionInfo).taskNeedCompleted;
			snap.scriptLocation = ((SceneAreaEventAbility)sceneRegionInfo).scriptLocation;
			this.snap = snap;
		}else if( (sceneRegionInfo = region.getAbility(ShowDungeonAbility.class)) != null){
			PersionalDungeonListRegionSnap snap = new PersionalDungeonListRegionSnap(getID(), (int)pos.x, (int)pos.y, width, height);
			snap.unitID = getID();
			snap.x = (int)pos.x;
			snap.y = (int)pos.y;
			snap.width = width;
			snap.height = height;
			snap.isGeneral = ((ShowDungeonAbility)sceneRegionInfo).isOnlyOne;
			this.snap = snap;
		}
	}

	@Override
	public TUnitSnap getSnap(Player unit) {
		// Every player gets the same prebuilt snapshot, and it may be null when the region had
		// none of the three abilities.
		return snap;
	}

	@Override
	public boolean isVisible(Player unit) {
		return true;
	}

	@Override
	public boolean isVisible(INpc unit) {
		return false;
	}
}
